/*
 * Wraps a Google Play Billing client for subscriptions. setupBilling must run first, because every
 * other method uses the client it builds, and the connection result arrives through the caller's
 * state listener. Product details are queried for the fixed SKU list, and a chosen SkuDetails
 * launches the purchase flow. Purchase updates go to the listener given at setup, and
 * confirmPurchase acknowledges a purchase by its token. checkPurchases reads existing subscription
 * purchases synchronously.
 */
package com.renreto.yuuskandroid.helpers;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

public class BillingHelper {
    /**
     * The product query asks for exactly these ids, all as subscriptions.
     */
    public static final List<String> SKUS = Arrays.asList("subscription1", "subscription2", "subscription3", "subscription4",
            "subscriptionvip1", "subscriptionvip2", "subscriptionvip3", "subscriptionvip4");
    /**
     * Null until setupBilling runs; calling any other method before that throws
     * NullPointerException.
     */
    public BillingClient billingClient;

    public void setupBilling(Activity activity, BillingClientStateListener stateListener, PurchasesUpdatedListener purchasesListener) {
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesListener).build();
        billingClient.startConnection(stateListener);
    }

    public void getProducts(SkuDetailsResponseListener listener) {
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(SKUS).setType(BillingClient.SkuType.SUBS).build(), listener);
    }

    public Purchase checkPurchases() {
        List<Purchase> purchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
        // Returns the first entry in PURCHASED state and skips pending ones; returns null when
        // none exists.
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return purchase;
            }
        }
        return null;
    }

    public void buyProduct(Activity activity, SkuDetails details) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }

    public void confirmPurchase(Purchase purchase, AcknowledgePurchaseResponseListener listener) {
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), listener);
    }
}
