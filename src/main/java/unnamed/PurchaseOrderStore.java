/*
 * Keeps purchase orders in a static in-memory table, stores them as a JSON array in l.dat under
 * the app files directory, and uploads orders the server has not yet received. loadOrders reads
 * the file and sets filesPath. addOrder and isOrderCompleted insert new orders, while
 * markOrderStatus, acknowledgeOrder and setOrdersUploaded change existing ones. Each of these
 * mutators ends by calling saveOrders, which rewrites the whole file. uploadPendingOrders collects
 * the orders not yet uploaded and uploadOrders posts them, marking them uploaded on success.
 * Several methods lock PurchaseOrderStore.class, which is the same monitor the static synchronized
 * upload methods use.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.framework.pay.GooglePay;
import com.framework.pay.Product;
import com.plugin.analytics.AnalyticsControl;
import com.plugins.lib.base.FileHelper;
import com.plugins.lib.base.NetWorkHelper;
import com.plugins.lib.base.NetWorkListener;
import com.plugins.lib.base.SharedPreferencesUtils;
import com.plugins.lib.base.Tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PurchaseOrderStore {
    /**
     * Directory that saveOrders writes into; loadOrders sets it, so loadOrders must run before any
     * save for the file to land in the app's files directory.
     */
    public static String filesPath = "";
    // Orders keyed by their purchase time
    public static Hashtable orders = new Hashtable();

    /**
     * Null entries are skipped and exceptions from setUploaded are ignored. The file is saved
     * once, after the whole list has been processed.
     */
    public static void setOrdersUploaded(ArrayList arrayList) {
        synchronized (PurchaseOrderStore.class) {
            for(int i = 0; i < arrayList.size(); ++i) {
                PurchaseOrder order = (PurchaseOrder)arrayList.get(i);
                if (order != null) {
                    try {
                        order.setUploaded(true);
                    } catch (Exception e) {
                    }
                }
            }

            saveOrders();
        }
    }

    /**
     * Sets acknowledged on every stored order whose purchaseToken matches, so duplicates are all
     * marked. Orders without a purchaseToken throw JSONException and are skipped. The file is
     * saved even when nothing matched.
     */
    public static void acknowledgeOrder(String purchaseToken) {
        Collection c = orders.values();
        Iterator iterator = c.iterator();

        while (iterator.hasNext()) {
            PurchaseOrder o = (PurchaseOrder) iterator.next();
            try {
                String token = o.orderJson.getString("purchaseToken");
                if (purchaseToken.equals(token)) {
                    o.orderJson.put("acknowledged", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        saveOrders();
    }

    public static void loadOrders(Context context) {
        filesPath = context.getFilesDir().getPath();
        String orderText = FileHelper.readFile(filesPath + "/l.dat");
        // The table is cleared before parsing, so if the file text is not a valid JSON array the
        // outer catch returns and leaves the table empty.
        orders.clear();

        try {
            JSONArray array = new JSONArray(orderText);
            int size = array.length();

            for (int i = 0; i < size; ++i) {
                try {
                    JSONObject item = array.getJSONObject(i);
                    // Each item must carry an integer status; if it is missing, getInt throws and
                    // the inner catch drops just that item.
                    PurchaseOrder order = (new PurchaseOrder()).fromJson(item).setStatus(item.getInt("status"));
                    if (item.has("uploaded")) {
                        boolean uploaded = item.getBoolean("uploaded");
                        order.setUploaded(uploaded);
                    } else if (order.status == 2) {
                        order.setStatus(1).setUploaded(true);
                    }

                    orders.put(order.purchaseTime, order);
                    GooglePay.sendPayEvent("mTable.put1", "order.purchaseTime:" + order.purchaseTime + " order:" + order.orderJson + " status:" + order.status + " uploaded:" + order.uploaded);
                } catch (Exception e) {
                    ;
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns the new order (status 0, not uploaded) only if its purchaseTime is not already in
     * the table. A duplicate or unparsable text returns null and leaves the table unchanged.
     */
    public static PurchaseOrder addOrder(String orderText) {
        synchronized (PurchaseOrderStore.class) {
            try {
                JSONObject json = new JSONObject(orderText);
                PurchaseOrder order = (new PurchaseOrder()).fromJson(json).setStatus(0).setUploaded(false);
                if (!orders.containsKey(order.purchaseTime)) {
                    orders.put(order.purchaseTime, order);
                    GooglePay.sendPayEvent("mTable.put2", "order.purchaseTime:" + order.purchaseTime + " order:" + order.orderJson + " status:" + order.status + " uploaded:" + order.uploaded);
                    saveOrders();
                    return order;
                }
            } catch (Exception e) {
                return null;
            }

            return null;
        }
    }

    /**
     * Returns true only when the order is already known and has status 1. An unknown order is
     * added with status 0 and false is returned, so a second call for the same text finds it.
     */
    public static boolean isOrderCompleted(String orderText) {
        synchronized (PurchaseOrderStore.class) {
            try {
                JSONObject json = new JSONObject(orderText);
                String purchaseTime = json.getString("purchaseTime");
                PurchaseOrder order = (PurchaseOrder) orders.get(purchaseTime);
                if (order != null) {
                    if (order.status == 1) {
                        return true;
                    }
                } else {
                    addOrder(orderText);
                }
            } catch (Exception ex) {
                return false;
            }

            return false;
        }
    }

    public static void markOrderStatus(Context context, String purchaseTime, boolean paySuccess) {
        synchronized (PurchaseOrderStore.class) {
            // The paySuccess argument is not consulted; a found order always becomes status 1 and
            // the file is saved, while an unknown purchaseTime changes nothing.
            PurchaseOrder order = (PurchaseOrder) orders.get(purchaseTime);
            if (order != null) {
                try {
                    order.setStatus(1);
                } catch (Exception e) {
                }

                saveOrders();
            }

        }
    }

    public static PurchaseOrder getOrder(long purchaseTime) {
        // The long is turned into a string for the lookup, matching the string purchaseTime used
        // in isOrderCompleted and containsOrder.
        return (PurchaseOrder) orders.get("" + purchaseTime);
    }

    public static void markOrdersUploaded(ArrayList uploadList) {
        setOrdersUploaded(uploadList);
    }

    public static String buildDeveloperPayload(Product product, String orderStr, SkuDetails skuDetails) {
        // A null product returns the order text unchanged.
        if (product == null) {
            return orderStr;
        } else {
            try {
                // orderStr is replaced only after every field has been added, so if anything
                // throws, the original text is returned.
                JSONObject result = new JSONObject(orderStr);
                long time = result.getLong("purchaseTime");
                JSONObject developerPayload = new JSONObject();
                developerPayload.put("shopItemId", product.getShopItemId());
                developerPayload.put("name", product.getName());
                developerPayload.put("consumable", product.isConsumable());
                developerPayload.put("group", ProductCatalog.getGroup());
                developerPayload.put("time", time);
                developerPayload.put("itemRevenue", Float.valueOf(new BigDecimal(product.getRevenue()).floatValue()));
                developerPayload.put("itemPrice", Float.valueOf(new BigDecimal(product.getPrice(skuDetails)).floatValue()));
                developerPayload.put("productId", product.getProductId());
                developerPayload.put("currency", product.getCurrency(skuDetails));
                // The payload is stored as a JSON string inside the order, not as a nested object.
                result.put("developerPayload", developerPayload.toString());
                orderStr = result.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return orderStr;
        }
    }

    public static int getPurchaseCount(Context context) {
        // Reads the count from the "user" preferences under sdk_purchase_count, defaulting to 0.
        return (new SharedPreferencesUtils(context, "user")).get("sdk_purchase_count", 0);
    }

    public static boolean containsOrder(String purchaseTime) {
        // TextUtils.isEmpty treats both null and "" as empty, so both return false without
        // touching the table.
        if (TextUtils.isEmpty(purchaseTime)) {
            return false;
        }
        return orders.containsKey(purchaseTime);
    }

    /**
     * Only orders whose uploaded flag is false are sent, and nothing is posted when every order is
     * already uploaded.
     */
    public static synchronized void uploadPendingOrders(Context context) {
        ArrayList list = new ArrayList();

        Collection c= orders.values();
        Iterator iterator = c.iterator();

        while (iterator.hasNext()) {
            PurchaseOrder purchaseOrder = (PurchaseOrder) iterator.next();

            if (!purchaseOrder.uploaded) {
                list.add(purchaseOrder);
            }
        }

        if (list.size() > 0) {
            uploadOrders(context, list);
        }
    }

    public static synchronized void uploadOrders(Context context, ArrayList list) {
        if (list.size() > 0) {
            JSONObject params = new JSONObject();
            // This local array shadows the static orders table inside this method.
            JSONArray orders = new JSONArray();

            int i;
            for (i = 0; i < list.size(); ++i) {
                orders.put(((PurchaseOrder) list.get(i)).orderJson);
            }

            // A failure while filling params is swallowed, so the request is still posted with
            // whatever fields were set before the failure.
            try {
                params.put("orders", orders);
                params.put("_cloudApiVersion", 4);
                params.put("taDistinctId", AnalyticsControl.getUserDistinctId(context));
                params.put("afUserId", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
                if (!TextUtils.isEmpty(Tools.getUserId(context))) {
                    params.put("accountId", Tools.getUserId(context));
                }
            } catch (Exception e) {
                ;
            }

            // The upload endpoint is stored encoded and depends on the server flag
            String url = NetWorkHelper.log1(GooglePay.useCnServerFlag
                    ? "bnrjQH6ghTwVYYwOJZxlB1rhrWzHNzvyYbeW2Yn2ZCjFAtaeXDOloTH37xqj9hjcT0aFcUnfnr+N9P0b"
                    : "gXOFIWoPm5vgE7NQlTX4rmamDyIoLOmiuw+JfuIeyCNYi3+cJdYh6uhicPz9NKYs2vGHAinEzMk=");

            NetWorkHelper.makeHttpPostRequest(context, url, params, new NetWorkListener() {
                @Override
                public void onRequestSuccess(String s) {
                    // Runs after the request completes, outside this method's lock;
                    // setOrdersUploaded takes the class lock again before marking the orders and
                    // saving.
                    PurchaseOrderStore.markOrdersUploaded(list);
                    if (GooglePay.getPayListener() != null) {
                        GooglePay.getPayListener().onOrdersUploaded();
                    }

                }

                @Override
                public void onRequestFailed(int i, String s) {
                    if (GooglePay.getPayListener() != null) {
                        GooglePay.getPayListener().onOrdersUploadFailed();
                    }

                }
            });
        }
    }

    /**
     * Rewrites the whole file from every order's orderJson. Write errors are swallowed, leaving
     * only the in-memory table updated.
     */
    public static void saveOrders() {
        try {
            JSONArray array = new JSONArray();
            Collection c = orders.values();
            Iterator iterator = c.iterator();

            while (iterator.hasNext()) {
                PurchaseOrder order = (PurchaseOrder) iterator.next();

                array.put(order.orderJson);
            }

            FileHelper.writeFile(filesPath + "/l.dat", array.toString());
        } catch (Exception e) {
            ;
        }

    }
}
