/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * a purchase, read from the JSON that Play signs. Only a test builds one itself, to hand to BillingClient.setNextPurchase.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String originalJson, signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public List<String> getProducts() {
        // Reads only the productId key, whereas Play's Purchase reads the productIds array first.
        return Collections.singletonList(json.optString("productId"));
    }

    public String getPurchaseToken() {
        // Reads only the purchaseToken key, whereas Play's Purchase tries the token key first.
        return json.optString("purchaseToken");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /* null when the sheet was given no account id */
    public AccountIdentifiers getAccountIdentifiers() {
        String id = json.optString("obfuscatedAccountId");
        return id.isEmpty() ? null : new AccountIdentifiers(id);
    }

    /* Play's JSON writes 4 for a pending purchase */
    public int getPurchaseState() {
        return json.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }
}
