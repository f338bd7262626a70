/*
 * Exercises the pack list: each mode lists its own packs, a free pack opens the level selector,
 * buying with coins marks the pack bought and downloads its images, images already on the device
 * are reused, and a player short of coins is sent to the shop. Before each test, the directory
 * that downloads read from is set through a system property, and it is cleared afterwards. Tests
 * that clear it partway rely on files saved earlier in the same test. buy is a row click followed
 * by the dialog's OK.
 */
package com.belroto.braingames.orion.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import app.storage.DownloadState;
import app.storage.PackInfo;
import app.storage.ResourceInfo;
import app.storage.UnlockType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PacksActivityTest {

    private CheckoutApplication app;

    @Before
    public void playableMusicAndStoredImages() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        System.setProperty("firebase.storage.dir", "stubs/storage");
        // Cast so the tests can reach the application's DAOs directly.
        app = (CheckoutApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void noStoredImages() {
        System.clearProperty("firebase.storage.dir");
    }

    /** Home's mode button after a first game opens the packs with the mode. */
    private PacksActivity startPacks(String mode) {
        Intent intent = new Intent(app, PacksActivity.class).putExtra("mode", mode);
        PacksActivity packs = Robolectric.buildActivity(PacksActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return packs;
    }

    private void clickRow(PacksActivity packs, int position) {
        ListView list = packs.findViewById(R.id.packListview);
        // The adapter's own view for that row is passed, so the click listener receives a real
        // row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void buy(PacksActivity packs, int position) {
        clickRow(packs, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsThePacksOfItsModeAndOpensAFreeOne() {
        PacksActivity packs = startPacks("relax");

        // Relax lists 12 packs. The first, r_welcome, is available from the start; the second is
        // not.
        assertEquals(12, packs.packListView.getAdapter().getCount());
        assertEquals("r_welcome", packs.packItems[0].packId);
        assertEquals("r_set10", packs.packItems[9].packId);
        assertTrue(packs.packItems[0].available);
        assertEquals(false, packs.packItems[1].available);

        clickRow(packs, 0);
        Intent level = shadowOf(packs).getNextStartedActivity();
        assertEquals(LevelSelectorActivity.class.getName(), level.getComponent().getClassName());
        assertEquals("relax", level.getStringExtra("mode"));
        assertEquals("r_welcome", level.getStringExtra("pack"));
    }

    @Test
    public void buyingAPackTakesTheCoinsAndDownloadsItsImages() {
        PacksActivity packs = startPacks("genius");

        // Buying the third genius pack, g_set3, leaves 50 coins, marks the pack as unlocked by
        // coins and downloaded, and stores images 1 to 3 of set3 as non-empty files.
        buy(packs, 2);

        assertEquals(50, app.userDao.findUser().getCoins());
        PackInfo bought = app.packInfoDao.findByCode("g_set3");
        assertEquals(UnlockType.COINS.getCode(), bought.getStatut());
        assertEquals(DownloadState.DOWNLOADED.getCode(), bought.getDownloadStatut());
        for (String code : new String[] {"1", "2", "3"}) {
            ResourceInfo image = app.imageDao.findImage(code, "set3");
            assertNotNull(image);
            assertTrue(new File(image.getPath()).length() > 0);
        }

        // The same row now opens the level selector for the bought pack.
        clickRow(packs, 2);
        assertEquals("g_set3", shadowOf(packs).getNextStartedActivity().getStringExtra("pack"));
    }

    /** g_set2 and r_set2 share their images; native graphics decode the stored files as Android does. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBoughtPackWhoseImagesAreHereOpensWithoutDownloading() {
        buy(startPacks("genius"), 1);
        // Without the download directory, r_set2 can only end up downloaded by reusing the set2
        // images that buying g_set2 has just stored.
        System.clearProperty("firebase.storage.dir");
        PacksActivity relax = startPacks("relax");

        buy(relax, 1);

        assertEquals(DownloadState.DOWNLOADED.getCode(), app.packInfoDao.findByCode("r_set2").getDownloadStatut());
        clickRow(relax, 1);
        assertEquals("r_set2", shadowOf(relax).getNextStartedActivity().getStringExtra("pack"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPackLeftToDownloadWhoseImagesAreHereOpensOnTheNextVisit() {
        buy(startPacks("genius"), 1);
        System.clearProperty("firebase.storage.dir");
        ContentValues bought = new ContentValues();
        bought.put("STATUT", UnlockType.COINS.getCode());
        bought.put("DOWNLOAD_STATUT", DownloadState.TO_DOWNLOAD.getCode());
        // Marks r_set2 as bought but still to download, as if its download had been left
        // unfinished.
        app.packInfoDao.updatePack("r_set2", bought);

        PacksActivity relax = startPacks("relax");

        // Opening the relax list is enough to mark it downloaded, since its images are already on
        // the device.
        assertEquals(DownloadState.DOWNLOADED.getCode(), app.packInfoDao.findByCode("r_set2").getDownloadStatut());
        clickRow(relax, 1);
        assertEquals("r_set2", shadowOf(relax).getNextStartedActivity().getStringExtra("pack"));
    }

    @Test
    public void withTooFewCoinsTheDialogOffersTheShop() {
        // 120 coins is too few for g_set3. The dialog then has no cancel button, and its OK opens
        // the shop without spending coins or unlocking the pack.
        app.userDao.createUser(120);
        PacksActivity packs = startPacks("genius");

        clickRow(packs, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(dialog.findViewById(R.id.buttonCancel));
        dialog.findViewById(R.id.buttonOk).performClick();

        assertEquals(ShopActivity.class.getName(), shadowOf(packs).getNextStartedActivity().getComponent().getClassName());
        assertEquals(120, app.userDao.findUser().getCoins());
        assertEquals(0, app.packInfoDao.findByCode("g_set3").getStatut());
    }
}
