/*
 * Connects the Amazon in-app purchasing service to the app's payment server and to Unity. onCreate
 * opens a PurchaseManager session and registers an AmazonPurchaseListener with the current Unity
 * activity, while onResume and queryInventory ask the service for user data and purchase updates.
 * deliverProduct fetches an order id from the server in the background, then starts the Amazon
 * purchase and maps the request id to that order id. processPurchase posts the receipt to the
 * server's deliver endpoint, records the purchase on a usable response and notifies Unity on
 * success. A numeric state shared with the base class gates these steps: payment needs state 9,
 * delivery sets 8 and later 9, and payment sets 5.
 */
package app.store.amazon;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.lorrotor.androidplugin.UnityChatPlugin;
import com.lorrotor.androidplugin.ViewUtils;
import com.unity3d.player.UnityPlayer;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.HttpClient;

public class AmazonPurchaseManager extends BillingManager {

    /**
     * Reassigned from UnityChatPlugin.HttpHost before each server request, so a changed host is
     * picked up on the next call.
     */
    public String serverUrl = UnityChatPlugin.HttpHost;
    /**
     * Null until onCreate runs, so onResume, onDestroy and the delivery callback all depend on
     * onCreate having been called first.
     */
    public PurchaseManager session;

    public void onResume() {
        Log.e("hero","hero: onResume");
        // Reopens the database session before asking for updates, since onDestroy closes it.
        session.open();
        Log.d("hero", "onResume: call getUserData");
        PurchasingService.getUserData();
        Log.d("hero", "onResume: getPurchaseUpdates");
        // Passing false asks Amazon only for updates since the last call rather than the whole
        // purchase history.
        PurchasingService.getPurchaseUpdates(false);
    }

    public void doInit(final Boolean withProgress) {
        Log.e("hero","hero: doInit");
        // Returns without doing anything while the flags show billing as unavailable and
        // unsupported.
        if (billingUnavailable && !billingSupported) {
            return;
        }

        // State 9 is the only state in which deliverProduct will start a payment.
        setState(9);
        billingUnavailable = billingSupported = true;

        // Query the inventory only when no pending purchase was processed
        final boolean pending = processPendingPurchase(withProgress);
        if (pending == false) {
            queryInventory(withProgress);
        }
    }

    public void onCreate() {
        Log.e("hero","hero: onCreate");
        session = new PurchaseManager();
        session.open();

        final AmazonPurchaseListener purchasingListener = new AmazonPurchaseListener(session);

        Log.d("hero", "onCreate: registering PurchasingListener");
        // Register the PurchasingListener that will react to all purchasing events.
        PurchasingService.registerListener(UnityPlayer.currentActivity, purchasingListener);
        Log.d("hero", "IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE);
    }
    public void onDestroy() {
        session.close();
    }

    public static PurchaseManager getSession(AmazonPurchaseManager instance) {
        return  instance.session;
    }
    /**
     * Needs billing to be available, with an error shown otherwise; showFeedback controls whether
     * progress, errors and the success toast are shown.
     */
    public void processPurchase(final Receipt receipt, final UserData userData, final String requestId, final boolean showFeedback) {
        Log.d("hero", "hero: processPurchase 1");
        if (!billingSupported && billingUnavailable) {
            String tip = ViewUtils.getFormattedString(UnityPlayer.currentActivity, "payment_not_support");
            showError(tip);
            return;
        }
        setState(8);

        final String receiptId = receipt.getReceiptId();
        final String productId = receipt.getSku();
        // The SKU itself is sent as the transaction type.
        final String productType = productId;
        final Date startDate = receipt.getPurchaseDate();

        JSONObject doc = new JSONObject();
        String orderId;
        try {
            // The order id comes from receiptToSku first; otherwise it comes from the stored
            // record for this receipt and user; with neither, none is sent.
            AmazonPurchaseManager ins = BillingManager.getInstance();

            if(ins.receiptToSku.containsKey(receiptId)){
                orderId = ins.receiptToSku.get(receiptId);
                doc.put("orderId", orderId);
            }else{
                PurchaseManager.Entry entry = ins.session.database.getPurchaseRecord(receiptId, userData.getUserId());
                orderId = entry != null ? entry.getOrderId() : null;
                doc.put("orderId", orderId);
            }

            doc.put("receiptId", receiptId);
            doc.put("requestId", requestId);
            doc.put("transactionType", productType);

            // A missing purchase date is sent as a single space, not left out.
            if (startDate != null) {
                try {
                    doc.put("purchaseDate", startDate.toString());
                } catch (NullPointerException e){
                    Log.d("hero", "hero" + "purchaseDate is null");
                }

            } else
                doc.put("purchaseDate", " ");
            doc.put("userData", userData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("hero", "Process Purchase :" + doc.toString());
        if(showFeedback)
            showProgress();

        String url1;
        // Marks the receipt as being delivered; the callback removes the mark whatever the
        // response is.
        this.extras.put(receiptId, "1");
        this.serverUrl = UnityChatPlugin.HttpHost;
        // currentRequestId keeps the deliver URL, which deliverProduct's re-init check later needs
        // to be non-empty.
        currentRequestId = this.serverUrl + "?r=pay/amazon/deliver";

        Log.d("hero", "_deliverUrl: " + currentRequestId);
        // With host H the request goes to H?r=pay/amazon/deliver&isAmazon=1.
        url1 = currentRequestId + "&isAmazon=1";
        HttpClient.postAsync(url1, doc.toString(), new HttpClient.ResponseCallback() {
            @Override
            public void onResult(String data) {
                Log.d("hero","processPurchase onRequestResult :");
                // The state returns to 9 before any result check, so a failed delivery still
                // leaves payments possible.
                setState(9);
                JSONObject result = null;

                final String receiptId = receipt.getReceiptId();
                try {
                    result = new JSONObject(data);
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }
                if (extras.containsKey(receiptId)) {
                    extras.remove(receiptId);
                }

                // A response that fails to parse counts as a failed delivery, and the purchase is
                // not recorded.
                if (null == result)  {
                    Log.e("hero","purcahse json is null");
                    if(showFeedback)
                    {
                        String detail = ViewUtils.getFormattedString(UnityPlayer.currentActivity, "payment_deliver_failed");
                        AmazonPurchaseManager.this.showError(detail);
                    }
                    return;
                } else {
                    // A non-zero local error from HttpClient also ends the delivery without
                    // recording it.
                    int error = HttpClient.localError(result);
                    if (error != 0) {
                        Log.e("hero","purcahse local error is: " + error);
                        if(showFeedback) {
                            String detail = ViewUtils.getFormattedString(UnityPlayer.currentActivity, "payment_deliver_failed");
                            AmazonPurchaseManager.this.showError(detail);
                        }
                        return;
                    }
                }

                final PurchaseManager db = getSession(AmazonPurchaseManager.this);
                // The purchase is recorded once the response passes the parse and local-error
                // checks, before the Deliver check, so it is stored even when that check fails.
                db.recordPurchase(receipt, userData, requestId);

                // A non-zero result from validateResponse means the response lacks a valid Deliver
                // part.
                if(validateResponse(result, "Deliver", new String[0], true) != 0) {
                    Log.e("hero","purcahse json not include Deliver: ");
                    if(showFeedback) {
                        String detail = ViewUtils.getFormattedString(UnityPlayer.currentActivity, "payment_deliver_failed");
                        AmazonPurchaseManager.this.showError(detail);
                    }
                }
                else{

                    Log.d("hero", "Verify and deliver success, receiptId: " + receipt.getReceiptId() + ", result: " + result);


                    // optString gives an empty string when the server sends no remark.
                    final String des =  result.optString("remark");
                    UnityChatPlugin.notifyPaySuccess(receipt.getSku(), des);

                    if(showFeedback){
                        Activity activity = UnityPlayer.currentActivity;
                        Toast.makeText(activity, ViewUtils.getFormattedString(activity, "paymet_done_ok"), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    public void queryInventory(boolean withProgress) {
        Log.e("hero","hero: queryInventory");
        if (withProgress)
            showProgress();

        setState(9);
        Log.d("hero", "onResume: call getUserData");
        PurchasingService.getUserData();
        Log.d("hero", "onResume: getPurchaseUpdates");
        PurchasingService.getPurchaseUpdates(false);
    }

    /**
     * Gets an order id for the item from the server and then starts the Amazon purchase; retry set
     * to true skips the re-init path and the progress display.
     */
    @Override
    public void deliverProduct(final String item, Boolean retry) {
        Log.e("hero","hero: doPayment");
        final String itemId = item;
        final String notifyUrl = UnityChatPlugin.HttpHost;
        // currentSku is set to the get-order-id URL here, so it is always non-empty in the check
        // below.
        currentSku = notifyUrl + "?r=pay/amazon/getorderid";

        if (!billingSupported && billingUnavailable) {
            Log.e("hero", "hero: Billing service unavailable on device.");
            return;
        }
        // Queue the item and initialize again before paying
        if (!retry && getState() == 0 && currentSku != null && currentSku.length() > 0 && lookupKey != null && lookupKey.length() > 0 && currentRequestId != null && currentRequestId.length() > 0) {
            // The item is only queued here; this call returns without asking for an order id.
            pendingSkus.add(itemId);
            Log.d("hero", "DO PAY INIT BEFORE PAYMENT, LAST INIT IS FAILED");
            showProgress();
            doInit(true);
            return;
        }

        // Any state other than 9, such as 5 during a payment or 8 during a delivery, is reported
        // as busy.
        if(getState() != 9){
            String detail = ViewUtils.getFormattedString(UnityPlayer.currentActivity, "payment_busy");
            showError(detail);
            Log.d("hero","payment_busy......");
            return;
        }

        if(!retry){
            showProgress();
        }

        // State 5 marks a payment in progress and makes any other payment request report busy.
        setState(5);

        Log.d("hero","herodoPayment asnycPostHttpRequest :" + currentSku);
        new AsyncTask<Void, Void, JSONObject>() {

            @Override
            protected JSONObject doInBackground(Void... voids) {
                try {

                    serverUrl = UnityChatPlugin.HttpHost;
                    Log.d("tttt", "AmazonManager getorderid url: " + serverUrl);
                    String url2 = serverUrl;
                    Log.d("tttt", "AmazonManager getorderid url2: " + url2);
                    // Sends the item's UTF-8 bytes as the body with r=pay/amazon/getorderid as a
                    // parameter, and reads the reply as JSON.
                    String rtn = new HttpClient.RequestBuilder2(url2).
                            appendParams("r", "pay/amazon/getorderid").
                            setBody(item.toString().getBytes("utf-8")).getString();
                    JSONObject ret = new JSONObject(rtn);
                    return ret;
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject ret) {
                if (ret == null) {
                    return;
                }
                ret.toString();
                // Missing "item" or "orderId" fields come back as empty strings.
                String itemPayId = ret.optString("item");
                String orderId = ret.optString("orderId");
                Log.d("tttt", "AmazonPaymentManager call doSdkPay :" + itemPayId);

                final RequestId requestId = PurchasingService.purchase(itemPayId);
                // requestSkus keys the order id by the purchase's request id string.
                requestSkus.put(requestId.toString(), orderId);
            }
        }.execute();
    }
}
