/*
 * Drives the no-ads purchase screen with Robolectric, opened from Home's navigation drawer, and
 * checks where a purchase lands: the stored user, the sign-in fragment's game data, the drawer
 * title and a toast. Each test starts a fresh Home in setup. openFromDrawer then builds the
 * purchase screen from the intent Home started for a result. returnToHome hands that screen's
 * result code and intent back to Home so Home's result handling runs. Purchases registered on
 * BillingClient outlive a single test, so the after-hook clears them.
 */
package com.belroto.braingames.orion.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyNoAdsActivityTest {

    private HomeActivity home;

    @Before
    public void startHome() {
        // The media player shadow needs media info for every data source or preparing Home's music
        // fails. Here every source reports a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work Home posted to the main looper during startup, so the drawer, user and
        // fragments are ready before the test acts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void forgetPurchases() {
        BillingClient.resetPurchases();
    }

    private BuyNoAdsActivity openFromDrawer() {
        // Drawer position 6 is the no-ads entry; the first test reads its title back through
        // getItem(6).
        home.navList.performItemClick(null, 6, 6);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        BuyNoAdsActivity buy = Robolectric.buildActivity(BuyNoAdsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return buy;
    }

    private void returnToHome(Activity screen) {
        Intent result = shadowOf(screen).getResultIntent();
        // The new intent naming the screen's class identifies which started-for-result request
        // this answers. The code and data are copied from the finished screen.
        shadowOf(home).receiveResult(new Intent(home, screen.getClass()), shadowOf(screen).getResultCode(), result);
    }

    @Test
    public void onlyARegisteredPurchaseGrantsProWithItsCoins() {
        BuyNoAdsActivity buy = openFromDrawer();
        // With no purchase registered, the click leaves the screen open and the user stays
        // non-pro.
        buy.findViewById(R.id.no_ads_continue_button1).performClick();
        assertFalse(buy.isFinishing());
        assertFalse(home.userDao.findUser().isProVersion());

        BillingClient.registerPurchase("no_ads");
        buy.findViewById(R.id.no_ads_continue_button1).performClick();
        assertTrue(buy.isFinishing());
        assertEquals("buy_no_ads_real", shadowOf(buy).getResultIntent().getStringExtra("choix"));
        assertTrue(home.userDao.findUser().isProVersion());
        // A new user starts with 200 coins, as HomeActivityTest shows, so the purchase added 1500
        // to reach 1700.
        assertEquals(1700, home.userDao.findUser().getCoins());

        returnToHome(buy);
        assertTrue(home.signInFragment.gameData.getProVersion());
        assertEquals(1700, home.signInFragment.gameData.getCoins());
        assertEquals(home.getString(R.string.menuNoAds_activated), home.menuAdapter.getItem(6).title);
        assertEquals(home.getString(R.string.noads_purchase_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOwnedProductIsRestoredWithoutCoins() {
        // Registering before the screen opens makes it find an owned product while starting, so it
        // finishes without any click.
        BillingClient.registerPurchase("no_ads3");
        BuyNoAdsActivity buy = openFromDrawer();
        assertTrue(buy.isFinishing());
        assertEquals("buy_no_ads", shadowOf(buy).getResultIntent().getStringExtra("choix"));
        assertTrue(home.userDao.findUser().isProVersion());
        // The balance stays at the starting 200: restoring grants pro but no coins, and the result
        // carries "buy_no_ads" rather than "buy_no_ads_real".
        assertEquals(200, home.userDao.findUser().getCoins());

        returnToHome(buy);
        assertTrue(home.signInFragment.gameData.getProVersion());
        assertEquals(home.getString(R.string.menuNoAds_activated), home.menuAdapter.getItem(6).title);
    }

    @Test
    public void neurastylePassesThePurchaseResultOn() {
        BuyNeurastyleActivity neura = Robolectric.buildActivity(BuyNeurastyleActivity.class).setup().get();
        neura.findViewById(R.id.premium_buy_button).performClick();
        Intent buy = shadowOf(neura).getNextStartedActivityForResult().intent;
        assertEquals(BuyNoAdsActivity.class.getName(), buy.getComponent().getClassName());

        // A cancelled result with no data must leave the neurastyle screen open.
        shadowOf(neura).receiveResult(buy, Activity.RESULT_CANCELED, null);
        assertFalse(neura.isFinishing());
        // Only an OK result carrying a choice makes it finish, and it passes the same choice on in
        // its own result.
        shadowOf(neura).receiveResult(buy, Activity.RESULT_OK, new Intent().putExtra("choix", "buy_no_ads_real").putExtra("result", true));
        assertTrue(neura.isFinishing());
        assertEquals("buy_no_ads_real", shadowOf(neura).getResultIntent().getStringExtra("choix"));
    }
}
