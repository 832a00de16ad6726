/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * hears how a purchase sheet ended.
 */
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
