/*
 * Plain stand-in for Amazon's in-app purchasing SDK (com.amazon.device.iap), which no registry serves:
 * what a purchase gives the user. Only a test builds one itself, to hand to PurchasingService.addPurchase.
 */
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public final class Receipt {
    private final String receiptId, sku;
    private final Date purchaseDate;

    public Receipt(String receiptId, String sku, Date purchaseDate) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.purchaseDate = purchaseDate;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public JSONObject toJSON() {
        try {
            return new JSONObject().put("receiptId", receiptId).put("sku", sku).put("purchaseDate", purchaseDate);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
