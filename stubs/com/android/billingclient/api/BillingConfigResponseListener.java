/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * hears the store's country.
 */
package com.android.billingclient.api;

public interface BillingConfigResponseListener {
    void onBillingConfigResponse(BillingResult billingResult, BillingConfig billingConfig);
}
