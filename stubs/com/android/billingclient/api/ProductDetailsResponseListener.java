/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * hears the details of queried products.
 */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
