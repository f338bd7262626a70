/*
 * Offers four no-ads products through a BillingFragment that has no UI and is added by tag. When
 * the fragment reports its product list, onProductsLoaded restores purchases, keeps each matching
 * ProductDetails and fills in the price labels. Each button logs its option number and launches
 * the purchase with the stored details. grantNoAds writes the pro flag, and for a real purchase
 * 1500 extra coins, to the user record, then returns choix and result=true to the caller and
 * closes.
 */
package com.belroto.braingames.orion.dog;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

import app.storage.User;
import app.storage.UserDao;

public class BuyNoAdsActivity extends BaseActivity implements BillingFragment.ProductsListener {

    TextView coffee1Price;
    TextView coffee2Price;
    TextView coffee3Price;
    TextView coffee4Price;
    ProductDetails noAdsDetails;
    ProductDetails noAds2Details;
    ProductDetails noAds3Details;
    ProductDetails noAds4Details;
    BillingFragment billingFragment;
    UserDao userDao;
    User user;
    /**
     * With real set, a user holding 200 coins ends with 1700. The sku string tells the caller
     * which grant took place. The user returned by updateUser replaces the cached copy.
     */
    public void grantNoAds(boolean real) {
        ContentValues values = new ContentValues();
        values.put("PRO_VERSION", true);
        String sku;
        if (real) {
            values.put("COINS", user.getCoins() + 1500);
            sku = "buy_no_ads_real";
        } else
            sku = "buy_no_ads";
        user = userDao.updateUser(user.getId(), values, false);
        Intent intent = new Intent();
        intent.putExtra("choix", sku);
        intent.putExtra("result", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_no_ads);

        userDao = CheckoutApplication.from(this).userDao;
        user = userDao.findUser();

        TextView explication3 = (TextView) findViewById(R.id.textExplication3);
        // Uses the same 1500 that grantNoAds adds for a real purchase, so the two numbers must
        // change together.
        explication3.setText(getString(R.string.buy_no_ads_explication3, 1500));

        LinearLayout noAdsButton = (LinearLayout) findViewById(R.id.no_ads_continue_button1);
        LinearLayout noAdsButton2 = (LinearLayout) findViewById(R.id.no_ads_continue_button2);
        LinearLayout noAdsButton3 = (LinearLayout) findViewById(R.id.no_ads_continue_button3);
        LinearLayout noAdsButton4 = (LinearLayout) findViewById(R.id.no_ads_continue_button4);
        coffee1Price = (TextView) findViewById(R.id.coffee1_price);
        coffee2Price = (TextView) findViewById(R.id.coffee2_price);
        coffee3Price = (TextView) findViewById(R.id.coffee3_price);
        coffee4Price = (TextView) findViewById(R.id.coffee4_price);

        billingFragment = BillingFragment.newInstance("NO_ADS", null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(billingFragment, "billingFragment");
        transaction.commit();

        // One bundle is shared by all four buttons, and each click overwrites its "type" value
        // before logging.
        final Bundle params = new Bundle();
        noAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.putInt("type", 1);
                session.logEvent("premium_click_buy", params);
                launchingActivity = true;
                // noAdsDetails stays null until onProductsLoaded has matched the "no_ads" product
                // id.
                billingFragment.launchPurchase(noAdsDetails, "NO_ADS");
            }
        });
        noAdsButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.putInt("type", 2);
                session.logEvent("premium_click_buy", params);
                launchingActivity = true;
                billingFragment.launchPurchase(noAds2Details, "NO_ADS");
            }
        });

        noAdsButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.putInt("type", 3);
                session.logEvent("premium_click_buy", params);
                launchingActivity = true;
                billingFragment.launchPurchase(noAds3Details, "NO_ADS");
            }
        });

        noAdsButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.putInt("type", 4);
                session.logEvent("premium_click_buy", params);
                launchingActivity = true;
                billingFragment.launchPurchase(noAds4Details, "NO_ADS");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onProductsLoaded(List<ProductDetails> skuDetails) {
        // Purchases are restored each time the product list arrives, before the prices are shown.
        billingFragment.restorePurchases();
        String coffee1price = "";
        String coffee2price = "";
        String coffee3price = "";
        String coffee4price = "";
        // Product ids are matched exactly. Any other id in the list is ignored, and a listed
        // product overwrites an earlier one with the same id.
        for (ProductDetails sku : skuDetails)  {
            String tempSku = sku.getProductId();
            if (tempSku.equals("no_ads")) {
                coffee1price = sku.getOneTimePurchaseOfferDetails().getFormattedPrice();
                noAdsDetails = sku;
            }
            if (tempSku.equals("no_ads2")) {
                coffee2price = sku.getOneTimePurchaseOfferDetails().getFormattedPrice();
                noAds2Details = sku;
            }
            if (tempSku.equals("no_ads3")) {
                coffee3price = sku.getOneTimePurchaseOfferDetails().getFormattedPrice();
                noAds3Details = sku;
            }
            if (tempSku.equals("no_ads4")) {
                coffee4price = sku.getOneTimePurchaseOfferDetails().getFormattedPrice();
                noAds4Details = sku;
            }
        }
        // A product missing from the list leaves its price unset, so its label shows the
        // not-available text.
        if (!"".equals(coffee1price))
            coffee1Price.setText(coffee1price);
        else
            coffee1Price.setText(getString(R.string.coins_not_available));
        if (!"".equals(coffee2price))
            coffee2Price.setText(coffee2price);
        else
            coffee2Price.setText(getString(R.string.coins_not_available));
        if (!"".equals(coffee3price))
            coffee3Price.setText(coffee3price);
        else
            coffee3Price.setText(getString(R.string.coins_not_available));
        if (!"".equals(coffee4price))
            coffee4Price.setText(coffee4price);
        else
            coffee4Price.setText(getString(R.string.coins_not_available));

    }
}
