/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * the (empty) question for the store's country.
 */
package com.android.billingclient.api;

public class GetBillingConfigParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public GetBillingConfigParams build() {
            return new GetBillingConfigParams();
        }
    }
}
