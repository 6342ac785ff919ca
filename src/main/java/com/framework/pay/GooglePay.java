/*
 * Wraps Google Play Billing for the app. It connects one BillingClient, fetches product details,
 * launches purchases, and consumes or acknowledges completed orders, reporting each outcome to a
 * single OnPayListener. State lives in static fields plus a lazily created singleton. initPaySDK
 * must run first with an Activity, because context is used to build the client, launch billing and
 * post to the UI thread. A purchase goes through payForProductWithId, startPurchase, payInSdk and
 * launchBilling; Play then calls purchasesListener, which stores the order and notifies the
 * listener. pollTimer times out stalled product requests and retries dropped connections.
 */
package com.framework.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.plugin.analytics.AnalyticsControl;
import com.plugins.lib.base.NetWorkHelper;
import com.plugins.lib.base.NetWorkListener;
import com.plugins.lib.base.OnCallBackListener;
import com.plugins.lib.base.SharedPreferencesUtils;
import com.plugins.lib.base.TimerTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PurchaseOrder;
import unnamed.PurchaseOrderStore;
import unnamed.ProductCatalog;

/**
 * Implements TPPurchasesResponseListener itself, so restorePurchases can route its query results
 * back into onPurchasesResponse on this same instance.
 */
public class GooglePay implements TPPurchasesResponseListener {

    /**
     * Activity stored by initPaySDK and cleared by destroy. Several entry points return early
     * while it is null, and startPurchase and launchBilling cast it to Activity, so it must be an
     * Activity, not any Context.
     */
    public static Context context;
    public static GooglePay instance = null;
    /**
     * True from startConnection until either client state callback fires, so repeated
     * startConnection calls never begin a second setup while one is running.
     */
    public static boolean connecting = false;
    /**
     * Blocks overlapping requestGoogleProducts runs. It is cleared only when the SUBS detail query
     * answers or when pollTimer gives up.
     */
    public static boolean productsRequesting=false;
    /**
     * Blocks overlapping requestServerData calls; both network callbacks clear it.
     */
    public static boolean serverRequesting=false;
    public static boolean useCnServerFlag=false;

    public BillingClient billingClient;
    public boolean subsSupported = false;


    /**
     * Tags passed through queryPurchases to the response listener. onPurchasesResponse has a
     * branch for the restore tag and a log-only branch for the subs tag; the owned tag is meant
     * for the caller's own listener.
     */
    public static String restoreQueryType="reStoreGoods";
    public static String ownedQueryType="getOwnedProducts";
    public static String subsQueryType="querySubsProducts";


    /**
     * Result codes for notifyPayResult. PAY_SUCCESS and PAY_RESTORE both end in onPaySuccess and
     * differ only in the analytics event sent.
     */
    public static int PAY_SUCCESS = 0;
    public static int PAY_RESTORE = 1;
    public static int PAY_FAILED = -1;
    /** User pressed back or canceled a dialog */
    public static int PAY_CANCELED = -2;
    public static int PAY_PENDING = -3;


    /**
     * Counts pollTimer ticks while reconnecting is true; on the eleventh such tick startConnection
     * is tried again.
     */
    public static int reconnectCount;
    public static boolean reconnecting;

    /**
     * Set when products are requested before the client is ready; onBillingSetupFinished then runs
     * requestProducts once.
     */
    public static boolean productsPending=false;
    /**
     * initPending marks a setup result that still has to be handled. initInProgress lets the next
     * disconnect arm a reconnect; it is cleared only on disconnect.
     */
    public static boolean initPending=false;
    public static boolean initInProgress=false;

    /**
     * Ticks spent waiting on a product request. After maxPollCount (35) ticks the request is
     * abandoned and reported with whatever details are cached.
     */
    public static int pollCount=0;
    public static int maxPollCount=35;

    /**
     * Products whose billing flow launched, keyed by product id, so purchasesListener can find the
     * Product (with its extJson) for a returned sku. Created lazily in payForProductWithId and
     * nulled by destroy.
     */
    public static Map products;

    /**
     * Timer callback run on each tick once initPaySDK starts it. Example: with a product request
     * stuck, pollCount reaches 36 on the 36th tick, exceeding 35; the flag and counter reset and
     * the listener gets every cached SkuDetails JSON, so the caller receives a partial list rather
     * than nothing.
     */
    public static OnCallBackListener pollTimer=new OnCallBackListener() {
        @Override
        public void onCallBack(String s) {
            if (GooglePay.productsRequesting) {
                GooglePay.pollCount++;
                if (GooglePay.pollCount > GooglePay.maxPollCount) {
                    GooglePay.sendPayEvent("request_google", "6.1");
                    GooglePay.productsRequesting = false;
                    GooglePay.pollCount = 0;
                    if (GooglePay.getInstance().payListener!=null){
                        // Reports every cached detail, including those from earlier requests, not
                        // only the skus asked for this time.
                        ArrayList<String> skuDetailsStrings=new ArrayList();
                        for (SkuDetails d: ProductCatalog.skuDetailsMap.values()) {
                            skuDetailsStrings.add(d.getOriginalJson());
                        }
                        GooglePay.getInstance().payListener.onGoogleProductsResult(skuDetailsStrings);
                    }
                }
            }
            if (GooglePay.reconnecting) {
                GooglePay.reconnectCount++;
                if (GooglePay.reconnectCount > 10) {
                    GooglePay.reconnectCount = 0;
                    // startConnection sets reconnecting back to false, so another retry needs a
                    // new disconnect.
                    GooglePay.getInstance().startConnection();
                }
            } else {
                // Resets the counter whenever no reconnect is pending, so each disconnect counts
                // its ticks from zero.
                GooglePay.reconnectCount = 0;
            }
        }
    };

    /**
     * The single receiver of pay, product and server-data results. Every notify path checks it for
     * null and drops the result silently when none is set.
     */
    public OnPayListener payListener=null;

    public static void useCnServer(){
        useCnServerFlag=true;
    }

    /**
     * Receives setup and disconnect events for the connection opened by startConnection.
     */
    public BillingClientStateListener clientStateListener =new BillingClientStateListener()
    {
        @Override
        public void onBillingServiceDisconnected()
        {
            connecting = false;
            // initInProgress is set by startConnection and cleared only here, so the first
            // disconnect after any connection attempt, even one that succeeded, arms pollTimer's
            // reconnect.
            if (initInProgress) {
                initInProgress=false;
                // Needs a live context, so after destroy a disconnect never schedules a reconnect.
                if (!reconnecting && context != null) {
                    reconnecting = true;
                }
                GooglePay.sendPayEvent("init_google", "disconnected");
            }
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            connecting = false;
            // initPending makes the setup result handled once per startConnection call.
            if (initPending) {
                initPending=false;
                reconnecting = false;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    GooglePay.sendPayEvent("init_google", "success");
                    // Subscription support is probed only after a successful setup. An exception
                    // from the probe leaves it false, which later makes startPurchase reject
                    // subscription products.
                    subsSupported=false;
                    try{
                        if(getBillingClient().isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode()==BillingClient.BillingResponseCode.OK){
                            subsSupported=true;
                        }
                    }catch (Exception e){

                    }
                }else{
                    GooglePay.sendPayEvent("init_google", "failed:"+billingResult.getResponseCode());
                }
            }

            // Runs the deferred product request whether or not setup succeeded.
            if (productsPending) {
                productsPending=false;
                GooglePay.sendPayEvent("request_google", "2.2");
                GooglePay.requestProducts();
            }
        }
    };

    /**
     * Play's callback for the result of a purchase flow, and for purchases it reports on its own.
     */
    public PurchasesUpdatedListener purchasesListener =new PurchasesUpdatedListener() {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                ArrayList<PurchaseOrder> ps=new ArrayList<PurchaseOrder>(1);
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase p =purchases.get(i);
                    // PURCHASED orders are enriched, stored and reported. PENDING ones are
                    // reported as pending with their order id, and any other state as a failure.
                    if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                        GooglePay.sendPayEvent("step", "8");
                        String orderStr=p.getOriginalJson();
                        String productId = "";
                        Product product=null;
                        try {
                            JSONObject jo = new JSONObject(orderStr);
                            // A parse failure here jumps to the empty catch, leaving orderStr as
                            // Play's raw JSON and product null; the order is still stored below.
                            productId = jo.getString("productId");

                            // Products launched in this session are checked first because they
                            // carry the extJson set in payForProductWithId; the catalog lookup by
                            // sku is the fallback.
                            for (String key : (Set<String>) products.keySet()) {
                                Product temp = (Product) products.get(key);
                                if (productId.equals(temp.getSku())) {
                                    product=temp;
                                    break;
                                }
                            }
                            if (product==null){
                                product = ProductCatalog.findProductBySku(productId);
                            }
                            if (product != null) {
                                // Removing the entry means a later callback for the same product,
                                // or skipGooglePlayDetail, no longer finds it here.
                                if (products.containsKey(product.getId())) {
                                    products.remove(product.getId());
                                }
                                orderStr=PurchaseOrderStore.buildDeveloperPayload(product,orderStr,ProductCatalog.getSkuDetails(product.getSku()));
                            }
                        } catch (Exception e) {
                        }

                        // Only orders that addOrder returns non-null for are notified, counted in
                        // analytics and uploaded. A null return skips all three for that purchase.
                        PurchaseOrder po=PurchaseOrderStore.addOrder(orderStr);
                        if (po!=null){
                            ps.add(po);
                            getInstance().notifyPayResult(PAY_SUCCESS, orderStr);
                            reportPurchaseSuccess(product);
                        }
                    }else if (p.getPurchaseState() == Purchase.PurchaseState.PENDING){
                        GooglePay.sendPayEvent("step", "9");
                        getInstance().notifyPayResult(PAY_PENDING, "PendingOrderId:"+ p.getOrderId());
                    }else {
                        GooglePay.sendPayEvent("step", "10");
                        getInstance().notifyPayResult(PAY_FAILED, "code:UNSPECIFIED_STATE");
                    }
                }
                // All accepted orders from one callback are uploaded together in one call.
                if (ps.size()>0){
                    PurchaseOrderStore.uploadOrders(context,ps);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
                GooglePay.sendPayEvent("step", "11");
                getInstance().notifyPayResult(PAY_CANCELED, "code:"+billingResult.getDebugMessage());
            }else{
                GooglePay.sendPayEvent("step", "12");
                getInstance().notifyPayResult(PAY_FAILED, "pay_code:"+billingResult.getResponseCode());
            }
        }
    };


    /**
     * Lazily creates the shared instance. Because destroy sets it back to null, the next call
     * builds a fresh instance with no client and no listener.
     */
    public static GooglePay getInstance()
    {
        if (instance == null) {
            instance = new GooglePay();
        }
        return instance;
    }

    public static OnPayListener getPayListener(){
        return getInstance().payListener;
    }

    /**
     * Resets all shared state. The connection is ended before the client reference is dropped; any
     * error from endConnection is ignored so teardown continues.
     */
    public static void destroy(){
        connecting=false;
        context=null;
        productsPending=false;
        try{
            if (getInstance().billingClient!=null){
                getInstance().billingClient.endConnection();
            }
        }catch (Exception e){

        }
        if (products!=null){
            products.clear();
        }
        products=null;
        getInstance().billingClient=null;
        getInstance().payListener=null;
        instance=null;
        ProductCatalog.clear();
    }

    /**
     * The order matters: context must be set before ProductCatalog.init and before
     * startConnection, since getBillingClient builds the client from context. Stored orders are
     * loaded and pending ones uploaded after the connection attempt starts.
     */
    public static void initPaySDK(Activity activity){
        if (activity==null){
            return;
        }
        getInstance();
        context=activity;
        ProductCatalog.init(context);
        TimerTools.startTimer(pollTimer);
        getInstance().startConnection();
        PurchaseOrderStore.loadOrders(context);
        PurchaseOrderStore.uploadPendingOrders(activity);

    }

    /**
     * Does nothing if the client is ready or a setup is already running. The flags are set before
     * the async call so the state listener sees initPending and initInProgress when it fires.
     */
    public final void startConnection(){
        if (!getBillingClient().isReady() && !connecting){
            this.subsSupported=false;
            connecting=true;
            GooglePay.sendPayEvent("init_google", "start");
            initPending=true;
            initInProgress=true;
            reconnecting=false;
            getBillingClient().startConnection(this.clientStateListener);
        }
    }


    /**
     * Fetches server config once at a time. Success stores the raw result in ProductCatalog;
     * failure gives the listener whatever ProductCatalog.getServerData returns, plus the error
     * message.
     */
    public static void requestServerData(){
        if (serverRequesting){
            return;
        }
        serverRequesting=true;
        GooglePay.sendPayEvent("request_server", "start");
        JSONObject data=new JSONObject();
        try {
            data.put("_cloudApiVersion", 4);
        } catch (Exception e) {
        }
        // The endpoint string is chosen by useCnServerFlag and is passed through
        // NetWorkHelper.log1 before the request is made.
        final String url=useCnServerFlag?"9UkETo2qSln1cUDjdCDbKhUQPRp9Cew0qEJBVYpdWucqC6cblhzMXJ+vHnt2Cud0":"GnIK+FLFNHVeoxQGdUoHx0vtVMqTos8qaOijQ1zHp8XUDXM1Or0i1CNodfI=";

        NetWorkHelper.makeHttpPostRequest(context, NetWorkHelper.log1(url), data, new NetWorkListener() {
            @Override
            public void onRequestFailed(int code, String message) {
                serverRequesting=false;
                GooglePay.sendPayEvent("request_server", "failed");
                ProductCatalog.onServerRequestFailed();
                String configData=ProductCatalog.getServerData();
                if (getInstance().payListener!=null){
                    getInstance().payListener.onServerDataFailed(configData,message);
                }
            }

            @Override
            public void onRequestSuccess(String result) {
                serverRequesting=false;
                GooglePay.sendPayEvent("request_server", "success");
                Log.i("requestServerData","onRequestSuccess:"+result);
                ProductCatalog.setServerData(result);
                if (getInstance().payListener!=null) {
                    Log.i("requestServerData","onSeverConfigDataSuccess:"+result);
                    getInstance().payListener.onServerDataSuccess(result);
                }
            }
        });
    }

    public static String getServerData(){
        return ProductCatalog.getServerData();
    }

    public static String getGoogleLocalData(){
        return ProductCatalog.getGoogleLocalData();
    }

    /**
     * Runs three async steps: a restore query, then the INAPP detail query, then (nested in its
     * callback) the SUBS query. Both detail results therefore land in skuDetailsMap before the
     * listener is called once. Non-OK codes are only logged; querySkuDetails turns a null list
     * into an empty one, so storing stays valid.
     */
    private static void requestProducts(){
        getInstance().restorePurchases();
        GooglePay.sendPayEvent("request_google", "3");

        getInstance().querySkuDetails(ProductCatalog.getInAppSkus(), BillingClient.SkuType.INAPP, new SkuDetailsCallback() {
            @Override
            public void onSkuDetailsResult(List<SkuDetails> googleSkuDetails, int responseCode, String msg) {

                ProductCatalog.putSkuDetails(googleSkuDetails);
                GooglePay.sendPayEvent("request_google", "4");
                if (responseCode!=BillingClient.BillingResponseCode.OK){
                    GooglePay.sendPayEvent("request_google", "4.1:"+responseCode);
                }

                // SUBS details are queried even when subsSupported is false; the result is merged
                // the same way.
                getInstance().querySkuDetails(ProductCatalog.getSubsSkus(), BillingClient.SkuType.SUBS, new SkuDetailsCallback() {
                    @Override
                    public void onSkuDetailsResult(List<SkuDetails> googleSkuDetails, int responseCode, String msg) {
                        GooglePay.sendPayEvent("request_google", "5");
                        if (responseCode!=BillingClient.BillingResponseCode.OK){
                            GooglePay.sendPayEvent("request_google", "5.1:"+responseCode);
                        }
                        ProductCatalog.putSkuDetails(googleSkuDetails);
                        ArrayList<String> skuDetailsStrings=new ArrayList();
                        for (SkuDetails d: ProductCatalog.skuDetailsMap.values()) {
                            skuDetailsStrings.add(d.getOriginalJson());
                        }
                        GooglePay.sendPayEvent("request_google", "6");
                        GooglePay.productsRequesting=false;
                        GooglePay.pollCount=0;
                        if (getInstance().payListener!=null){
                            getInstance().payListener.onGoogleProductsResult(skuDetailsStrings);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores the product list and decryptKey before deciding whether to query now or defer. The
     * first call wins while productsRequesting is set, so a second call's arguments are ignored.
     */
    public static void requestGoogleProducts(List<Product> googleInApps,String decryptKey){
        if (productsRequesting){
            return;
        }
        productsRequesting=true;
        GooglePay.sendPayEvent("request_google", "1");
        ProductCatalog.setGoogleProducts(googleInApps);
        ProductCatalog.decryptKey=decryptKey;

        if (getInstance().getBillingClient().isReady()){
            GooglePay.sendPayEvent("request_google", "2");
            requestProducts();
        }else{
            GooglePay.sendPayEvent("request_google", "2.1");
            // Deferred: onBillingSetupFinished sees productsPending and calls requestProducts when
            // setup ends.
            productsPending=true;
            getInstance().startConnection();
        }
    }


    public static void setPayListener(OnPayListener listener){
        getInstance().payListener=listener;
    }

    /**
     * Validates the id against ProductCatalog, attaches extJson to the product, sends a submit
     * event with the stored purchase count, then hands off to startPurchase. An unknown id reports
     * PAY_FAILED at once; a null id or missing context returns with no callback.
     */
    public static void payForProductWithId(final String productId,String extJson) throws JSONException {
        if (productId==null||context==null){
            return;
        }
        GooglePay.sendPayEvent("step", "1");
        if (products==null){
            products=new HashMap();
        }
        Product product =ProductCatalog.getProductById(productId);
        if (product ==null){
            getInstance().notifyPayResult(PAY_FAILED, "no get product");
            return;
        }
        GooglePay.sendPayEvent("step", "2");
        product.setExtJson(extJson);
        Bundle b= product.toEventBundle(ProductCatalog.getSkuDetails(product.getSku()));
        b.putInt("sdk_purchase_count",PurchaseOrderStore.getPurchaseCount(context));
        AnalyticsControl.sendThinkingDataEvent("sdk_purchase_submit",b);
        getInstance().startPurchase(product);
    }

    /**
     * Issues separate SUBS and INAPP queries with the same tag, so the listener can be called
     * twice, once per type, and each call arrives on its own.
     */
    public static void getOwnedProducts(TPPurchasesResponseListener listener){
        getInstance().queryPurchases(true,listener,ownedQueryType);
        getInstance().queryPurchases(false,listener,ownedQueryType);
    }

    /**
     * Returns false before initPaySDK, otherwise whatever the order store reports for this order
     * id.
     */
    public static boolean inspect(String orderId){
        if (context==null){
            return false;
        }
        return PurchaseOrderStore.isOrderCompleted(orderId);
    }

    /**
     * Handles restore results. For each purchase it picks the best order JSON (stored copy, or one
     * rebuilt from the catalog), then either re-reports it as PAY_RESTORE or finishes it with
     * consumePurchase, depending on whether the store already holds it.
     */
    @Override
    public void onPurchasesResponse(List purchases, String type) {
        GooglePay.sendPayEvent("onTPQueryPurchasesResponse1", "list:"+purchases.size()+" type:"+type);
        if (!TextUtils.isEmpty(type)){
            if (TextUtils.equals(type,restoreQueryType)){
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase p = (Purchase) purchases.get(i);
                    String orderStr=p.getOriginalJson();

                    // Chooses the branch by a substring test on the raw JSON, not by parsing a
                    // field.
                    if (orderStr.contains("acknowledged")){
                        // Orders are keyed by purchase time. The stored JSON is preferred because
                        // it already carries the developer payload.
                        PurchaseOrder po=PurchaseOrderStore.getOrder(p.getPurchaseTime());
                        if (po!=null){
                            orderStr=po.orderJson.toString();
                            GooglePay.sendPayEvent("onTPQueryPurchasesResponse1-1", orderStr);
                        }else{
                            for (String key : ProductCatalog.productMap.keySet()){
                                Product temp=ProductCatalog.productMap.get(key);
                                for (String productId:p.getProducts()){
                                    if (productId.equals(temp.getSku())){
                                        orderStr=PurchaseOrderStore.buildDeveloperPayload(temp,orderStr,ProductCatalog.getSkuDetails(productId));
                                        GooglePay.sendPayEvent("onTPQueryPurchasesResponse1-2", orderStr);
                                        // The break leaves only the inner loop; the outer loop
                                        // goes on over the remaining catalog products.
                                        break;
                                    }
                                }
                            }
                        }


                        // Unknown orders are handed to the app as restores. Known ones are
                        // consumed or acknowledged only when Play says they are not yet
                        // acknowledged.
                        if (!PurchaseOrderStore.containsOrder(String.valueOf(p.getPurchaseTime()))){
                            notifyPayResult(PAY_RESTORE, orderStr);
                            GooglePay.sendPayEvent("onTPQueryPurchasesResponse2-1", orderStr);
                        }else{
                            if (!p.isAcknowledged()){
                                consumePurchase(orderStr);
                                GooglePay.sendPayEvent("onTPQueryPurchasesResponse2-2", orderStr);
                            }else{
                                GooglePay.sendPayEvent("onTPQueryPurchasesResponse2-3", orderStr);
                            }
                        }
                    }else{
                        GooglePay.sendPayEvent("onTPQueryPurchasesResponse3-1", p.getOriginalJson());
                        // A stored order is finished using Play's raw JSON. With no
                        // developerPayload in it, consumePurchase finds the product by sku.
                        if (PurchaseOrderStore.containsOrder(String.valueOf(p.getPurchaseTime()))){
                            try {
                                GooglePay.sendPayEvent("onTPQueryPurchasesResponse3-2", p.getOriginalJson());
                                consumePurchase(p.getOriginalJson());
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                        PurchaseOrder order = PurchaseOrderStore.getOrder(p.getPurchaseTime());
                        // A stored status of 0 re-reports the order as a restore, so the app can
                        // grant it again.
                        if (order.status==0){
                            notifyPayResult(PAY_RESTORE, order.orderJson.toString());
                        }
                    }
                }
            }else if (TextUtils.equals(type,subsQueryType)){
                GooglePay.sendPayEvent("onTPQueryPurchasesResponse4-1", "xxx");
            }
        }else{
            GooglePay.sendPayEvent("onTPQueryPurchasesResponse5-1", "xxx");
        }

    }

    /**
     * Queries owned purchases of one type and forwards only PURCHASED ones, tagged with type. On a
     * non-OK code or a null list the listener is never called; before initPaySDK nothing is
     * queried.
     */
    public final void queryPurchases(final boolean subs, final TPPurchasesResponseListener listener, final String type) {
        getInstance();
        if (context==null){
            return;
        }
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(subs?BillingClient.SkuType.SUBS:BillingClient.SkuType.INAPP).build();
        getBillingClient().queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list == null) {
                        return;
                    }
                    GooglePay.sendPayEvent("onQueryPurchasesResponse", "------------------start-------------------"+subs);
                    List purchaseList =new ArrayList();
                    for (int i = 0; i < list.size(); i++) {
                        Purchase purchase = (Purchase) list.get(i);
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            purchaseList.add(purchase);
                            GooglePay.sendPayEvent("onQueryPurchasesResponse",purchase.getOriginalJson());
                        }
                    }
                    GooglePay.sendPayEvent("onQueryPurchasesResponse", "------------------start_end-------------------"+subs+" size:"+purchaseList.size());
                    listener.onPurchasesResponse(purchaseList,type);
                    GooglePay.sendPayEvent("onQueryPurchasesResponse", "------------------end-------------------"+subs);
                }
            }
        });
    }

    /**
     * Reflects the probe in onBillingSetupFinished; false until setup succeeds and after every
     * startConnection reset.
     */
    public static boolean supportSubs(){
        return getInstance().subsSupported;
    }

    /**
     * Looks up its argument in products, which is keyed by product id and holds only launched, not
     * yet completed purchases. It opens Play's subscriptions page for that product's sku and this
     * app's package.
     */
    public static void skipGooglePlayDetail(String sku){
        Product product = (Product)  products.get(sku);
        if (product != null) {
            Uri uri = Uri.parse(
                    "https://play.google.com/store/account/subscriptions?sku=" + product.getSku() + "&package=" + context
                            .getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    /**
     * Logs, then sends one p_event whose JSON has a single key/value pair. JSON or analytics
     * errors are swallowed so event reporting never breaks a payment flow.
     */
    public static void sendPayEvent(String key,String value){
        Log.i("sendPayEvent","key:"+key+" value:"+value);
        try {
            JSONObject data=new JSONObject();
            data.put(key, value);
            AnalyticsControl.sendEvent("p_event", data.toString());
        } catch (Exception e) {

        }
    }

    /**
     * Built once per instance, with purchasesListener as the purchase callback and pending
     * purchases enabled for one-time products; context must already be set.
     */
    public final BillingClient getBillingClient() {
        if (this.billingClient == null) {
            this.billingClient = BillingClient.newBuilder(context).setListener(this.purchasesListener)
                    .enablePendingPurchases(
                            PendingPurchasesParams.newBuilder()
                                    .enableOneTimeProducts()
                                    .build()
                            ).build();
        }
        return this.billingClient;
    }

    /**
     * Routes a result code to the listener. SUCCESS and RESTORE go to onPaySuccess, PAY_CANCELED
     * to onPayCanceled, anything else to onPayFailed with a non-null message. With no listener
     * nothing is sent, not even the analytics event.
     */
    public final void notifyPayResult(int code, String msgOrOrder){
        if (payListener!=null){
            if (PAY_SUCCESS==code||PAY_RESTORE==code){
                payListener.onPaySuccess(msgOrOrder);
                if (PAY_SUCCESS==code){
                    GooglePay.sendPayEvent("success", "success");
                }else{
                    GooglePay.sendPayEvent("success", "success_re");
                }
            }else{
                if (msgOrOrder==null){
                    msgOrOrder="unknown error";
                }
                GooglePay.sendPayEvent("error", msgOrOrder);
                if (code==PAY_CANCELED){
                    payListener.onPayCanceled();
                }else{
                    payListener.onPayFailed(msgOrOrder);
                }
            }

        }
    }

    /**
     * Uses cached SkuDetails when present; otherwise queries just this sku, with the type from
     * isSubs, caches the answer and launches with the first entry. The try/catch covers only the
     * synchronous part; the query callback runs later outside it.
     */
    public final void payInSdk(final Product product){
        try{
            SkuDetails googleSkuDetails=ProductCatalog.getSkuDetails(product.getSku());
            if (googleSkuDetails==null){
                GooglePay.sendPayEvent("payInSDK", "skuDetails == null");
                ArrayList<String> productList = new ArrayList<>();
                productList.add(product.getSku());
                querySkuDetails(productList , product.isSubs()?BillingClient.SkuType.SUBS:BillingClient.SkuType.INAPP, new SkuDetailsCallback() {
                    @Override
                    public void onSkuDetailsResult(List<SkuDetails> googleSkuDetails, int responseCode, String msg) {
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            if (googleSkuDetails != null && googleSkuDetails.size() > 0) {
                                GooglePay.sendPayEvent("shoppingDetail", "" + googleSkuDetails.size());
                                ProductCatalog.putSkuDetails(googleSkuDetails);
                                launchBilling(product,googleSkuDetails.get(0));
                            } else {
                                GooglePay.sendPayEvent("shoppingDetail", "no get googleSkuDetails");
                                notifyPayResult(PAY_FAILED, "no get googleSkuDetails");
                            }
                        } else {
                            GooglePay.sendPayEvent("shoppingDetail", "code:" + responseCode);
                            notifyPayResult(PAY_FAILED, "" + responseCode + ":" + "no get googleSkuDetails");
                        }
                    }
                });
            }else{
                GooglePay.sendPayEvent("payInSDK", "skuDetails != null");
                launchBilling(product ,googleSkuDetails);
            }
        }catch (Exception e){
            notifyPayResult(PAY_FAILED, "pay failed");
        }
    }

    /**
     * On a successful launch the product is remembered in products so purchasesListener can match
     * the coming result. A failed launch is mapped to a readable message; codes without one send
     * an empty message.
     */
    public final void launchBilling(Product product ,SkuDetails skuDetails){
        GooglePay.sendPayEvent("step", "6");
        GooglePay.sendPayEvent("payWithSkuDetails", "product:"+product.getName()+" skuDetails:"+skuDetails.toString());
        BillingFlowParams params=BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult billingResult=getBillingClient().launchBillingFlow((Activity) context, params);
        int launchCode=billingResult.getResponseCode();

        GooglePay.sendPayEvent("step", "7 response:"+launchCode);
        if (launchCode == BillingClient.BillingResponseCode.OK) {
            products.put(product.getId(), product);
        } else{
            String msg="";
            if (launchCode == BillingClient.BillingResponseCode.USER_CANCELED){
                msg="User pressed back or canceled a dialog";
            }else if (launchCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE){
                msg="Network connection is down";
            }else if (launchCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE){
                msg="Billing API version is not supported for the type requested";
            }else if (launchCode == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE){
                msg="Requested product is not available for purchase";
            }else if (launchCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR){
                msg="Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest";
            }else if (launchCode == BillingClient.BillingResponseCode.ERROR){
                msg="Fatal error during the API action";
            }else if (launchCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                msg="Failure to purchase since item is already owned";
            }

            // Cancel becomes PAY_CANCELED; any other code is passed on unchanged, and
            // notifyPayResult routes it by comparing it against the PAY_ constants.
            if (launchCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                notifyPayResult(PAY_CANCELED, msg);
            } else {
                notifyPayResult(launchCode, msg);
            }

        }
    }

    /**
     * Runs the pre-purchase checks on the UI thread, in this order: client ready, subscription
     * support, active network. The first failing check reports PAY_FAILED and stops. When the
     * client is not ready a reconnect starts, but this purchase still fails; the caller must
     * retry.
     */
    public final void startPurchase(final Product product){
        GooglePay.sendPayEvent("step", "3");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!getBillingClient().isReady()) {
                    startConnection();
                    notifyPayResult(PAY_FAILED, "not connect pay");
                    return;
                }
                GooglePay.sendPayEvent("step", "4");
                if (product.isSubs() && !subsSupported){
                    notifyPayResult(PAY_FAILED, "not support "+"Sub");
                    return;
                }

                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                        notifyPayResult(PAY_FAILED, "no network");
                        return;
                    }
                }else{
                    notifyPayResult(PAY_FAILED, "no network");
                    return;
                }

                GooglePay.sendPayEvent("step", "5");
                payInSdk(product);
            }
        });
    }

    /**
     * Both queries report to onPurchasesResponse with the restore tag, so restore handling runs
     * once per product type.
     */
    public final void restorePurchases(){
        queryPurchases(true,this,restoreQueryType);
        queryPurchases(false,this,restoreQueryType);
    }

    /**
     * Wraps the SkuDetails query so callbacks always get a non-null list, plus the response code
     * and debug message.
     */
    public final void querySkuDetails(List<String> productList, String type, SkuDetailsCallback callback) {
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(productList).setType(type);
        getBillingClient().querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
                if (skuDetailsList == null) {
                    skuDetailsList = new ArrayList<SkuDetails>();
                }
                callback.onSkuDetailsResult(skuDetailsList, billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
        });
    }

    public interface SkuDetailsCallback {
        void onSkuDetailsResult(List<SkuDetails> skuDetailsList, int responseCode, String msg);
    }

    /**
     * Parses order JSON to find the purchase token, time, state and product. The product comes
     * from the developerPayload shopItemId when present, else from the catalog by sku.
     * Non-consumables (hold) are acknowledged, the rest consumed. Any parse error or missing
     * product returns silently without touching the store.
     */
    public static void consumePurchase(String orderString){
        String purchaseToken;
        String purchaseTime;
        boolean hold;
        int state;
        try {
            JSONObject jo=new JSONObject(orderString);
            purchaseToken = jo.getString("purchaseToken");
            purchaseTime = jo.getString("purchaseTime");
            int purchaseState=jo.getInt("purchaseState");
            String productId=jo.getString("productId");
            Product product;
            if (jo.has("developerPayload")) {
                String extJson=jo.getString("developerPayload");
                JSONObject ext = new JSONObject(extJson);
                String shopItemId=ext.getString("shopItemId");
                product = ProductCatalog.getProductById(shopItemId);
            }else{
                product = ProductCatalog.findProductBySku(productId);
            }
            hold=!product.isConsumable();
            state= Purchase.PurchaseState.PURCHASED;
            // the raw purchase JSON reports a pending purchase as state 4
            if (purchaseState==4){
                state=Purchase.PurchaseState.PENDING;
            }
        } catch (Exception e) {
            return;
        }
        // markOrderStatus runs right after the async call is started, before its result is known.
        getInstance().consumeOrAcknowledge(purchaseToken,state,hold);
        PurchaseOrderStore.markOrderStatus(context,purchaseTime,hold);
    }

    /**
     * Acts only on PURCHASED state, so pending orders are left as they are. On an OK response the
     * order is marked acknowledged by its token; a failure is only logged, so a later restore will
     * try again.
     */
    public void consumeOrAcknowledge(final String purchaseToken, int purchaseState, boolean hold){
        GooglePay.sendPayEvent("consumeProduct", "purchaseToken:"+purchaseToken+" state:"+purchaseState+" hold:"+hold);
        if (Purchase.PurchaseState.PURCHASED == purchaseState) {
            if (hold) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                getBillingClient().acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            GooglePay.sendPayEvent("onAcknowledgePurchaseResponse1", ""+billingResult.getResponseCode());
                            PurchaseOrderStore.acknowledgeOrder(purchaseToken);
                        } else {
                            GooglePay.sendPayEvent("onAcknowledgePurchaseResponse2", ""+billingResult.getResponseCode());
                        }
                    }
                });
            } else {
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                getBillingClient().consumeAsync(params, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult result, String pToken) {
                        if (result.getResponseCode() ==BillingClient.BillingResponseCode.OK) {
                            GooglePay.sendPayEvent("onConsumeResponse1", ""+result.getResponseCode());
                            PurchaseOrderStore.acknowledgeOrder(pToken);
                        }else{
                            GooglePay.sendPayEvent("onConsumeResponse2", ""+result.getResponseCode());
                        }
                    }
                });
            }
        }
    }


    /**
     * Updates the running purchase totals in the user preferences and sends success analytics.
     * Example: a stored count of 2 and total 4.99 with a 0.99 product store count 3 and total
     * about 5.98 (float). Errors are swallowed so analytics never affects the purchase result.
     */
    public final void reportPurchaseSuccess(Product product){
        if (product==null){
            return;
        }
        try {
            // The stored count plus one is used, which counts this purchase before it is recorded
            // elsewhere.
            int totalCount=PurchaseOrderStore.getPurchaseCount(context)+1;
            SharedPreferencesUtils spUtils=new SharedPreferencesUtils(context,"user");
            float totalAmount=spUtils.get("sdk_purchase_total",0f);
            float payPrice=new BigDecimal(product.getPrice()).floatValue();
            totalAmount=totalAmount+payPrice;
            spUtils.put("sdk_purchase_total",totalAmount);
            spUtils.put("sdk_purchase_count",totalCount);
            spUtils.apply();
            Bundle b= product.toEventBundle(ProductCatalog.getSkuDetails(product.getSku()));
            b.putInt("sdk_purchase_count",totalCount);
            AnalyticsControl.sendThinkingDataEvent("sdk_purchase_success",b);

            JSONObject json=new JSONObject();
            json.put("sdk_purchase_sum",Float.valueOf(totalAmount));
            json.put("sdk_purchase_count",totalCount);

            AnalyticsControl.setUserProperties(context,json);
        } catch (Exception e) {

        }
    }

}
