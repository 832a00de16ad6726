/*
 * Keeps the Amazon purchase session: a receipt database that the first open() creates against the
 * current Unity activity, plus the user id and marketplace that setUserData reports. Receipts come
 * in through handleReceipt, which passes each one to the shared AmazonPurchaseManager unless that
 * manager's extras map already holds the receipt id. recordPurchase later writes the receipt's
 * row. Its order id comes from the same manager's receiptToSku map. The other callbacks only log.
 * open() has to run before recordPurchase or close(), because database stays null until then.
 */
package app.store.amazon;

import android.util.Log;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.unity3d.player.UnityPlayer;

import java.util.Map;
import java.util.Set;

/**
 * The Amazon purchase session. It keeps the receipt database open while the game runs, hands every receipt Amazon
 * reports to AmazonPurchaseManager.processPurchase, which delivers it to the game's server, and records a receipt
 * once the server has answered for it.
 */
public class PurchaseManager implements AdManager {
    private static final String TAG = "hero";

    /**
     * Null until the first open(). Later open() calls reuse the same instance and only call its
     * open() again.
     */
    public PurchaseDatabase database;
    /**
     * Set only by setUserData. Nothing in this class reads them.
     */
    public String userId, marketplace;

    public void open() {
        // Created once against UnityPlayer.currentActivity, so that activity has to exist by the
        // first open().
        if (database == null) {
            database = new PurchaseDatabase(UnityPlayer.currentActivity);
        }
        database.open();
    }

    public void close() {
        database.close();
    }

    /**
     * Stores the receipt with the server's order id for it, or an empty one when the order is not known here (a
     * receipt restored after the game stopped mid-purchase). A receipt already stored keeps its row.
     */
    public void recordPurchase(Receipt receipt, UserData userData, String requestId) {
        // The value stored under the receipt id in receiptToSku is written as the order id. When
        // the map has no entry, the empty string is stored, so the column never receives null.
        String orderId = BillingManager.getInstance().receiptToSku.get(receipt.getReceiptId());
        // The status is always PAID here. The user id comes from the UserData passed in, not from
        // the userId field.
        database.insertPurchase(receipt.getReceiptId(), requestId, userData.getUserId(),
                orderId != null ? orderId : "", PurchaseDatabase.PurchaseStatus.PAID);
    }

    /**
     * A receipt already being delivered (marked in extras) is left to that delivery. Progress and the result show
     * for a purchase the player started here (its request is in requestSkus); a restored receipt goes quietly.
     */
    @Override
    public void handleReceipt(Receipt receipt, UserData userData, String requestId) {
        AmazonPurchaseManager manager = BillingManager.getInstance();
        // If the receipt id is already a key in extras, nothing happens, so a receipt Amazon
        // reports twice while it is in flight is processed once.
        if (!manager.extras.containsKey(receipt.getReceiptId())) {
            manager.processPurchase(receipt, userData, requestId, manager.requestSkus.containsKey(requestId));
        }
    }

    @Override
    public void setUserData(String userId, String marketplace) {
        this.userId = userId;
        this.marketplace = marketplace;
    }

    @Override
    public void handleProductData(Map<String, Product> productData) {
        Log.d(TAG, "products: " + productData.keySet());
    }

    @Override
    public void handleUnavailableSkus(Set<String> unavailableSkus) {
        Log.d(TAG, "unavailable skus: " + unavailableSkus);
    }

    @Override
    public void onRequestFailed() {
        Log.e(TAG, "Amazon request failed");
    }

    /* The listener closes the progress dialog afterwards; the game is not told of Amazon failures. */
    @Override
    public void onPurchaseFailed() {
        Log.e(TAG, "Amazon purchase failed");
    }

    @Override
    public void onPurchaseUpdatesFinished() {
        Log.d(TAG, "Amazon purchase updates finished");
    }

    /**
     * One row of the purchases table (PurchaseDatabase reads it).
     */
    public static class Entry {
        /**
         * Every field stays null until its setter runs. Only userId and orderId have getters.
         */
        public String receiptId, userId, orderId, requestId;
        public PurchaseDatabase.PurchaseStatus status;

        public void setReceiptId(String receiptId) {
            this.receiptId = receiptId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setStatus(PurchaseDatabase.PurchaseStatus status) {
            this.status = status;
        }

        public String getUserId() {
            return userId;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
