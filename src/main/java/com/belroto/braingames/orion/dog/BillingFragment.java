package com.belroto.braingames.orion.dog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import app.storage.PackInfoDao;
import app.storage.UserDao;
import o1.c_2;
import o1.d_2;

public class BillingFragment extends Fragment {

    private ProductsListener productsListener;
    public UserDao session;
    public PackInfoDao inventory;

    public interface ProductsListener {

        void onProductsLoaded(List<com.android.billingclient.api.f_2> products);

    }

    com.android.billingclient.api.b_2 billingClient;

    public  String logTag = "BillingFragment";

    List<String> productIds;

    public String purchaseType;
    public String packCode;


    public BillingFragment() {
        // Required empty public constructor
    }


    public static BillingFragment newInstance(String type, String packCode) {
        BillingFragment fragment = new BillingFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("packCode", packCode);
        fragment.A1(args);
        return fragment;
    }


    // Here we read the passed-in arguments to set fields in this fragment.
    private void readArguments(Bundle bundle) {
        if (bundle != null ) {
            purchaseType = bundle.getString("type");
            packCode = bundle.getString("packCode");
        }
    }

    public void handlePurchase(Purchase purchase) {
        List<String> ids = purchase.b();
        if (ids.size() != 0) {
            String id = ids.get(0);

            androidx.fragment.app.e_2 activity = l();
            if (activity == null) return;

            switch (purchaseType) {
                case "NO_ADS":
                    ((BuyNoAdsActivity) activity).applyNoAds(true);
                    break;
                case "COINS":
                    if (id.equals("diamonds1")) {
                        ((ShopActivity) activity).addCoins("type_coins1");

                    } else if (id.equals("diamonds2")) {
                        ((ShopActivity) activity).addCoins("type_coins2");

                    } else if (id.equals("diamonds3")) {
                        ((ShopActivity) activity).addCoins("type_coins3");

                    }
                    c_2 acknowledgePurchaseParams =
                            c_2.b()
                                    .b(purchase.c())
                                    .a();
                    d_2 acknowledgePurchaseResponseListener = new d_2() {
                        @Override
                        public void a(com.android.billingclient.api.e_2 billingResult, String purchaseToken) {
                            billingResult.b();

                        }
                    };
                    billingClient.a( acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                    break;

            }
        }
    }

    public void launchPurchase(com.android.billingclient.api.f_2 productDetails, String purchaseType) {
        this.purchaseType = purchaseType;
        if (productDetails != null) {
            e7.d_2 productDetailsList =  e7.d_2.l(com.android.billingclient.api.d_2.b_2.a().b(productDetails).a());
            com.android.billingclient.api.d_2 flowParams = com.android.billingclient.api.d_2.a().b(productDetailsList).a();
            billingClient.b(l(), flowParams);
        }
    }


    @Override
    public void P0() {
        super.P0();

    }

    public void queryProductDetails() {
        List<com.android.billingclient.api.g_2.b_2> productList = new ArrayList<>();
        for (String id: productIds) {
            productList.add(
                    com.android.billingclient.api.g_2.b_2.a()
                            .b(id)
                            .c("inapp")
                            .a()
                    );
        }

        com.android.billingclient.api.g_2 queryProductDetailsParams =
                com.android.billingclient.api.g_2.a()
                        .b(productList)
                        .a();

        billingClient.d(
                queryProductDetailsParams,
                new o1.e_2() {
                    @Override
                    public void a(com.android.billingclient.api.e_2 billingResult, List<com.android.billingclient.api.f_2> productDetailsList) {
                        Log.d(logTag, "Billing taille " + productDetailsList.size());
                        Log.d(logTag, "Billing result code " + billingResult.b());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                productsListener.onProductsLoaded(productDetailsList);
                            }
                        });
                    }
                }

        );

    }

    @Override
    public void Q0() {
        super.Q0();
    }

    public void restorePurchases() {
        o1.h_2 queryParams =
                o1.h_2.a()
                        .b("inapp")
                        .a();

        billingClient.e(
                queryParams,
                new o1.f_2() {
                    @Override
                    public void a(com.android.billingclient.api.e_2 billingResult, List<Purchase> list) {
                        Boolean isUserNoAds = false;
                        for (Purchase purchase: list) {
                            if (purchase.b().contains("no_ads") || purchase.b().contains("no_ads2") || purchase.b().contains("no_ads3") || purchase.b().contains("no_ads4")) {
                                isUserNoAds = true;
                            }
                        }
                        if (!session.findUser().isNoAds() && isUserNoAds) ((BuyNoAdsActivity) l()).applyNoAds(false);
                    }
                }
        );
    }


    @Override
    public void p0(Context context) {
        super.p0(context);

        if (context instanceof ProductsListener) {
            productsListener = (ProductsListener) context;
        }
        // Read the arguments upon starting the fragment.
        readArguments(r());

        productIds = new ArrayList<>();
        switch (purchaseType) {
            case "NO_ADS":
                productIds.add("no_ads");
                productIds.add("no_ads2");
                productIds.add("no_ads3");
                productIds.add("no_ads4");
                break;
            case "PACK":
                productIds.add(packCode);
                break;
            case "COINS":
                productIds.add("diamonds1");
                productIds.add("diamonds2");
                productIds.add("diamonds3");
                break;
        }

        o1.g_2 purchasesUpdatedListener = new o1.g_2() {
        
            @Override
            public void a(com.android.billingclient.api.e_2 billingResult, List<Purchase> purchases) {
                if (billingResult.b() == 0 && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else {
                    billingResult.b();
                }
            }
        };

        billingClient = com.android.billingclient.api.b_2.c(s1())
                .c(purchasesUpdatedListener)
                .b()
                .a();

        session = CheckoutApplication.from(l()).userDao;
        inventory = CheckoutApplication.from(l()).packInfoDao;
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);

        billingClient.f(
                new o1.b_2() {
                    @Override
                    public void a(com.android.billingclient.api.e_2 billingResult) {
                        if (billingResult.b() == 0) {
                            // The BillingClient is ready. You can query purchases here.
                            Log.d(logTag, "onBillingSetupFinished: BillingClient.BillingResponse.OK ");
                            queryProductDetails();
                        }

                    }

                    @Override
                    public void b() {
                        Log.d(logTag, "onBillingDisconnected");

                    }
                }
        );


    }





    @Override
    public void x0() {
        super.x0();
    }



}
