/*
 * Receives the Amazon in-app purchasing callbacks and routes each response by its request status
 * to the AdManager given at construction. Product data goes to the Unity plugin as a SKU-to-price
 * map and also to the callback. Purchase and purchase-update receipts go to
 * callback.handleReceipt. A successful purchase also maps its receipt id to the SKU recorded for
 * its request in the shared BillingManager singleton. Every purchase response ends by setting that
 * singleton's state to 9, which hides its progress dialog and is the only state in which
 * processPendingPurchase runs.
 */
package app.store.amazon;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.lorrotor.androidplugin.UnityChatPlugin;

import java.util.HashMap;

public class AmazonPurchaseListener implements PurchasingListener {
    public final AdManager callback;

    public AmazonPurchaseListener(AdManager callback) {
        this.callback = callback;
    }

    @Override
    public void onProductDataResponse(ProductDataResponse productDataResponse) {
        ProductDataResponse.RequestStatus status = productDataResponse.getRequestStatus();
        Log.d("tttt_AmazonPurchasingListener","onProductDataResponse: RequestStatus (" + status + ")");

        switch (status) {
            case SUCCESSFUL:
                Log.d("tttt_AmazonPurchasingListener", "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");
                Log.d("tttt_AmazonPurchasingListener", "Query inventory was successful.");
                // Keyed by SKU from every returned product. It is sent to Unity only when at least
                // one product came back, so an empty result sends nothing to the plugin but still
                // reaches the callback below.
                HashMap<String, String> prices = new HashMap();
                for (Product pd : productDataResponse.getProductData().values()) {

                    Log.d("tttt_AmazonPurchasingListener", "item:" + pd.getSku() + " " + pd.getPrice());
                    prices.put(pd.getSku(), pd.getPrice());
                }
                if(!prices.isEmpty()){
                    UnityChatPlugin.onGetSkuDetailPrice(prices);
                }
                Log.d("tttt_AmazonPurchasingListener", "onProductDataResponse: " + productDataResponse.getUnavailableSkus().size() + " unavailable skus");
                // Runs whether or not the price map was empty, so the callback always gets both
                // the product map and the unavailable SKUs on success.
                callback.handleProductData(productDataResponse.getProductData());
                callback.handleUnavailableSkus(productDataResponse.getUnavailableSkus());
                break;

            // Both statuses are reported the same way, through onRequestFailed with no payload.
            case FAILED:
            case NOT_SUPPORTED:
                Log.d("tttt_AmazonPurchasingListener", "onProductDataResponse: failed, should retry request");
                callback.onRequestFailed();
                break;
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        final String requestId = purchaseResponse.getRequestId().toString();
        final String userId = purchaseResponse.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = purchaseResponse.getRequestStatus();

        Log.d("tttt_AmazonPurchasingListener", "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus (" + status + ")");

        // Shared singleton, created on first use, whose requestSkus map holds the SKU recorded for
        // each started purchase request.
        BillingManager pm = BillingManager.getInstance();

        // Any throwable from receipt handling or the callback is printed and swallowed, so the
        // state change after the switch still runs.
        try {

            switch (status) {
                case SUCCESSFUL:
                    final Receipt receipt = purchaseResponse.getReceipt();

                    // Buyer id and marketplace are stored before the receipt is handed over.
                    callback.setUserData(purchaseResponse.getUserData().getUserId(), purchaseResponse.getUserData().getMarketplace());

                    Log.d("tttt_AmazonPurchasingListener", "onPurchaseResponse: receipt json:" + receipt.toJSON());
                    // Only requests with a recorded SKU get a receipt-to-SKU entry. For example,
                    // request R mapped to SKU S gives receiptToSku[receiptId] = S. The requestSkus
                    // entry stays in place.
                    if (pm.requestSkus.containsKey(requestId)) {
                        pm.receiptToSku.put(receipt.getReceiptId(), (String) pm.requestSkus.get(requestId));
                    }
                    callback.handleReceipt(receipt, purchaseResponse.getUserData(), requestId);

                    break;

                // Only logged: no callback is told, and control goes on to the state change below.
                case ALREADY_PURCHASED:
                    Log.d("tttt_AmazonPurchasingListener", "onPurchaseResponse: already purchased, should never get here for a consumable.");
                    break;

                case INVALID_SKU:
                    Log.d("tttt_AmazonPurchasingListener", "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");

                    Log.d("tttt_AmazonPurchasingListener", "onPurchaseResponse: failed so remove purchase request from local storage");
                    callback.onPurchaseFailed();
                    break;

                case FAILED:
                case NOT_SUPPORTED:
                    Log.d("tttt_AmazonPurchasingListener", "onPurchaseResponse: failed so remove purchase request from local storage");
                    callback.onPurchaseFailed();
                    break;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 9 is not one of the progress states in setState, so this hides the progress dialog. It
        // is also the state processPendingPurchase checks, so queued work can continue after any
        // outcome, including a swallowed exception.
        pm.setState(9);

    }


    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {

        Log.d("tttt_AmazonPurchasingListener", "onPurchaseUpdatesResponse: requestId (" + purchaseUpdatesResponse.getRequestId() + ") purchaseUpdatesResponseStatus (" + purchaseUpdatesResponse.getRequestStatus() + ") userId (" + purchaseUpdatesResponse.getUserData().getUserId() + ")");

        final PurchaseUpdatesResponse.RequestStatus status = purchaseUpdatesResponse.getRequestStatus();

        switch (status) {
            case SUCCESSFUL:
                // Every receipt in this page is handled with the same user data and this
                // response's request id.
                callback.setUserData(purchaseUpdatesResponse.getUserData().getUserId(), purchaseUpdatesResponse.getUserData().getMarketplace());
                for (final Receipt receipt : purchaseUpdatesResponse.getReceipts()) {
                    callback.handleReceipt(receipt, purchaseUpdatesResponse.getUserData(), purchaseUpdatesResponse.getRequestId().toString());
                }
                // When more pages exist, another request is issued with false so it does not
                // restart from the beginning. onPurchaseUpdatesFinished still fires for this page,
                // so it can fire once per page.
                if (purchaseUpdatesResponse.hasMore()) {
                    PurchasingService.getPurchaseUpdates(false);
                }
                callback.onPurchaseUpdatesFinished();
                break;

            case FAILED:
            case NOT_SUPPORTED:
                // Failure is reported through the same onRequestFailed used for product data.
                Log.d("tttt_AmazonPurchasingListener", "onProductDataResponse: failed, should retry request");
                callback.onRequestFailed();
                break;
        }

    }

    @Override
    public void onUserDataResponse(UserDataResponse userDataResponse) {
        Log.d("tttt_AmazonPurchasingListener", "onUserDataResponse");
        Log.d("tttt_AmazonPurchasingListener", "requestId (" + userDataResponse.getRequestId() + ") userIdRequestStatus: " + userDataResponse.getRequestStatus() + ")");

        UserDataResponse.RequestStatus status = userDataResponse.getRequestStatus();

        switch (status) {
            case SUCCESSFUL:
                Log.d("tttt_AmazonPurchasingListener", "SUCCESSFUL get user id (" + userDataResponse.getUserData().getUserId() + ", marketplace (" + userDataResponse.getUserData().getMarketplace() + ") ");
                callback.setUserData(userDataResponse.getUserData().getUserId(), userDataResponse.getUserData().getMarketplace());
                break;

            case FAILED:
            case NOT_SUPPORTED:
                Log.d("tttt_AmazonPurchasingListener", "FAILED, status code is " + status);
                // A failed lookup clears the stored user by passing null for both values.
                callback.setUserData(null, null);
                break;
        }
    }
}
