/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * the store's country.
 */
package com.android.billingclient.api;

public class BillingConfig {
    private final String countryCode;

    BillingConfig(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
