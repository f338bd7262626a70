/*
 * Checks the 20 packs shipped in the database together with their levels, then checks that
 * updating a pack's status changes only that pack.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import game.rotation.GridCodec;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackInfoDaoTest {

    @Test
    public void shippedPacksHoldTheirLevels() {
        Application app = RuntimeEnvironment.getApplication();
        PackInfoDao dao = new PackInfoDao(app);
        dao.open();
        LevelDao levels = new LevelDao(app);
        levels.open();
        Map<String, PackInfo> packs = dao.getAll();
        assertEquals(20, packs.size());
        // For every pack, the last level's number equals nbLevels, and level 1's opening pattern
        // and permutations each parse into nbCol rows, so the pack rows and level rows agree.
        for (PackInfo pack : packs.values()) {
            assertEquals(pack.getNbLevels(), levels.findLatestLevel(pack.getMode(), pack.getCode()).getRealLevel());
            PackLevel first = levels.findLevel(pack.getMode(), pack.getCode(), 1);
            assertEquals(first.getNbCol(), GridCodec.parseCells(first.getOpeningPattern()).length);
            assertEquals(first.getNbCol(), GridCodec.parseRaw(first.getPermuts()).length);
        }

        // The welcome pack is a free genius pack with local images, and its first level key is
        // ph_1.
        PackInfo welcome = dao.findByCode("g_welcome");
        assertEquals("genius", welcome.getMode());
        assertTrue(welcome.freeToPlay);
        assertFalse(welcome.imageOnCloud);
        assertEquals("ph_1", levels.getLevelKeys("g_welcome")[0]);
        // r_set2 is a paid relax pack at price 100 whose images are on the cloud, its short code
        // drops the r_ prefix, and tuto is not a pack, so finding it gives null.
        PackInfo set2 = packs.get("r_set2");
        assertEquals("relax", set2.getMode());
        assertEquals("set2", set2.getCodeReduit());
        assertFalse(set2.freeToPlay);
        assertTrue(set2.imageOnCloud);
        assertEquals(100, set2.getPrice());
        assertNull(dao.findByCode("tuto"));
        levels.close();
        dao.close();
    }

    @Test
    public void packStatusIsUpdated() {
        PackInfoDao dao = new PackInfoDao(RuntimeEnvironment.getApplication());
        dao.open();
        ContentValues values = new ContentValues();
        // Storing the COINS code, which is 1, changes only r_set2 while g_set2 keeps status 0, and
        // updating an unknown code returns null instead of a row.
        values.put("STATUT", UnlockType.COINS.getCode());
        assertEquals(1, dao.updatePack("r_set2", values).getStatut());
        assertEquals(1, dao.findByCode("r_set2").getStatut());
        assertEquals(0, dao.findByCode("g_set2").getStatut());
        assertNull(dao.updatePack("tuto", values));
        dao.close();
    }
}
