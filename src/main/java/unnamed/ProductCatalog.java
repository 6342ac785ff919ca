package unnamed;

import android.content.Context;

import com.android.billingclient.api.SkuDetails;
import com.framework.pay.Product;
import com.plugins.lib.base.SharedPreferencesUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's products by id, Google's details by sku, and the server data; the server data and
 * Google's details are saved for the next run.
 */
public abstract class ProductCatalog {
    /**
     * These static maps are shared by the whole process and can be changed from anywhere.
     */
    public static Map<String, Product> productMap = new HashMap<>();
    public static Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public static String decryptKey = "";
    private static Context context;
    private static String serverData = "";

    /** Loads what was saved. */
    public static void init(Context ctx) {
        // The application context is kept, so the static field does not hold an Activity alive.
        context = ctx.getApplicationContext();
        // Must run before any method that reads or writes preferences, including getGroup; until
        // then context is null.
        serverData = preferences().get("server_data", "");
    }

    private static SharedPreferencesUtils preferences() {
        // A new wrapper is made on each call, so each put here is applied as its own batch.
        return new SharedPreferencesUtils(context, "pay_catalog");
    }

    public static void clear() {
        productMap.clear();
        skuDetailsMap.clear();
    }

    public static void setGoogleProducts(List<Product> products) {
        // This replaces the map. Products not in the list are dropped, and a repeated id keeps the
        // last one.
        productMap.clear();
        for (Product product : products) {
            productMap.put(product.getId(), product);
        }
    }

    public static Product getProductById(String id) {
        return productMap.get(id);
    }

    /**
     * This is a linear scan that returns the first match, or null when no product has that sku.
     */
    public static Product findProductBySku(String sku) {
        for (Product product : productMap.values()) {
            if (product.getSku().equals(sku)) {
                return product;
            }
        }
        return null;
    }

    public static List<String> getInAppSkus() {
        return skus(false);
    }

    public static List<String> getSubsSkus() {
        return skus(true);
    }

    private static List<String> skus(boolean subs) {
        List<String> skus = new ArrayList<>();
        for (Product product : productMap.values()) {
            // The order follows HashMap iteration, which is unspecified.
            if (product.isSubs() == subs) {
                skus.add(product.getSku());
            }
        }
        return skus;
    }

    /** Keeps Google's details by sku and saves all of them, for getGoogleLocalData. */
    public static void putSkuDetails(List<SkuDetails> details) {
        // This merges with earlier details, and the saved array covers every sku kept so far, not
        // just this batch.
        for (SkuDetails d : details) {
            skuDetailsMap.put(d.getSku(), d);
        }
        JSONArray saved = new JSONArray();
        for (SkuDetails d : skuDetailsMap.values()) {
            saved.put(d.getOriginalJson());
        }
        preferences().put("google_data", saved.toString()).apply();
    }

    public static SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    /** Google's details as saved last, a JSON array of their JSON texts. */
    public static String getGoogleLocalData() {
        return preferences().get("google_data", "");
    }

    public static void setServerData(String data) {
        serverData = data;
        // Saved at once, so getServerData still returns it after the next init.
        preferences().put("server_data", data).apply();
    }

    public static String getServerData() {
        return serverData;
    }

    /** Falls back to the server data saved last time. */
    public static void onServerRequestFailed() {
        // Reloads the saved value; this is "" when nothing was ever saved.
        serverData = preferences().get("server_data", "");
    }

    /** The user's group, as AnalyticsTracker reads it. */
    public static String getGroup() {
        // Reads a separate "w" file. It returns the text "null" when no group was stored.
        return new SharedPreferencesUtils(context, "w").get("groupA", "null");
    }
}
