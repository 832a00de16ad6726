/*
 * Declares the callbacks that an implementer receives, built from the Amazon in-app purchasing
 * SDK's Product, Receipt and UserData types. It holds no state, and it asks for no order among its
 * calls.
 */
package app.store.amazon;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import java.util.Map;
import java.util.Set;

/**
 * What AmazonPurchaseListener hands Amazon's answers to: the products, the user, each receipt, and the failures.
 */
public interface AdManager {
    void handleProductData(Map<String, Product> productData);

    void handleUnavailableSkus(Set<String> unavailableSkus);

    void onRequestFailed();

    /* Both are null when Amazon could not tell the user. */
    void setUserData(String userId, String marketplace);

    void handleReceipt(Receipt receipt, UserData userData, String requestId);

    void onPurchaseFailed();

    void onPurchaseUpdatesFinished();
}
