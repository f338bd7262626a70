/*
 * A headless fragment that owns a Play Billing client for one kind of purchase, chosen by its
 * arguments: no-ads, a pack, or coins. onAttach reads the type, builds the product id list and
 * creates the client, with an update listener that routes completed purchases to handlePurchase.
 * onCreate then connects the client and, once setup reports OK, queries product details and hands
 * them to the host activity on the main thread. The host picks one of those details and calls
 * launchPurchase; coin purchases are credited through ShopActivity and consumed, and no-ads
 * purchases go to BuyNoAdsActivity. onAttach must run before onCreate, because onCreate uses the
 * client built there.
 */
package com.belroto.braingames.orion.dog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import app.storage.PackInfoDao;
import app.storage.UserDao;

public class BillingFragment extends Fragment {

    /**
     * Set only when the host context implements ProductsListener; queryProductDetails delivers its
     * results here.
     */
    private ProductsListener productsListener;
    /**
     * Taken from CheckoutApplication at the end of onAttach; restorePurchases reads the current
     * user through it.
     */
    public UserDao userDao;
    public PackInfoDao packInfoDao;

    public interface ProductsListener {

        void onProductsLoaded(List<ProductDetails> products);

    }

    /**
     * Built in onAttach and connected in onCreate; every query, launch and consume below goes
     * through this one client.
     */
    BillingClient billingClient;

    public  String logTag = "BillingFragment";

    /**
     * Filled in onAttach from purchaseType: four ids for "NO_ADS", just packCode for "PACK", three
     * ids for "COINS", and left empty for any other type.
     */
    List<String> productIds;

    /**
     * Set from the arguments and overwritten by launchPurchase; handlePurchase switches on this
     * value when a purchase completes.
     */
    public String purchaseType;
    public String packCode;


    public BillingFragment() {
        // Required empty public constructor
    }


    /**
     * Type and pack code travel in the arguments bundle, so they are kept when the framework
     * recreates the fragment; onAttach reads them back.
     */
    public static BillingFragment newInstance(String type, String packCode) {
        BillingFragment fragment = new BillingFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("packCode", packCode);
        fragment.setArguments(args);
        return fragment;
    }


    // Here we read the passed-in arguments to set fields in this fragment.
    private void readArguments(Bundle bundle) {
        if (bundle != null ) {
            purchaseType = bundle.getString("type");
            packCode = bundle.getString("packCode");
        }
    }

    /**
     * Only the first product id of the purchase is checked. With type "COINS" and id "diamonds2",
     * ShopActivity.addCoins receives "type_coins2" and the token is then consumed so the item can
     * be bought again. An id outside the three is still consumed but adds no coins. Under "NO_ADS"
     * the grant is made with true, and other types do nothing here.
     */
    public void handlePurchase(Purchase purchase) {
        List<String> ids = purchase.getProducts();
        if (ids.size() != 0) {
            String id = ids.get(0);

            FragmentActivity activity = getActivity();
            // Returns if the fragment is no longer attached, since the casts below need the host
            // activity.
            if (activity == null) return;

            switch (purchaseType) {
                case "NO_ADS":
                    ((BuyNoAdsActivity) activity).grantNoAds(true);
                    break;
                case "COINS":
                    if (id.equals("diamonds1")) {
                        ((ShopActivity) activity).addCoins("type_coins1");

                    } else if (id.equals("diamonds2")) {
                        ((ShopActivity) activity).addCoins("type_coins2");

                    } else if (id.equals("diamonds3")) {
                        ((ShopActivity) activity).addCoins("type_coins3");

                    }
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            billingResult.getResponseCode();

                        }
                    };
                    billingClient.consumeAsync( consumeParams, consumeResponseListener);
                    break;

            }
        }
    }

    /**
     * Stores the type before launching, because handlePurchase reads it later from the update
     * listener. A null details object launches nothing. The flow always carries exactly one
     * product.
     */
    public void launchPurchase(ProductDetails productDetails, String purchaseType) {
        this.purchaseType = purchaseType;
        if (productDetails != null) {
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsList =  ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsList).build();
            billingClient.launchBillingFlow(getActivity(), flowParams);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds one in-app product entry per id in productIds, so a single async call returns details
     * for all of them.
     */
    public void queryProductDetails() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String id: productIds) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(id)
                            .setProductType("inapp")
                            .build()
                    );
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        Log.d(logTag, "Billing taille " + productDetailsList.size());
                        Log.d(logTag, "Billing result code " + billingResult.getResponseCode());
                        // Posted to the main looper so the listener runs on the main thread,
                        // whatever thread delivered the billing callback.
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
    public void onPause() {
        super.onPause();
    }

    /**
     * Asks for the in-app purchases the account already owns. If any of them holds one of the four
     * no-ads ids, the grant is made with false, but only when the stored user is not already pro.
     * That way an existing pro user is left as is.
     */
    public void restorePurchases() {
        QueryPurchasesParams queryParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType("inapp")
                        .build();

        billingClient.queryPurchasesAsync(
                queryParams,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        Boolean isUserNoAds = false;
                        for (Purchase purchase: list) {
                            if (purchase.getProducts().contains("no_ads") || purchase.getProducts().contains("no_ads2") || purchase.getProducts().contains("no_ads3") || purchase.getProducts().contains("no_ads4")) {
                                isUserNoAds = true;
                            }
                        }
                        if (!userDao.findUser().isProVersion() && isUserNoAds) ((BuyNoAdsActivity) getActivity()).grantNoAds(false);
                    }
                }
        );
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ProductsListener) {
            productsListener = (ProductsListener) context;
        }
        // Read the arguments upon starting the fragment.
        readArguments(getArguments());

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

        // Response code 0 is OK, and each purchase in it is passed to handlePurchase. Any other
        // code, including a user cancel, leads to no action.
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == 0 && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else {
                    billingResult.getResponseCode();
                }
            }
        };

        // Uses requireContext because the fragment is attached at this point. The listener above
        // is installed here, so it receives every purchase update from this client.
        billingClient = BillingClient.newBuilder(requireContext())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        // Both DAOs come from the application object, reached through the host activity.
        userDao = CheckoutApplication.from(getActivity()).userDao;
        packInfoDao = CheckoutApplication.from(getActivity()).packInfoDao;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The connection is asynchronous. Product details are requested only after setup returns
        // OK, so a failed setup leaves the host with no product list, and a later disconnect is
        // only logged.
        billingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == 0) {
                            // The BillingClient is ready. You can query purchases here.
                            Log.d(logTag, "onBillingSetupFinished: BillingClient.BillingResponse.OK ");
                            queryProductDetails();
                        }

                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.d(logTag, "onBillingDisconnected");

                    }
                }
        );


    }





    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
