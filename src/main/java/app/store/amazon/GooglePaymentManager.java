/*
 * Runs Google Play in-app purchases for a Unity game as a singleton. It connects a BillingClient,
 * loads prices and unconsumed purchases, asks the game server for an order id, launches the
 * purchase flow, posts each purchase to the server for delivery and then consumes it. One int,
 * paymentState, gates the work: new steps start only in Ready, and anything that arrives in
 * another state waits in pendingPurchases or pendingOrderRequests. processPendingPurchase takes
 * those one at a time after each consume. A PaymentRequest follows one payment attempt,
 * orderRequest holds the one in flight, and its completed flag lets each request be reported at
 * most once. setActivity must come first, because client building, dialogs and localize all read
 * activity.
 */
package app.store.amazon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingProgramAvailabilityDetails;
import com.android.billingclient.api.BillingProgramAvailabilityListener;
import com.android.billingclient.api.BillingProgramReportingDetails;
import com.android.billingclient.api.BillingProgramReportingDetailsListener;
import com.android.billingclient.api.BillingProgramReportingDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.LaunchExternalLinkParams;
import com.android.billingclient.api.LaunchExternalLinkResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lorrotor.androidplugin.UnityApplication;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;
import com.lorrotor.thirdpart.AdjustManager;
import com.unity3d.player.UnityPlayer;

import app.net.HttpClient;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client built in initBilling gets a BillingUpdateListener as its listener, not this object,
 * so updates from that client go through BillingUpdateListener with its request attached. The
 * onPurchasesUpdated method here forwards with no request at all.
 */
public class GooglePaymentManager implements PurchasesUpdatedListener {
    private static final String TAG = "GPBV3";

    public ProgressDialog progressDialog;

    /**
     * This route and deliverPath are sent as the "r" parameter to UnityChatPlugin.HttpHost, by
     * OrderRequestTask and deliverPurchase respectively. They are public static, so they can be
     * changed before a payment starts.
     */
    public static String orderPath = "pay/google/getorderid";
    public static String deliverPath = "pay/google/deliver";
    public static String accountIdCache = "";

    /**
     * Returns its argument unchanged, so a caller can use the value it just stored.
     */
    public static String setAccountIdCache(String strAccountid)
    {
        accountIdCache = strAccountid;
        return strAccountid;
    }

    public static String getDeliverPath()
    {
        return deliverPath;
    }

    public static String getOrderPath()
    {
        return orderPath;
    }

    /**
     * The test "!supported && initialized" means "known unsupported" throughout this class. That
     * pair is set only by the exception path in initBilling. A successful setup sets both flags to
     * true.
     */
    public Boolean supported = false; //手机支持Google Billing
    public Boolean initialized = false; //是否尝试过初始化

    /**
     * Recreated on every initBilling. Its pendingRequest is the request whose flow was launched
     * last, and doPayment checks it to decide whether to rebuild the client.
     */
    public BillingUpdateListener purchaseListener;


    public static GooglePaymentManager instance = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static GooglePaymentManager getInstance() { //单例
        if (instance == null) {
            instance = new GooglePaymentManager();
        }
        return instance;
    }

    /**
     * 检查 External Content Link 功能是否可用
     */
    public void checkExternalLinkAvailable() {
        // Reports to the Unity object "(singleton) ChatPluginAndroid" through
        // OnCheckExternalLinkAvailable. The payload is "1" when available, or "0|" followed by a
        // reason. initBilling calls this automatically after each successful setup.
        Log.d(TAG, "[LaunchExternalLink] checkExternalLinkAvailable called");
        Log.d(TAG, "[LaunchExternalLink] mBillingClient: " + (billingClient != null ? "not null" : "null"));
        Log.d(TAG, "[LaunchExternalLink] _isInited: " + initialized);
        Log.d(TAG, "[LaunchExternalLink] _isSupport: " + supported);

        // Without a connected client there is no async call to wait for, so the "0|" answer is
        // sent at once.
        if (billingClient == null || !initialized) {
            Log.e(TAG, "[LaunchExternalLink] checkExternalLinkAvailable: BillingClient is not initialized. mBillingClient=" +
                    (billingClient != null) + ", _isInited=" + initialized);
            UnityPlayer.UnitySendMessage("(singleton) ChatPluginAndroid", "OnCheckExternalLinkAvailable", "0|BillingClient not initialized");
            return;
        }

        Log.d(TAG, "[LaunchExternalLink] Calling isBillingProgramAvailableAsync with EXTERNAL_CONTENT_LINK");
        // Program id 1 is the same value passed to enableBillingProgram in initBilling and to the
        // reporting and launch params in launchExternalLink. The client only accepts a program
        // that was enabled when it was built.
        billingClient.isBillingProgramAvailableAsync(
                1,
                new BillingProgramAvailabilityListener() {
                    @Override
                    public void onBillingProgramAvailabilityResponse(BillingResult billingResult, BillingProgramAvailabilityDetails details) {
                        Log.d(TAG, "[LaunchExternalLink] onBillingProgramAvailabilityResponse received");
                        Log.d(TAG, "[LaunchExternalLink] ResponseCode: " + billingResult.getResponseCode());
                        Log.d(TAG, "[LaunchExternalLink] DebugMessage: " + billingResult.getDebugMessage());

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d(TAG, "[LaunchExternalLink] External content links are available!");
                            // 成功：BillingResultCode=0
                            UnityPlayer.UnitySendMessage("(singleton) ChatPluginAndroid", "OnCheckExternalLinkAvailable", "1");
                        } else {
                            String errMsg = "Code: " + billingResult.getResponseCode() + ", Message: " + billingResult.getDebugMessage();
                            Log.e(TAG, "[LaunchExternalLink] External content links NOT available. " + errMsg);
                            // 失败：BillingResultCode != 0
                            UnityPlayer.UnitySendMessage("(singleton) ChatPluginAndroid", "OnCheckExternalLinkAvailable", "0|" + errMsg);
                        }
                    }
                });
    }

    /**
     * 释放 BillingClient
     */
    public void releaseBillingClient() {
        // Marks the in-flight order request completed without sending a failure report, so a later
        // failRequest on it returns false. The reference is then dropped directly, because
        // finishRequest would also set the state to Ready.
        markRequestDone(orderRequest);
        orderRequest = null;
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        // Idle also dismisses the progress dialog.
        setPaymentState(BillingStateConstant.Idle);
    }


    /**
     * Also clears initialized, so the next setActivity starts initBilling again.
     */
    public void disposeBilling() {
        releaseBillingClient();
        setPaymentState(BillingStateConstant.Idle);
        initialized = false;
    }

    public int getPaymentState() {
        return paymentState;
    }

    /**
     * Posted to the UI thread because the dialog belongs to the activity. Any error from dismiss,
     * for example when the window is already gone, is swallowed and the field is cleared anyway.
     */
    public void dismissProgress() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Throwable e) {
                    }
                    progressDialog = null;
                }
            }
        });
    }

    public void showProgress() {
        // This outer check runs on the caller's thread. It is repeated inside the Runnable because
        // the field may change before the UI thread runs it.
        if (progressDialog == null && activity != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A second call queued before the first ran finds its dialog already shown.
                    if (progressDialog != null) {
                        return;
                    }
                    progressDialog = new ProgressDialog(activity);
                    // Clearing the field on dismiss, however the dismiss happens, lets the next
                    // showProgress build a fresh dialog.
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            progressDialog = null;
                        }
                    });
                    try {
                        progressDialog.show();
                    } catch (Throwable e) {
                    }
                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // With a null request, the cancel, already-owned and error branches below all do nothing.
        // Only purchases from an OK result get delivered or queued.
        processPurchaseUpdate(null, billingResult, purchases);
    }

    /**
     * Matching runs first, with a missing account id allowed. A purchased or pending item for the
     * request's product completes the request and clears orderRequest, so the check at the OK
     * branch sends that purchase straight to delivery. For example, if request.productId is "gem"
     * and a PURCHASED "gem" purchase arrives, finishRequest sets orderRequest to null and the
     * state to Ready before deliverPurchase runs.
     */
    public final void processPurchaseUpdate(PaymentRequest request, BillingResult billingResult, List<Purchase> purchases) {
        if (request != null && purchases != null) {
            for (Purchase purchase : purchases) {
                matchPurchase(request, purchase, true);
            }
        }
        if (billingResult == null) {
            handleBillingError(request, null);
            Log.d(TAG, "Pay Purchase finished: billingResult  is null");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "onPurchases ok");
            // An OK result with an empty list still closes the request, and no failure is
            // reported.
            if (purchases == null || purchases.isEmpty()) {
                markRequestDone(request);
                finishRequest(request);
                Log.d(TAG, "Purchase update OK without purchases");
                return;
            }
            for (Purchase purchase : purchases) {
                for (String sku : purchase.getProducts()) {
                    Log.e(TAG, "processPurchase for " + sku);
                }
                // A purchase that arrives while a different order request is in progress is kept
                // in pendingPurchases. It is picked up by processPendingPurchase after a consume.
                if (orderRequest != null && orderRequest != request) {
                    pendingPurchases.add(purchase);
                } else {
                    // silentPurchase holds the showProgress flag last given to doPayment, so
                    // progress is shown here only when that flag was false.
                    deliverPurchase(purchase, !silentPurchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Only the request in flight is reported as canceled. handleBillingError marks it with
            // canceled=true and the code "cancelled".
            if (isActiveRequest(request)) {
                handleBillingError(request, billingResult);
            }
            Log.e(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Owning the item is not treated as a failure. The request is closed, and the
            // inventory chain is restarted so the owned purchase can be delivered and consumed.
            if (isActiveRequest(request)) {
                markRequestDone(request);
                finishRequest(request);
                Log.e(TAG, "onPurchasesUpdated() - ITEM_ALREADY_OWNED queryInventory");
                queryInventory(!silentPurchase);
            }
        } else {
            // Any other response code fails the active request through handleBillingError, then
            // shows the library's debug message in a dialog.
            if (isActiveRequest(request)) {
                handleBillingError(request, billingResult);
                Log.e(TAG, "onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
                showBillingError(billingResult);
            }
        }
    }

    /**
     * Compares by identity. A request stops being active when orderRequest is cleared or replaced,
     * so late callbacks from an older request are ignored.
     */
    public final boolean isActiveRequest(PaymentRequest request) {
        return request != null && orderRequest == request;
    }


    /**
     * Starts at most one queued task and returns true if it started one. Undelivered purchases
     * come before payments that never got an order id. It only runs in Ready, and returns false
     * when the client is known unsupported.
     */
    public boolean processPendingPurchase(Boolean showProgress) {
        if (!supported && initialized) {
            Log.d(TAG, "processPendingPurchase Your phone is not support Google Billing.");
            return false;
        }
        if (getPaymentState() != BillingStateConstant.Ready) {
            Log.d(TAG, "processPendingPurchase is not inited ");
            return false;
        }
        // 消耗不成功的订单
        if (!pendingPurchases.isEmpty()) {
            Log.d(TAG, "process next pending purchase");

            Purchase purchase = pendingPurchases.get(0);
            pendingPurchases.remove(0);
            deliverPurchase(purchase, showProgress);
            return true;
        } else if (!pendingOrderRequests.isEmpty()) {  //order ID没有拿到的请求单
            String req = pendingOrderRequests.get(0);
            pendingOrderRequests.remove(0);
            // The queued JSON already contains clientAttemptId, which doPayment added before
            // queuing, so the new PaymentRequest keeps the same attempt id. Passing false makes
            // doPayment show the progress dialog.
            doPayment(req, false);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Consuming is set before the async call and Ready is set in the callback. deliverPurchase's
     * queue gate therefore holds back other purchases until the consume answers.
     */
    public void consumePurchase(Purchase purchase, boolean showProgress) {
        if (billingClient == null) {
            Log.e(TAG, "consumePurchase: mBillingClient is null, abort.");
            return;
        }
        setPaymentState(BillingStateConstant.Consuming);

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        final Purchase purchase_ = purchase;
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                setPaymentState(BillingStateConstant.Ready);

                Log.d(TAG, "Consumption finished. Purchase: " + purchase_ + ", result: " + result);
                // If the client was released while the consume was pending, the queue is not
                // drained. The next successful setup drains it instead.
                if (billingClient == null) {
                    return;
                }

                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, " consumption OK " + result.toString());
                } else {
                    Log.d(TAG, "Error while consuming: " + result);
                }

                //不管成功与否，检查一下我们还有没有其他订单需要处理
                Log.i(TAG, "try to process next task");
                // Runs whether or not the consume succeeded. This is how purchases queued during
                // Delivering or Consuming get their turn.
                processPendingPurchase(false);
                Log.d(TAG, "End consumption flow.");
            }
        });
    }



    /**
     * Second step of the inventory chain. It caches the returned details, sends prices for the
     * requested ids to UnityChatPlugin, then queries unconsumed purchases and delivers them
     * through processInitialPurchases.
     */
    public class InventoryQueryListener implements ProductDetailsResponseListener {
        public final boolean showProgress;
        public final GooglePaymentManager manager;

        public InventoryQueryListener(GooglePaymentManager manager, boolean showProgress) {
            this.manager = manager;
            this.showProgress = showProgress;
        }

        @Override
        public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult productDetailsResult) {
            List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
            // Ready is set before any check, so every exit from this callback leaves the state
            // Ready and the progress dialog dismissed.
            setPaymentState(BillingStateConstant.Ready);
            if (manager.billingClient == null) {
                return;
            }
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                showBillingError(result);
                return;
            }

            if (productDetailsList != null && productDetailsList.size() > 0) {
                Log.d(TAG, "Query inventory was successful.");

                for (ProductDetails productDetails : productDetailsList) {
                    if(productDetailsCache.containsKey(productDetails.getProductId())){
                        productDetailsCache.remove(productDetails.getProductId());
                    }
                    productDetailsCache.put(productDetails.getProductId(),productDetails);
                }

                HashMap<String,String> priceList = new HashMap<>();
                // Only ids still in productIds that have cached details get a price. An id with no
                // one-time offer gets "". For example, with productIds ["a","b"] and details only
                // for "a", Unity receives a map with just "a".
                for(int i=0;i<productIds.size();++i){
                    String skuId = productIds.get(i);
                    ProductDetails pd =  productDetailsCache.get(skuId);
                    if(pd != null){
                        String priceStr = "";
                        if (pd.getOneTimePurchaseOfferDetails() != null) {
                            priceStr = pd.getOneTimePurchaseOfferDetails().getFormattedPrice();
                        }
                        Log.d("tttt",skuId+"="+priceStr);
                        priceList.put(skuId, priceStr);
                    }
                }
                if(!priceList.isEmpty()){
                    UnityChatPlugin.onGetSkuDetailPrice(priceList);
                }
                // productIds is cleared only after a non-empty, successful answer. After an error
                // or an empty list the ids stay, and the next queryInventory asks for them again.
                productIds.clear();

                QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams
                        .newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();
                // Unconsumed purchases are fetched only on this path. When the details list is
                // empty, nothing is delivered.
                manager.billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchaseQueryListener(this));
            } else {
                Log.e(TAG, "Production List is empty");
            }
        }

        public class PurchaseQueryListener implements PurchasesResponseListener {
            public final InventoryQueryListener listener;
            public PurchaseQueryListener(InventoryQueryListener listener_){
                listener = listener_;
            }

            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
                // The result code is ignored, and a null list is handled by
                // processInitialPurchases. showProgress here is the enclosing
                // InventoryQueryListener's flag.
                listener.manager.processInitialPurchases(showProgress, list);
            }
        }

    }

    /**
     * The query returns every unconsumed purchase, so the old queue is cleared first to avoid
     * queuing the same purchase twice. The state is Ready at this point, so the first
     * deliverPurchase starts delivery. The others find the state Delivering and are queued, then
     * run one by one after each consume.
     */
    public void processInitialPurchases(boolean showProgress, List<Purchase> purchases) {
        Log.d(TAG, "Initial inventory query finished;  Not comsumed Pachase Size: " + (purchases == null ? 0 : purchases.size()));

        pendingPurchases.clear();

        if (purchases == null || purchases.isEmpty()) {
            Log.i(TAG, "try to process next task after init");
            return;
        }

        for (Purchase purchase : purchases) {
            deliverPurchase(purchase, showProgress);
        }
    }


    /**
     * Builds one INAPP entry per id in productIds. queryInventory only calls this when that list
     * is non-empty. When the client is gone, the state goes back to Ready so a caller waiting in
     * QueryingInvertory is not left busy.
     */
    public void queryProductDetails(boolean showProgress) {
        if (billingClient == null) {
            Log.e(TAG, "queryInventoryCB1: mBillingClient is null, abort.");
            setPaymentState(BillingStateConstant.Ready);

            return;
        }
        try {
            List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
            for (String product : productIds) {
                skuList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(product)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                );
            }

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(skuList).build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new InventoryQueryListener(this, showProgress));
        } catch (IllegalStateException ex) {
            showError(localize("payment_busy"));
        }
    }

    /*
     * 1.初始化Google Payment模块，简单为两步，
     *  第一，链接BillingClient，第二，启动查询订单，并且恢复所有的未支付订单，
     *  一切在inApp回调中处理
     * */
    public void initBilling(Boolean showProgress) {
        // Google Play Billing 模块已经初始化过了，但手机不支持，直接返回
        if (!(!initialized || supported)) {
            // Returns only when init was tried and the device is marked unsupported, which is the
            // exception path below. In every other case, including after a disconnect or a failed
            // setup, a new client is built.
            return;
        }

        JSONObject jsonobj = new JSONObject();
        try {
            Context context = activity.getApplicationContext();
            String packageName = context.getPackageName();
            jsonobj.put("packageName", packageName);
        } catch (JSONException e) {
        }

        // Initing updates the progress text. setActivity also checks this state so it does not
        // start a second init while one is running.
        setPaymentState(BillingStateConstant.Initing);

        try {
            // Enabling pending one-time products lets the client report purchases in the PENDING
            // state. matchPurchase accepts those as a completed request.
            PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build();

            purchaseListener = new BillingUpdateListener();

            // Purchase updates go to a new BillingUpdateListener, not to this object, so any
            // request it held is dropped. A client left from an earlier setup ends its connection.
            if (billingClient != null) {
                billingClient.endConnection();
            }
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchaseListener) //实现purchaseUpdateListener的业务实现
                    .enablePendingPurchases(pendingPurchasesParams)
                    .enableBillingProgram(1) // EXTERNAL_CONTENT_LINK
                    .build();

            if (showProgress) {
                showProgress();
            }

            // 链接GoogleBilling客户端
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    // Only initialized is cleared. The client, supported and the state are left as
                    // they are, so a later setActivity rebuilds the connection.
                    initialized = false;
                }


                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.d(TAG, "Setup finished. Response code: " + billingResult.getResponseCode());
                    // Ready is set before the result is checked. On failure, releaseBillingClient
                    // then drops the state to Idle.
                    setPaymentState(BillingStateConstant.Ready);

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        initialized = true;
                        if(billingClient != null){
                            //链接成功，等待查询商品详细，和之前未完成的订单
                            supported = true;
                            Log.d(TAG, "Setup successful. ");

                            //先恢复挂起的订单，没有才会进行查询
                            if (!processPendingPurchase(showProgress)) {
                                queryInventory(showProgress);
                            }
                            fetchBillingConfig();

                            // 自动检查 External Content Link 功能是否可用
                            Log.d(TAG, "[LaunchExternalLink] BillingClient initialized, auto checking ExternalLinkAvailable");
                            checkExternalLinkAvailable();
                        }

                    } else {
                        Log.e(TAG, "Setup failed. Response code: " + billingResult.getResponseCode());
                        // The queued payments are reported as failed with code
                        // googleplay_setup_failed and the library response code as their type. The
                        // error dialog appears only when this init was asked to show progress.
                        releaseBillingClient();
                        failPendingRequests("googleplay_setup_failed", String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
                        if (showProgress) {
                            showBillingError(billingResult);
                        }
                    }
                }
            });
        } catch (Throwable t) {
            // A throw while building or connecting marks the device as unsupported. After that,
            // initBilling returns early and doPayment fails with payment_not_support.
            initialized = true;
            supported = false;
            failPendingRequests("googleplay_setup_exception", t.getClass().getSimpleName(), t.toString());
            t.printStackTrace();
            dismissProgress();
        }
    }

    //查询购买记录，之后查询商品详情
    public void queryInventory(boolean showProgress) {
        // First step of the inventory chain. The purchase list returned here is not used. Delivery
        // happens after the product-details query in InventoryQueryListener, which runs only when
        // productIds is non-empty. Otherwise the state simply returns to Ready.
        Log.d(TAG, "Querying inventory.");
        if (showProgress) {
            showProgress();
        }
        setPaymentState(BillingStateConstant.QueryingInvertory);
        try {

            if (billingClient == null) return;

            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams
                    .newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
                    if (productIds.size() > 0) {
                        queryProductDetails(showProgress);
                    } else {
                        setPaymentState(BillingStateConstant.Ready);
                    }
                }
            });
        } catch (IllegalStateException ex) {
            showError(localize("payment_busy"));
        }
    }

    /**
     * Always logs the message. A dialog is shown only when an activity is set, built on activity
     * and posted through UnityPlayer.currentActivity's UI thread, and any failure to show it is
     * ignored.
     */
    public final void showError(String message) {
        Log.e(TAG, message);

        if (activity == null) {
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder bld = new AlertDialog.Builder(activity);
                    bld.setMessage(message);
                    bld.setNeutralButton("OK", null);
                    Log.d(TAG, "Showing alert dialog: " + message);
                    bld.create().show();
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Does nothing when no dialog is open, so state messages appear only after showProgress has
     * created one.
     */
    public void updateProgressMessage(String text) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setMessage(text);
                }
            }
        });
    }

    public void triggerInAppOffer() {
        Log.e(TAG, "TriggerGPGInAppOffer()11");

    }

    /**
     * Shows only the library's debug message, which may be empty.
     */
    public void showBillingError(final BillingResult billingResult) {

        showError(billingResult.getDebugMessage());
    }


    /**
     * Initing, Delivering, Ordering, Consuming and QueryingInvertory each set the progress text.
     * Idle, Waiting and Ready fall to the else branch and dismiss the dialog, so launching the
     * purchase UI (Waiting) takes the dialog down.
     */
    public void setPaymentState(int state) {
        paymentState = state;

        if (state == BillingStateConstant.Initing) {
            updateProgressMessage(localize("payment_state_initing"));
        } else if (state == BillingStateConstant.Delivering) {
            updateProgressMessage(localize("payment_state_delivering"));
        } else if (state == BillingStateConstant.Ordering) {
            updateProgressMessage(localize("payment_state_ordering"));
        } else if (state == BillingStateConstant.Consuming) {
            updateProgressMessage(localize("payment_state_consuming"));
        } else if (state == BillingStateConstant.QueryingInvertory) {
            updateProgressMessage(localize("payment_state_query_inventory"));
        } else {
            dismissProgress();
        }
    }



    /*
     * 检查服务器回包是否正确, 如果不正确且非静默会弹窗, 返回负数
     */
    public int checkServerResponse(JSONObject megObj, String name, String[] requiredArg, boolean isSilent) {
        // 包错误
        if (!megObj.has("error_code")) {
            // Returns -1 when error_code is absent, -2 when it is non-zero, -3 when a required
            // field is missing, and 0 otherwise. Dialogs appear only when isSilent is false. For
            // example, {"error_code":0,"orderId":"x"} checked with required ["orderId","item"]
            // returns -3 for "item".
            if (!isSilent) {
                showError(name + ":" + localize("payment_server_reponse_malformat"));
            }
            return -1;
        }

        // optInt turns a missing or non-numeric value into 0, so a reply like {"error_code":"abc"}
        // gets past this check.
        int errorCode = megObj.optInt("error_code");
        if (errorCode != 0) {
            if (!isSilent) {
                switch (errorCode) {
                    case 1:
                        showError(localize("payment_bad_client"));
                        break;
                    case 62:
                        showError(localize("payment_deliver_failed"));
                        break;
                    case 2:
                        showError(localize("payment_deliver_verification_failed"));
                        break;
                    case 3:
                        showError(localize("payment_deliver_failed"));
                        break;
                    case 4:
                        showError(localize("payment_order_failed"));
                        break;
                    default:
                        showError(name + ":" + localize("payment_server_reponse_error_code", errorCode));
                        break;
                }
            }
            return -2;
        }

        for (int i = 0; i < requiredArg.length; i++) {
            if (!megObj.has(requiredArg[i])) {
                if (!isSilent) {
                    showError(name + ":" + localize("payment_server_reponse_missing_field", requiredArg[i]));
                }
                return -3;
            }
        }

        return 0;
    }
    /*
     * 支付模块的所有状态
     */
    public class BillingStateConstant {
        //初始状态
        public static final int Idle = 0;

        //初始化中
        public static final int Initing = 1;

        /**
         * Used both for the inventory chain and for the single-product fetch in OrderRequestTask.
         * The spelling is used as it stands across this class.
         */
        public static final int QueryingInvertory = 3;

        /**
         * Held while consumeAsync is pending. The consume callback sets Ready again.
         */
        public static final int Consuming = 4;

        //向后台请求OrderID
        public static final int Ordering = 5;

        //等待Google Play购买结果
        public static final int Waiting = 6;
        //正在发货
        public static final int Delivering = 8;

        //空闲，可以处理新的任务
        public static final int Ready = 9;
    }

    /**
     * Restarts the inventory chain without progress, which re-delivers any unconsumed purchases.
     * It runs only when connected, supported and in Ready.
     */
    public void retryPendingPurchases() {
        // If we are already initialized and supported, try to consume any
        // pending purchases
        if (initialized && supported && billingClient != null) {
            if (getPaymentState() == BillingStateConstant.Ready) {
                queryInventory(false);
            }
        }
    }

    //用于统计的订单信息
    public String orderTitle = "";
    /**
     * orderTitle, orderPrice and orderAmount are passed to UnityApplication.analytics.logPurchase
     * after each successful delivery.
     */
    public String orderPrice = "";
    public double orderAmount = 0.0;

    /**
     * An amount that does not parse, such as "abc" or null, is logged and stored as 0.0.
     */
    public void setOrderInfo(String title, String price, String amount) {
        orderTitle = title;
        orderPrice = price;
        try {
            orderAmount = Double.parseDouble(amount);
        } catch (Exception e) {
            Log.e(TAG, "parse double value error for > " + amount);
            orderAmount = 0.0;
        }
    }

    /**
     * Entries in the "GooglePaymentCache" preferences map a Google order id to the account id
     * string sent at delivery. They are removed once the server confirms delivery.
     */
    public void removeCachedOrder(String order) {
        try {
            SharedPreferences prefs = UnityPlayer.currentActivity.getSharedPreferences("GooglePaymentCache", Context.MODE_PRIVATE);
            prefs.edit().remove(order).commit();
        } catch (Throwable t) {
        }
    }


    /**
     * commit writes synchronously, so the entry survives a process exit right after delivery
     * starts.
     */
    public void cacheOrder(String orderId, String accountIdentifiers) {
        try {
            SharedPreferences prefs = UnityPlayer.currentActivity.getSharedPreferences("GooglePaymentCache", Context.MODE_PRIVATE);
            prefs.edit().putString(orderId, accountIdentifiers).commit();
        } catch (Throwable t) {
        }
    }

    /**
     * Returns "" when no entry exists or the preferences cannot be read, and deliverPurchase
     * treats "" as no account id.
     */
    public String getCachedOrder(String orderId) {
        try {
            SharedPreferences prefs = UnityPlayer.currentActivity.getSharedPreferences("GooglePaymentCache", Context.MODE_PRIVATE);
            return prefs.getString(orderId, "");
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * Stores the Play country in UnityChatPlugin.googleStoreCountryCode. An empty code becomes
     * "NULL" and a failed request becomes "ERROR", so the field can tell those cases apart.
     */
    public final void fetchBillingConfig() {
        GetBillingConfigParams params = GetBillingConfigParams.newBuilder().build();
        if(billingClient == null)
            return;
        billingClient.getBillingConfigAsync(params, new BillingConfigResponseListener() {
            @Override
            public void onBillingConfigResponse(BillingResult billingResult, BillingConfig billingConfig) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK && billingConfig != null) {

                    String countryCode = billingConfig.getCountryCode();
                    UnityChatPlugin.googleStoreCountryCode = countryCode;
                    if (UnityChatPlugin.googleStoreCountryCode.isEmpty()) {
                        UnityChatPlugin.googleStoreCountryCode = "NULL";
                    }

                    Log.d(TAG, "onBillingConfigResponse: " + "Code:" + countryCode);
                } else {
                    UnityChatPlugin.googleStoreCountryCode = "ERROR";
                    Log.d(TAG, "onBillingConfigResponse: " + "Code Error");
                }
            }
        });
    }

    /**
     * 通过 External Content Link 打开外部链接
     */
    public void launchExternalLink(final String url, final int linkType) {
        // Makes two async calls in order. The first creates a reporting token for program 1, and
        // the second opens the link with that token appended. When the client is not connected it
        // only logs and returns, and unlike checkExternalLinkAvailable nothing is sent to Unity.
        Log.d(TAG, "[LaunchExternalLink] launchExternalLink called");
        Log.d(TAG, "[LaunchExternalLink] url: " + url);
        Log.d(TAG, "[LaunchExternalLink] linkType: " + linkType);

        if (billingClient == null || !initialized) {
            Log.e(TAG, "[LaunchExternalLink] launchExternalLink: BillingClient is not initialized. mBillingClient=" +
                    (billingClient != null) + ", _isInited=" + initialized);
            return;
        }

        Log.d(TAG, "[LaunchExternalLink] Creating BillingProgramReportingDetailsParams");
        BillingProgramReportingDetailsParams reportingParams = BillingProgramReportingDetailsParams.newBuilder()
                .setBillingProgram(1) // EXTERNAL_CONTENT_LINK
                .build();
        Log.d(TAG, "[LaunchExternalLink] Calling createBillingProgramReportingDetailsAsync");
        billingClient.createBillingProgramReportingDetailsAsync(reportingParams, new BillingProgramReportingDetailsListener() {
            @Override
            public void onCreateBillingProgramReportingDetailsResponse(BillingResult billingResult, BillingProgramReportingDetails details) {
                Log.d(TAG, "[LaunchExternalLink] onCreateBillingProgramReportingDetailsResponse received");
                Log.d(TAG, "[LaunchExternalLink] ResponseCode: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "[LaunchExternalLink] createBillingProgramReportingDetailsAsync failed: "
                            + billingResult.getResponseCode() + ", Message: " + billingResult.getDebugMessage());
                    return;
                }

                String externalTransactionToken = details.getExternalTransactionToken();
                Log.d(TAG, "[LaunchExternalLink] externalTransactionToken: " + (externalTransactionToken != null ? externalTransactionToken : "null"));

                // 把交易令牌附加到链接参数中
                String finalUrl = url;
                // The token is added as a query parameter. For example, a link ending "/pay?id=1"
                // becomes "/pay?id=1&externalTransactionToken=T", while "/pay" becomes
                // "/pay?externalTransactionToken=T". An empty or null token leaves the link
                // unchanged.
                if (externalTransactionToken != null && !externalTransactionToken.isEmpty()) {
                    if (finalUrl.contains("?")) {
                        finalUrl = finalUrl + "&externalTransactionToken=" + externalTransactionToken;
                    } else {
                        finalUrl = finalUrl + "?externalTransactionToken=" + externalTransactionToken;
                    }
                }
                Log.d(TAG, "[LaunchExternalLink] finalUrl: " + finalUrl);

                Log.d(TAG, "[LaunchExternalLink] googleLinkType: " + linkType);
                LaunchExternalLinkParams linkParams = LaunchExternalLinkParams.newBuilder()
                        .setBillingProgram(1)
                        .setLinkUri(Uri.parse(finalUrl))
                        .setLinkType(linkType)
                        .setLaunchMode(1)
                        .build();

                Log.d(TAG, "[LaunchExternalLink] Calling mBillingClient.launchExternalLink");
                // The field is copied into a local because the client may be released between the
                // two async steps.
                BillingClient client = billingClient;
                if (client == null) {
                    Log.e(TAG, "[LaunchExternalLink] mBillingClient became null before launchExternalLink, abort.");
                    return;
                }
                client.launchExternalLink(activity, linkParams, new LaunchExternalLinkResponseListener() {
                    @Override
                    public void onLaunchExternalLinkResponse(BillingResult result) {
                        Log.d(TAG, "[LaunchExternalLink] onLaunchExternalLinkResponse received");
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            Log.e(TAG, "[LaunchExternalLink] launchExternalLink failed: " + result.getResponseCode()
                                    + ", Message: " + result.getDebugMessage());
                            return;
                        }
                        Log.d(TAG, "[LaunchExternalLink] launchExternalLink success!");
                    }
                });
            }
        });
    }



    /**
     * Matches against activeRequest strictly, so an empty account id does not close it. Sends
     * purchaseData, signature and account fields to the server, which delivers the item. Whenever
     * the server replies with JSON, the purchase is then consumed. Outside Ready the purchase is
     * only queued. Each Google order id gets at most six attempts in this process: the counter
     * goes 1 through 6, and the seventh call gives up and moves to the next task.
     */
    public void deliverPurchase(final Purchase purchase, boolean showProgress) {
        matchPurchase(activeRequest, purchase);
        if (billingClient == null || (!supported && initialized)) {
            showError(localize("payment_not_support"));
            return;
        }

        //严格来说，状态是全局的，我们只能在Ready处理完之后才处理新的任务，其他都必须放在队列中等待
        if (getPaymentState() != BillingStateConstant.Ready) {
            pendingPurchases.add(purchase);
            return;
        }

        if (retryCounts.containsKey(purchase.getOrderId())) {
            if (retryCounts.get(purchase.getOrderId()) > 5) {
                Log.i(TAG, " purchase is retry too much times " + purchase);
                // The retry-limit dialog appears only for a shown-progress delivery with nothing
                // else queued.
                if (pendingPurchases.isEmpty() && pendingOrderRequests.isEmpty()) {
                    if (showProgress) {
                        showError(localize("payment_retry_too_much"));
                    }
                }

                final boolean showProgress_ = showProgress;
                // The purchase is not consumed here, so a later inventory query returns it again.
                // The count lives only in memory, so it starts over in a new process.
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //放弃打算补单，去处理下一个订单...
                        processPendingPurchase(showProgress_);
                    }
                });
                return;
            } else {
                retryCounts.put(purchase.getOrderId(), retryCounts.get(purchase.getOrderId()) + 1);
            }
        } else {
            retryCounts.put(purchase.getOrderId(), 1);
        }

        setPaymentState(BillingStateConstant.Delivering);
        JSONObject postData = new JSONObject();
        try {
            postData.put("purchaseData", purchase.getOriginalJson());

            postData.put("signature", purchase.getSignature());

            // If an account id is cached in memory, it is sent and saved under this Google order
            // id. Otherwise the value saved for this order id is loaded back into accountIdCache.
            // For example, after a restart a redelivered order "A" sends the account id saved for
            // "A", if there is one.
            if (accountIdCache != null && accountIdCache.length() > 0) {
                postData.put("obfuscatedAccountId", accountIdCache);
                cacheOrder(purchase.getOrderId(), accountIdCache);
            } else {
                accountIdCache = getCachedOrder(purchase.getOrderId());
                if (accountIdCache != null && accountIdCache.length() > 0) {
                    postData.put("obfuscatedAccountId", accountIdCache);
                }
            }

            if(UnityChatPlugin.isSOHA){
                postData.put("sohaToken",UnityChatPlugin.GetSohaAccessToken());
            }

            if(!AdjustManager.adjustAdid.isEmpty()){
                postData.put("adjustADID",AdjustManager.adjustAdid);
            }

            if(UnityChatPlugin.uin != null){
                postData.put("uin",UnityChatPlugin.uin);
            }

            AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
            Log.d(TAG, "accountid: " + (identifiers != null ? identifiers.getObfuscatedAccountId() : null));

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "generating deliver params failed:" + e.getMessage());
        }

        Log.d(TAG, "Process Purchase :" + purchase.getOrderId());
        final JSONObject object = postData;

        final boolean showProgress_ = showProgress;
        if (showProgress) {
            showProgress();
        }

        // The server call runs off the main thread. Any exception, including a reply that is not
        // JSON, becomes null, and the purchase is then left unconsumed for a later retry.
        AsyncTask<Void, Void, JSONObject> task = new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                String response = null;
                try {
                    response = new HttpClient.RequestBuilder2(UnityChatPlugin.HttpHost)
                            .setParams("r", GooglePaymentManager.getDeliverPath())
                            .setBody(object.toString().getBytes(Charset.forName("utf-8")))
                            .getString();
                    JSONObject obj = new JSONObject(response);
                    return obj;
                } catch (Exception ex) {
                    Log.e(TAG, "delivering faild " + ex.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                // onPostExecute runs on the main thread. Ready is set first so consumePurchase,
                // and processPendingPurchase after it, are not blocked by the Delivering state.
                setPaymentState(BillingStateConstant.Ready);
                if (billingClient == null) {
                    return;
                }

                // The purchase is consumed as soon as any JSON reply arrives, before error_code is
                // checked. Only a missing or unparseable reply leaves it for a later retry.
                if (jsonObject != null) {
                    //服务器已响应，消耗该购买
                    consumePurchase(purchase, showProgress_);

                    // This check is silent. A failure shows showDeliverFailedDialog only for a
                    // shown-progress delivery, and its retry counts toward the same retry limit.
                    if (checkServerResponse(jsonObject, "Deliver", new String[]{}, true) != 0) {
                        if (showProgress_) {
                            int errorCode = jsonObject.optInt("error_code");
                            showDeliverFailedDialog(purchase, "error code " + errorCode);
                        }
                        return;
                    }

                    Log.d(TAG, "Verify and deliver success : " + purchase + ", result: " + jsonObject);
                    // play_point and gift_buy_id default to 0 when absent, so a redeem
                    // notification needs both play_point 1 and a positive gift id.
                    int play_point = jsonObject.optInt("play_point");
                    int gift_buy_id = jsonObject.optInt("gift_buy_id");
                    String remark = jsonObject.optString("remark");

                    // One success notification is sent per product id in the purchase, each with
                    // the same remark.
                    for (String sku : purchase.getProducts()) {
                        UnityChatPlugin.notifyPaySuccess(sku, remark);
                    }

                    //需要向PlayPoint服务进行领取
                    if(play_point == 1 && gift_buy_id > 0){
                        UnityChatPlugin.notifyPlayPointRedeemed(gift_buy_id);
                    }

                    UnityApplication.analytics.logPurchase(orderTitle, orderPrice, 1, orderAmount);

                    // 成功之后即可删除本地缓存
                    removeCachedOrder(purchase.getOrderId());

                    if (showProgress_) {
                        Toast toast = Toast.makeText(activity.getApplicationContext(), localize("paymet_done_ok"), Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    Log.d(TAG, "purcahse json is null");
                }
            }
        };
        task.execute();
    }

    /**
     * The activity is also used by localize, dialogs and the client builder. Init starts without
     * progress unless it has already run or is running, and after a disconnect clears initialized
     * it starts again here.
     */
    public void setActivity(Activity currentActivity) {
        //将Activity转换为成员属性
        activity = currentActivity;

        //如果尚未初始化且不在初始化中，则开始初始化
        if (!initialized && (getPaymentState() != BillingStateConstant.Initing)) {
            initBilling(false);
        }
    }

    /**
     * Always reports the result as handled and does no other work.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult handled by IABUtil.");
        return true;
    }


    //外部传入所有的productId
    public void addProductIds(ArrayList ids) {
        // New ids are appended, duplicates included. They are queried only when the client is in
        // Ready and not known unsupported; otherwise they wait for the next queryInventory.
        productIds.addAll(ids);

        Log.d(TAG, "_isSupport=" + supported + " _isInited=" + initialized);
        if ((!supported && initialized) || getPaymentState() != BillingStateConstant.Ready) {
            return;
        }

        queryInventory(false);
    }

    /**
     * processPurchaseUpdate receives pendingRequest, the request set in launchBillingFlow, so
     * results from the flow can be matched and reported against it.
     */
    public final class BillingUpdateListener implements PurchasesUpdatedListener {
        public PaymentRequest pendingRequest;

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            processPurchaseUpdate(pendingRequest, billingResult, purchases);
        }
    }

    /**
     * One payment attempt. requestId is a new random UUID for every instance. transactionType,
     * remark and clientAttemptId come from the payment JSON, with an invalid JSON handled as an
     * empty object so the defaults apply. completed is only changed under synchronized(this) in
     * markRequestDone and failRequest.
     */
    public static final class PaymentRequest {
        public final String requestId = UUID.randomUUID().toString();
        public final String transactionType;
        public final String remark;
        public final String clientAttemptId;
        public String orderId;
        public String productId;
        public boolean completed;

        public PaymentRequest(String paymentJson, String orderId, String productId) {
            JSONObject payment;
            try {
                payment = new JSONObject(paymentJson);
            } catch (JSONException e) {
                payment = new JSONObject();
                Log.e(TAG, "Invalid payment request for failure tracking", e);
            }
            this.transactionType = payment.optString("transactionType", "");
            this.remark = payment.optString("remark", "");
            this.clientAttemptId = payment.optString("clientAttemptId", UnityChatPlugin.getPaymentAttemptId());
            this.orderId = orderId;
            this.productId = productId;
        }
    }

    /**
     * Fetches a server order id for the request in the background. On the main thread it then
     * looks up product details, from the cache or a one-product query, and launches the purchase
     * flow.
     */
    public class OrderRequestTask extends AsyncTask<Void, Void, JSONObject> {
        public final String json;
        public final PaymentRequest request;
        public Exception lastError;

        public OrderRequestTask(String json, PaymentRequest request) {
            this.json = json;
            this.request = request;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                String response = new HttpClient.RequestBuilder2(UnityChatPlugin.HttpHost)
                        .setParams("r", GooglePaymentManager.getOrderPath())
                        .setBody(json.getBytes("utf-8")).getString();
                return new JSONObject(response);
            } catch (Exception e) {
                lastError = e;
                Log.e(TAG, "get order id failed " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject mainObj) {
            // A request that is no longer orderRequest, or is already completed (for example after
            // releaseBillingClient), is dropped without any report.
            if (!isActiveRequest(request) || request.completed) {
                return;
            }
            // A thrown error is reported with code googleplay_order_exception and the exception
            // class as its type. The error dialog is shown in both cases.
            if (mainObj == null) {
                if (lastError != null) {
                    reportException(request, "order", lastError);
                } else {
                    failRequest(request, false, "googleplay_order_empty", "EMPTY_RESPONSE", localize("payment_order_null_json"));
                }
                showError(localize("payment_order_null_json"));
                return;
            }
            // The reply must have orderId and item. A rejected reply is reported with its
            // error_code read as a string, for example 4 becomes "4", and "INVALID_RESPONSE" when
            // the field is missing.
            if (checkServerResponse(mainObj, localize("payment_step_order"), new String[]{"orderId", "item"}, false) != 0) {
                failRequest(request, false, "googleplay_order_rejected", mainObj.optString("error_code", "INVALID_RESPONSE"), mainObj.toString());
                return;
            }
            mainObj.toString();
            final String psku = mainObj.optString("item");
            request.orderId = mainObj.optString("orderId");
            request.productId = psku;
            setAccountIdCache(request.orderId);
            try {
                // A cached product launches immediately. Otherwise the single product is queried
                // and the state moves to QueryingInvertory while waiting.
                ProductDetails pd = productDetailsCache.get(psku);
                Log.d(TAG, "launchBillingFlow for " + psku);
                if (pd != null) {
                    launchBillingFlow(pd, request);
                    return;
                }
                List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
                skuList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(psku)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                );
                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(skuList).build();
                Log.d(TAG, "cache missing , queryProductDetailsAsync for " + psku);
                setPaymentState(BillingStateConstant.QueryingInvertory);
                if (billingClient != null) {
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsFetchListener(this, psku));
                }
            } catch (Exception e) {
                reportException(request, "product_query", e);
            }
        }

        /**
         * The answer is accepted only when the first returned product has the requested id. That
         * product is cached before the flow is launched.
         */
        public class ProductDetailsFetchListener implements ProductDetailsResponseListener {
            public final OrderRequestTask task;
            public final String productId;

            public ProductDetailsFetchListener(OrderRequestTask task, String productId) {
                this.task = task;
                this.productId = productId;
            }

            @Override
            public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult productDetailsResult) {
                List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                // This is the same staleness guard as in onPostExecute, so a late answer for a
                // finished or replaced request is ignored.
                if (!isActiveRequest(task.request) || task.request.completed) {
                    return;
                }
                try {
                    if (result == null) {
                        handleBillingError(task.request, null);
                        Log.e(TAG, "queryProductDetailsAsync returned no BillingResult");
                        return;
                    }
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        handleBillingError(task.request, result);
                        Log.e(TAG, "query:" + result.getDebugMessage());
                        showBillingError(result);
                    } else if (productDetailsList != null && productDetailsList.size() > 0
                            && productDetailsList.get(0).getProductId().equals(productId)) {
                        ProductDetails toLaunch = productDetailsList.get(0);
                        productDetailsCache.put(productId, toLaunch);
                        launchBillingFlow(toLaunch, task.request);
                    } else {
                        failRequest(task.request, false, "googleplay_product_details_missing",
                                String.valueOf(result.getResponseCode()), result.getDebugMessage());
                        Log.e(TAG, "Query Production from Google end up with  Emtpy response");
                        showError("Query Production from Google end up with  Emtpy response");
                    }
                } catch (Exception e) {
                    reportException(task.request, "product_response", e);
                }
            }
        }
    }

    /**
     * Sets Waiting, which dismisses the dialog, and records the request in activeRequest and the
     * listener before opening the UI, so purchase callbacks can match it. If the launch returns
     * OK, handleBillingError returns false and the request stays open until onPurchasesUpdated.
     * Any other code fails the request, except ITEM_ALREADY_OWNED, handled below.
     */
    public final void launchBillingFlow(ProductDetails productDetails, PaymentRequest request) {
        if (!isActiveRequest(request) || request.completed) return;
        try {
            if (billingClient == null || !billingClient.isReady()) {
                failRequest(request, false, "googleplay_not_ready", "SERVICE_DISCONNECTED",
                        "BillingClient is not ready before launchBillingFlow");
                return;
            }
            List<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
            productList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build());

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productList)
                    .setObfuscatedAccountId(request.orderId)
                    .build();

            setPaymentState(BillingStateConstant.Waiting);
            activeRequest = request;
            purchaseListener.pendingRequest = request;
            BillingResult resultUi = billingClient.launchBillingFlow(activity, billingFlowParams);
            // An owned item closes the request without failure, and the inventory chain is
            // restarted so that item can be delivered.
            if (resultUi != null && resultUi.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                markRequestDone(request);
                finishRequest(request);
                queryInventory(!silentPurchase);
                return;
            }
            handleBillingError(request, resultUi);
        } catch (Exception e) {
            reportException(request, "launch", e);
        }
    }


    /**
     * remark is the payment JSON. The flow either rebuilds the client, fails fast, queues the
     * payment and initializes, reports busy or not ready, or else sets orderRequest and starts
     * OrderRequestTask. Every failure goes through failRequest, so Unity gets a notification.
     */
    public void doPayment(String remark, Boolean showProgress) {
        Log.i(TAG, "GooglePaymentManager.java.doPayment() with string " + remark);
        final String finalremark = remark;
        final PaymentRequest request = new PaymentRequest(finalremark, "", "");

        // This runs when the listener still holds a request but no order is in flight. The client
        // is dropped and the state falls to Idle. With showProgress false, the next branch then
        // queues the payment and reconnects with a fresh listener. With true, the busy check
        // reports "STATE_0".
        if (getPaymentState() == BillingStateConstant.Ready && orderRequest == null
                && purchaseListener != null && purchaseListener.pendingRequest != null) {
            releaseBillingClient();
            initialized = false;
        }

        // 先向GooglePlay Billing查询是否支持
        if (!supported && initialized) {
            failRequest(request, false, "googleplay_not_supported", "NOT_SUPPORTED", localize("payment_not_support"));
            showError(localize("payment_not_support"));
            return;
        }

        // The JSON is queued with clientAttemptId added, so the replay after setup reports under
        // the same attempt id. Invalid JSON fails the request at once with code
        // googleplay_request_exception.
        if (!showProgress && billingClient == null && getPaymentState() == BillingStateConstant.Idle) {
            try {
                JSONObject request_obj = new JSONObject(finalremark);
                request_obj.put("clientAttemptId", request.clientAttemptId);
                pendingOrderRequests.add(request_obj.toString());
            } catch (JSONException e) {
                reportException(request, "request", e);
                return;
            }

            Log.i(TAG, "DO PAY INIT BEFORE PAYMENT, LAST INIT IS FAILED");
            showProgress();
            initBilling(true);
            return;
        }

        // Any state other than Ready, or another order still in flight, fails this payment as
        // googleplay_busy with its type set to the state number, for example "STATE_5" while
        // Ordering.
        if (getPaymentState() != BillingStateConstant.Ready || orderRequest != null) {
            failRequest(request, false, "googleplay_busy", "STATE_" + getPaymentState(), localize("payment_busy"));
            showError(localize("payment_busy"));
            return;
        }

        if (billingClient == null || !billingClient.isReady()) {
            failRequest(request, false, "googleplay_not_ready", "SERVICE_DISCONNECTED",
                    "BillingClient is not ready before requesting an order");
            return;
        }

        orderRequest = request;

        // With false the dialog is shown and silentPurchase becomes false, so deliveries from
        // processPurchaseUpdate also show progress. With true neither happens.
        if (!showProgress) {
            showProgress();
        }

        silentPurchase = showProgress;
        setPaymentState(BillingStateConstant.Ordering);

        OrderRequestTask task = new OrderRequestTask(finalremark, request);
        try {
            task.execute();
        } catch (Exception e) {
            reportException(request, "order_start", e);
        }
    }

    /**
     * Acts only on the request in flight. It clears orderRequest and sets Ready, which also
     * dismisses the dialog. activeRequest is left unchanged.
     */
    public final void finishRequest(PaymentRequest request) {
        if (isActiveRequest(request)) {
            orderRequest = null;
            setPaymentState(BillingStateConstant.Ready);
        }
    }

    /**
     * The queue is copied and cleared before reporting. Each queued JSON becomes a new
     * PaymentRequest only to carry its fields into the failure report; since none of them is
     * orderRequest, finishRequest does nothing for them.
     */
    public final void failPendingRequests(String errorCode, String errorType, String errorMessage) {
        ArrayList<String> pendingPayments = new ArrayList<String>(pendingOrderRequests);
        pendingOrderRequests.clear();
        for (String remark : pendingPayments) {
            failRequest(new PaymentRequest(remark, "", ""), false, errorCode, errorType, errorMessage);
        }
    }

    /**
     * The code is built from the stage name, for example "launch" gives
     * "googleplay_launch_exception". The type is the exception's simple class name.
     */
    public final void reportException(PaymentRequest request, String stage, Exception error) {
        failRequest(request, false, "googleplay_" + stage + "_exception", error.getClass().getSimpleName(), error.toString());
        Log.e(TAG, "Payment failed at " + stage, error);
    }

    /**
     * The synchronized test-and-set of completed makes each request report at most once. It
     * returns true only for the call that reported. The last argument to notifyPayFailure is
     * always true here.
     */
    public final boolean failRequest(PaymentRequest request, boolean canceled,
                                String errorCode, String errorType, String errorMessage) {
        if (request == null) {
            return false;
        }
        synchronized (request) {
            if (request.completed) {
                return false;
            }
            request.completed = true;
        }
        finishRequest(request);
        UnityChatPlugin.notifyPayFailure(canceled, request.transactionType, request.productId,
                request.remark, errorCode, errorType, errorMessage, request.orderId,
                request.requestId, request.clientAttemptId, true);
        return true;
    }

    /**
     * Sets the same completed flag without reporting anything. A success path calls this first, so
     * a later failRequest on that request returns false and stays silent.
     */
    public final boolean markRequestDone(PaymentRequest request) {
        if (request != null) {
            synchronized (request) {
                if (request.completed) {
                    return false;
                }
                request.completed = true;
                return true;
            }
        }
        return false;
    }

    /**
     * A null or OK result does nothing and returns false. ITEM_ALREADY_OWNED closes the request
     * without a report. USER_CANCELED is reported with canceled=true and code "cancelled". Any
     * other code is reported as "googleplay_" plus the code, for example 6 gives "googleplay_6".
     */
    public final boolean handleBillingError(PaymentRequest request, BillingResult billingResult) {
        if (billingResult == null) {
            return false;
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            return false;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            markRequestDone(request);
            finishRequest(request);
            return false;
        }
        boolean canceled = billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED;
        return failRequest(request, canceled, canceled ? "cancelled" : "googleplay_" + billingResult.getResponseCode(),
                String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
    }

    public final void matchPurchase(PaymentRequest request, Purchase purchase) {
        matchPurchase(request, purchase, false);
    }

    /**
     * A match needs the purchase to contain request.productId, an account id equal to
     * request.orderId (or, when allowed, a missing or empty one), and a PURCHASED or PENDING
     * state. For example, if orderId is "42", a purchase with account id "42" matches. A purchase
     * with an empty account id matches only from processPurchaseUpdate, which allows that case.
     */
    public final void matchPurchase(PaymentRequest request, Purchase purchase, boolean allowMissingObfuscatedAccountId) {
        if (request != null && purchase != null
                && purchase.getProducts().contains(request.productId)) {
            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
            String accountId = accountIdentifiers == null ? null : accountIdentifiers.getObfuscatedAccountId();
            boolean accountMatch = request.orderId.equals(accountId)
                    || (allowMissingObfuscatedAccountId && (accountId == null || accountId.length() == 0));
            if (accountMatch && (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    || purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)) {
                markRequestDone(request);
                finishRequest(request);
            }
        }
    }

    /**
     * Without an activity, the key is returned wrapped, for example "String(payment_busy)".
     */
    public final String localize(String key, Object... arguments) {
        return activity != null ? ViewUtils.getFormattedString(activity, key, arguments) : "String(" + key + ")";
    }

    /**
     * OK calls deliverPurchase again with progress, which counts toward the six-attempt limit. It
     * runs from onPostExecute, so it is built on the main thread.
     */
    public void showDeliverFailedDialog(final Purchase purchase, final String info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(localize("payment_deliver_failed") + " : " + info);

        builder.setPositiveButton(localize("app_ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                deliverPurchase(purchase, true);
            }
        });

        builder.setNegativeButton(localize("app_cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Set by setActivity. It is used for the client builder, dialogs, toasts, localize and
     * launching flows.
     */
    public Activity activity = null;

    //初始化的时候就将当前所有的订单全部统一暂时执行，
    //在同步成功之前不能继续执行订单发货
    public List<Purchase> pendingPurchases = new ArrayList<>();
    /**
     * Holds payment JSON strings queued by doPayment while the client is missing. They are
     * replayed by processPendingPurchase after a successful setup, or failed by
     * failPendingRequests when setup fails.
     */
    public List<String> pendingOrderRequests = new ArrayList<>();

    //订单重试次数
    public HashMap<String, Integer> retryCounts = new HashMap<>();

    //订单请求和回复
    public int paymentState = BillingStateConstant.Idle;
    /**
     * The request between doPayment and its completion. doPayment refuses new payments while it is
     * set, and callbacks compare against it to ignore stale requests.
     */
    public volatile PaymentRequest orderRequest;
    /**
     * The request launched last. deliverPurchase matches it against incoming purchases.
     * finishRequest does not clear it.
     */
    public volatile PaymentRequest activeRequest;



    /**
     * Replaced on every initBilling and set to null by releaseBillingClient. Async callbacks check
     * it for null before going on.
     */
    public BillingClient billingClient = null;
    /**
     * Keyed by product id. It is filled by the inventory query and by single-product fetches, and
     * OrderRequestTask checks it before querying.
     */
    public HashMap<String, ProductDetails> productDetailsCache = new HashMap<>();
    /**
     * Holds doPayment's showProgress argument. Its negation decides whether deliveries triggered
     * by purchase updates or owned items show progress.
     */
    public boolean silentPurchase = false;


    /**
     * Ids from addProductIds still waiting for a price query. Cleared only after a successful,
     * non-empty details answer.
     */
    public ArrayList<String> productIds = new ArrayList<>();//待查询价格的产品ID

}
