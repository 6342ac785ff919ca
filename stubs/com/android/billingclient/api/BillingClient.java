// Stand-in for the Google Play Billing client (billing services are not rebuilt). It connects,
// knows only the products whose details were registered with it (a test, or the example playing
// the Play Console), answers a billing flow unpaid unless a test's own call sets the next purchase
// paid or pending, keeps the purchases it made, and consumes and acknowledges them. Answers arrive
// on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** The products the store knows, by sku. */
    public static final Map<String, SkuDetails> catalog = new LinkedHashMap<>();
    /** The purchases the store holds. */
    public static final List<Purchase> purchases = new ArrayList<>();
    private static Integer nextPurchaseState;
    private static long lastPurchaseTime;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void registerSkuDetails(SkuDetails details) {
        catalog.put(details.getSku(), details);
    }

    /** A test's own call: the next billing flow ends paid (PURCHASED) or PENDING, once. */
    public static void setNextPurchase(int purchaseState) {
        nextPurchaseState = purchaseState;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * This build accepts a missing listener, whereas Play Billing's build throws
         * IllegalArgumentException when no purchases-updated listener is set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "code " + code);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers OK for every feature even before connecting, where Play Billing answers
     * SERVICE_DISCONNECTED.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK);
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<SkuDetails> found = new ArrayList<>();
                for (String sku : params.skus) {
                    SkuDetails details = catalog.get(sku);
                    if (details != null && details.getType().equals(params.type)) {
                        found.add(details);
                    }
                }
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Before connecting, this stub answers SERVICE_UNAVAILABLE, whereas Play Billing answers
        // SERVICE_DISCONNECTED for a client that is not ready.
        if (!ready) {
            return result(BillingResponseCode.SERVICE_UNAVAILABLE);
        }
        if (params.skuDetails == null || !catalog.containsKey(params.skuDetails.getSku())) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        final Integer state = nextPurchaseState;
        nextPurchaseState = null;
        final String sku = params.skuDetails.getSku();
        final String packageName = activity.getPackageName();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (state == null) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                    return;
                }
                try {
                    lastPurchaseTime = Math.max(System.currentTimeMillis(), lastPurchaseTime + 1);
                    JSONObject json = new JSONObject()
                            .put("orderId", "GPA." + UUID.randomUUID().toString().substring(0, 18))
                            .put("packageName", packageName)
                            .put("productId", sku)
                            .put("purchaseTime", lastPurchaseTime)
                            .put("purchaseState", state == Purchase.PurchaseState.PENDING ? 4 : 0)
                            .put("purchaseToken", UUID.randomUUID().toString())
                            .put("quantity", 1)
                            .put("acknowledged", false);
                    Purchase purchase = new Purchase(json.toString(), "");
                    purchases.add(purchase);
                    List<Purchase> updated = new ArrayList<>();
                    updated.add(purchase);
                    listener.onPurchasesUpdated(result(BillingResponseCode.OK), updated);
                } catch (Exception e) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.ERROR), null);
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(final QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> found = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    SkuDetails details = catalog.get(purchase.getProducts().get(0));
                    if (details != null && details.getType().equals(params.productType)) {
                        found.add(purchase);
                    }
                }
                responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found);
            }
        });
    }

    private static int indexOf(String purchaseToken) {
        for (int i = 0; i < purchases.size(); i++) {
            if (purchases.get(i).getPurchaseToken().equals(purchaseToken)) {
                return i;
            }
        }
        return -1;
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                int i = indexOf(params.purchaseToken);
                int code = BillingResponseCode.ITEM_NOT_OWNED;
                if (i >= 0) {
                    try {
                        JSONObject json = new JSONObject(purchases.get(i).getOriginalJson()).put("acknowledged", true);
                        purchases.set(i, new Purchase(json.toString(), ""));
                        code = BillingResponseCode.OK;
                    } catch (Exception e) {
                        code = BillingResponseCode.ERROR;
                    }
                }
                responseListener.onAcknowledgePurchaseResponse(result(code));
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                int i = indexOf(params.purchaseToken);
                if (i >= 0) {
                    purchases.remove(i);
                }
                responseListener.onConsumeResponse(result(i >= 0 ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                        params.purchaseToken);
            }
        });
    }
}
