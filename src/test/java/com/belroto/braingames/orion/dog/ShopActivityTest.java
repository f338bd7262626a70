/*
 * Opens the shop from drawer row 5 and checks that an offer row shows its coin count and formatted
 * price, that a coin button credits coins only once a purchase is registered with BillingClient,
 * and that watching an ad credits 20. After each test the registered purchases are reset, so they
 * cannot carry over into other tests.
 */
package com.belroto.braingames.orion.dog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @After
    public void forgetPurchases() {
        BillingClient.resetPurchases();
    }

    @Test
    public void drawerShopCreditsOnlyPaidProductsAndWatchedAds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.navList.performItemClick(null, 5, 5);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(shop.getString(R.string.shop_nb_coins, 5000), ((TextView) shop.findViewById(R.id.coins3_nb)).getText().toString());
        assertEquals(shop.coinsDetails[2].getOneTimePurchaseOfferDetails().getFormattedPrice(), ((TextView) shop.findViewById(R.id.coins3_price)).getText().toString());

        // With no purchase registered, the click leaves the balance at 200.
        shop.findViewById(R.id.coins_button2).performClick();
        assertEquals(200, shop.userDao.findUser().getCoins());

        // Once diamonds2 is registered, the same button adds 1500, taking 200 to 1700, and the
        // coin text follows.
        BillingClient.registerPurchase("diamonds2");
        shop.findViewById(R.id.coins_button2).performClick();
        assertEquals(1700, shop.userDao.findUser().getCoins());
        assertEquals("1700", shop.coinsText.getText().toString());

        // A watched ad adds 20 coins, taking 1700 to 1720.
        shop.findViewById(R.id.watchad_button).performClick();
        assertEquals(1720, shop.userDao.findUser().getCoins());
    }
}
