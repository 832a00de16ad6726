/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * hears the end of the connection setup.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
