/*
 * Runs the coin shop screen. onCreate inflates the shop layout, wires three purchase buttons and a
 * watch-ad button, and adds a billing fragment and an ad fragment. Product prices arrive later
 * through onProductsLoaded, which fills coinsDetails and the price labels; each purchase button
 * passes its own slot of coinsDetails to the billing fragment. Coins come in through addCoins,
 * which the rewarded-ad reward calls and which updates the stored user, the cloud game data, the
 * analytics and the label.
 */
package com.belroto.braingames.orion.dog;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

import app.prefs.SoundManager;

/**
 * Coin shop: the products diamonds1..3 are bought under "COINS", and a rewarded ad earns
 * SHOP_WATCHAD_NB_COINS coins.
 */
public class ShopActivity extends NavigationActivity implements BillingFragment.ProductsListener {

    // Coins credited for type_coins1..3, the products diamonds1..3.
    static final int[] NB_COINS = {500, 1500, 5000};

    TextView coinsText;
    TextView[] priceTexts;
    ProductDetails[] coinsDetails = new ProductDetails[3];
    BillingFragment billingFragment;

    /**
     * Credits the coins of "type_coins1".."type_coins3" or, for any other type, of a watched ad,
     * here and in the cloud profile.
     */
    public void addCoins(String type) {
        int nbCoins;
        switch (type) {
            case "type_coins1": nbCoins = NB_COINS[0]; break;
            case "type_coins2": nbCoins = NB_COINS[1]; break;
            case "type_coins3": nbCoins = NB_COINS[2]; break;
            // Any other type, such as "shop" from a watched ad, takes the remote amount, and the
            // long from getLong is cast to int.
            default: nbCoins = (int) remoteConfig.getLong("SHOP_WATCHAD_NB_COINS");
        }
        // The user is read again from userDao before adding, so the new total builds on the stored
        // count: buying type_coins2 with 200 coins stored gives 1700.
        user = userDao.findUser();
        ContentValues values = new ContentValues();
        values.put("COINS", user.getCoins() + nbCoins);
        // updateUser's result replaces user, and every later line reads the new total from it.
        user = userDao.updateUser(user.getId(), values, false);

        // The cloud game data gets the same total, and then only its coins field is pushed.
        signInFragment.gameData.setCoins(user.getCoins());
        signInFragment.updateGameField("coins");

        Bundle bundle = new Bundle();
        bundle.putString("item_name", type);
        bundle.putInt("value", nbCoins);
        session.logEvent("earn_virtual_currency", bundle);
        Bundle property = new Bundle();
        property.putString("diamants", String.valueOf(user.getCoins()));
        session.setUserProperties(property);

        SoundManager.getInstance().play("coins");
        coinsText.setText(String.valueOf(user.getCoins()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setupViews();

        LinearLayout layout = findViewById(R.id.layout_squelette);
        layout.setBackgroundResource(R.drawable.fond_appli_general);

        ViewStub stub = findViewById(R.id.layout_stub);
        stub.setLayoutResource(R.layout.content_shop);
        stub.inflate();
        loadBanner(false);

        coinsText = findViewById(R.id.textNumberCoins);
        coinsText.setText(String.valueOf(user.getCoins()));
        priceTexts = new TextView[] {findViewById(R.id.coins1_price), findViewById(R.id.coins2_price), findViewById(R.id.coins3_price)};
        int[] nbCoinsIds = {R.id.coins1_nb, R.id.coins2_nb, R.id.coins3_nb};
        int[] buttonIds = {R.id.coins_button1, R.id.coins_button2, R.id.coins_button3};
        for (int i = 0; i < 3; i++) {
            // It is copied to a final local so that each listener keeps its own slot: button 1
            // logs type 1 and buys coinsDetails[0].
            final int product = i;
            ((TextView) findViewById(nbCoinsIds[i])).setText(getString(R.string.shop_nb_coins, NB_COINS[i]));
            findViewById(buttonIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle params = new Bundle();
                    params.putInt("type", product + 1);
                    session.logEvent("shop_click_buy", params);
                    launchingActivity = true;
                    // Does nothing until the product has loaded.
                    billingFragment.launchPurchase(coinsDetails[product], "COINS");
                }
            });
        }

        ((TextView) findViewById(R.id.watchad_nb_coins)).setText(getString(R.string.shop_nb_coins, remoteConfig.getLong("SHOP_WATCHAD_NB_COINS")));
        findViewById(R.id.watchad_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                session.logEvent("shop_click_watchad", null);
                // With an ad ready, the reward runs at once; otherwise a toast tells the user, and
                // a reload is tried only when adLoadFailed is set, which is cleared before the
                // reload.
                if (adFragment.isRewardedLoaded()) {
                    adFragment.showRewarded("shop");
                } else {
                    Toast.makeText(getApplicationContext(), R.string.shop_no_ad, Toast.LENGTH_LONG).show();
                    if (adFragment.adLoadFailed) {
                        adFragment.adLoadFailed = false;
                        adFragment.loadRewarded("shop");
                    }
                }
            }
        });

        // Both fragments are made here, after the listeners; the listeners read billingFragment
        // and adFragment only when tapped, and by then both fields are set.
        billingFragment = BillingFragment.newInstance("COINS", null);
        adFragment = AdFragment.newInstance("shop", remoteConfig.getBoolean("ADS_KEYWORDS_ENABLE"), remoteConfig.getString("ADS_KEYWORDS"));
        getSupportFragmentManager().beginTransaction()
                .add(billingFragment, "billingFragment")
                .add(adFragment, "adsFragment")
                .commit();
    }

    @Override
    public void onProductsLoaded(List<ProductDetails> products) {
        String[] ids = {"diamonds1", "diamonds2", "diamonds3"};
        // Each returned product is matched to its slot by id; products with other ids are ignored,
        // and a slot whose id is absent keeps its previous value.
        for (ProductDetails product : products) {
            for (int i = 0; i < 3; i++) {
                if (ids[i].equals(product.getProductId())) {
                    coinsDetails[i] = product;
                }
            }
        }
        // A product missing from the list shows "not available".
        for (int i = 0; i < 3; i++) {
            priceTexts[i].setText(coinsDetails[i] != null ? coinsDetails[i].getOneTimePurchaseOfferDetails().getFormattedPrice() : getString(R.string.coins_not_available));
        }
    }
}
