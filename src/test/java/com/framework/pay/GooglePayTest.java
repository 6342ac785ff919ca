/*
 * Robolectric tests of GooglePay from connection through listing, buying, delivering, restoring a
 * lost order and falling back on saved server data. setUp resets GooglePay and BillingClient's
 * static catalog and purchase list. It registers Play details for two of the three game products,
 * then start connects and requests the products. The listener records each callback as a tag in
 * heard and each payload in results. l.dat in the files directory holds the stored orders, which
 * the tests read back and edit.
 */
package com.framework.pay;

import static com.plugin.analytics.TestAnalytics.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.plugin.analytics.TestAnalytics;
import com.plugins.lib.base.FileHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProductCatalog;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    /**
     * sku_ghost gets no registered Play details, which lets the listing test check that a product
     * unknown to Play is left out.
     */
    private final List<Product> products = List.of(
            new Product("coins", "sku_coins", "100 coins", false, true, 0.99, "USD", 0.7),
            new Product("no_ads", "sku_no_ads", "No ads", false, false, 2.99, "USD", 2.1),
            new Product("ghost", "sku_ghost", "Unknown to Play", false, true, 1.99, "USD", 1.4));

    /**
     * onOrdersUploadFailed records nothing, so no test asserts on it.
     */
    private final OnPayListener listener = new OnPayListener() {
        public void onGoogleProductsResult(List<String> jsons) { heard.add("products"); results.addAll(jsons); }
        public void onServerDataSuccess(String data) { heard.add("serverOk:" + data); }
        public void onServerDataFailed(String saved, String message) { heard.add("serverFailed:" + saved); }
        public void onPaySuccess(String order) { heard.add("paid"); results.add(order); }
        public void onPayCanceled() { heard.add("canceled"); }
        public void onPayFailed(String message) { heard.add("failed:" + message); }
        public void onOrdersUploaded() { heard.add("uploaded"); }
        public void onOrdersUploadFailed() { }
    };

    @Before
    public void setUp() throws Exception {
        TestAnalytics.reset();
        GooglePay.destroy();
        BillingClient.catalog.clear();
        BillingClient.purchases.clear();
        // Price micros are millionths of the currency unit, so 990000 is 0.99 EUR and 2990000 is
        // 2.99 EUR.
        BillingClient.registerSkuDetails(details("sku_coins", 990000));
        BillingClient.registerSkuDetails(details("sku_no_ads", 2990000));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestAnalytics.init(activity);
        start();
    }

    /**
     * Builds the details from the JSON keys that Play uses: productId, type, price_amount_micros
     * and price_currency_code.
     */
    private static SkuDetails details(String sku, long micros) throws Exception {
        return new SkuDetails(new JSONObject().put("productId", sku).put("type", "inapp")
                .put("price_amount_micros", micros).put("price_currency_code", "EUR").toString());
    }

    /**
     * Sets the listener before init, so the callbacks queued by init and the product request reach
     * it, and idle then delivers them.
     */
    private void start() {
        GooglePay.setPayListener(listener);
        GooglePay.initPaySDK(activity);
        GooglePay.requestGoogleProducts(products, "key");
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A non-null state becomes the next purchase's state. With none queued, the buy test shows the
     * flow ending in onPayCanceled. Returns the first result, which is the order JSON on success,
     * or null.
     */
    private String buy(String id, Integer state) throws Exception {
        heard.clear();
        results.clear();
        if (state != null) {
            BillingClient.setNextPurchase(state);
        }
        GooglePay.payForProductWithId(id, "{\"level\":4}");
        idle();
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * l.dat holds a JSON array of stored orders, each with its purchaseTime.
     */
    private JSONArray stored() throws Exception {
        return new JSONArray(FileHelper.readFile(activity.getFilesDir() + "/l.dat"));
    }

    @Test
    public void connectAndList() throws Exception {
        // Only the two skus with registered Play details come back, each as its Play original JSON
        // text.
        assertEquals(List.of("products"), heard);
        assertEquals(2, results.size());
        assertTrue(results.contains(BillingClient.catalog.get("sku_coins").getOriginalJson()));
        assertFalse(String.join(",", results).contains("sku_ghost"));
    }

    @Test
    public void buy() throws Exception {
        assertEquals(null, buy("coins", null));
        assertEquals(List.of("canceled"), heard);

        JSONObject order = new JSONObject(buy("coins", Purchase.PurchaseState.PURCHASED));
        assertEquals(List.of("paid"), heard);
        // The payload carries the shop item id, name and consumable flag, plus the price and
        // currency from Play's details: EUR 0.99, not the product's USD.
        JSONObject payload = new JSONObject(order.getString("developerPayload"));
        assertEquals("coins", payload.getString("shopItemId"));
        assertEquals("100 coins", payload.getString("name"));
        assertTrue(payload.getBoolean("consumable"));
        assertEquals(0.99, payload.getDouble("itemPrice"), 1e-6);
        assertEquals("EUR", payload.getString("currency"));
        // The paid order is also stored in l.dat, matched here by purchaseTime.
        assertEquals(order.getLong("purchaseTime"), stored().getJSONObject(0).getLong("purchaseTime"));
        android.content.SharedPreferences user = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // A success bumps the purchase count and adds the price to the running total in the user
        // preferences file.
        assertEquals(1, user.getInt("sdk_purchase_count", 0));
        assertEquals(0.99f, user.getFloat("sdk_purchase_total", 0), 1e-6);
        TestAnalytics.await(() -> events("sdk_purchase_success").size() == 1);
        assertEquals("coins", events("sdk_purchase_success").get(0).getString("shop_item_id"));

        // A pending purchase fails with a PendingOrderId message carrying the order id. An unknown
        // product id fails with no get product.
        buy("coins", Purchase.PurchaseState.PENDING);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).startsWith("failed:PendingOrderId:GPA."));
        buy("nothing", Purchase.PurchaseState.PURCHASED);
        assertEquals(List.of("failed:no get product"), heard);
    }

    @Test
    public void deliver() throws Exception {
        String coins = buy("coins", Purchase.PurchaseState.PURCHASED);
        String noAds = buy("no_ads", Purchase.PurchaseState.PURCHASED);
        // inspect is false until consumePurchase has run for the order. Afterwards one purchase is
        // left with Play, acknowledged, and the first l.dat entry has status 1.
        assertFalse(GooglePay.inspect(coins));
        GooglePay.consumePurchase(coins);
        GooglePay.consumePurchase(noAds);
        idle();
        assertTrue(GooglePay.inspect(coins));
        assertTrue(GooglePay.inspect(noAds));
        assertEquals(1, BillingClient.purchases.size());
        assertTrue(BillingClient.purchases.get(0).isAcknowledged());
        assertEquals(1, stored().getJSONObject(0).getInt("status"));

        // An order whose purchaseTime matches no stored entry is not recognized by inspect.
        String unseen = new JSONObject(coins).put("purchaseTime", 42).toString();
        assertFalse(GooglePay.inspect(unseen));
    }

    @Test
    public void restore() throws Exception {
        buy("no_ads", Purchase.PurchaseState.PURCHASED);
        String coins = buy("coins", Purchase.PurchaseState.PURCHASED);
        // l.dat loses the no-ads order; the next run restores it and consumes the coins it holds.
        JSONArray kept = new JSONArray();
        // stored() rereads l.dat on every call. Nothing writes the file inside this loop, so each
        // read sees the same array.
        for (int i = 0; i < stored().length(); i++) {
            if (stored().getJSONObject(i).getString("productId").equals("sku_coins")) {
                kept.put(stored().getJSONObject(i));
            }
        }
        FileHelper.writeFile(activity.getFilesDir() + "/l.dat", kept.toString());
        heard.clear();
        results.clear();
        // destroy followed by start acts as a new run. Play still owns no_ads with no l.dat entry,
        // so it is reported through onPaySuccess with shopItemId no_ads in its payload.
        GooglePay.destroy();
        start();
        assertTrue(heard.contains("paid"));
        JSONObject restored = new JSONObject(results.get(0));
        assertEquals("sku_no_ads", restored.getString("productId"));
        assertEquals("no_ads", new JSONObject(restored.getString("developerPayload")).getString("shopItemId"));
        // After the restart only one purchase is left with Play, and the kept coins order now
        // passes inspect.
        assertEquals(1, BillingClient.purchases.size());
        assertTrue(GooglePay.inspect(coins));

        List<Object> owned = new ArrayList<>();
        // The callback receives the owned purchases and their type, and the first one owned is
        // sku_no_ads.
        GooglePay.getOwnedProducts((purchases, type) -> owned.addAll(purchases));
        idle();
        assertEquals("sku_no_ads", ((Purchase) owned.get(0)).getProducts().get(0));

        // This purchase has no queued state. skipGooglePlayDetail then starts an ACTION_VIEW
        // intent whose URI names the product's sku.
        buy("coins", null);
        GooglePay.skipGooglePlayDetail("coins");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getData().toString().contains("sku=sku_coins"));
    }

    @Test
    public void serverData() throws Exception {
        // setServerData also saves the text. Here requestServerData ends in onServerDataFailed,
        // and the listener gets the saved text.
        ProductCatalog.setServerData("{\"cfg\":1}");
        heard.clear();
        GooglePay.requestServerData();
        // The failure arrives asynchronously, so each poll drains the main looper before checking
        // heard.
        TestAnalytics.await(() -> {
            idle();
            return !heard.isEmpty();
        });
        assertEquals(List.of("serverFailed:{\"cfg\":1}"), heard);

        // After a restart the saved server text is still returned, and the saved Google data holds
        // details for both registered skus.
        GooglePay.destroy();
        start();
        assertEquals("{\"cfg\":1}", GooglePay.getServerData());
        assertEquals(2, new JSONArray(GooglePay.getGoogleLocalData()).length());
    }
}
