/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * whether pending one-time purchases are allowed.
 */
package com.android.billingclient.api;

public class PendingPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PendingPurchasesParams params = new PendingPurchasesParams();

        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return params;
        }
    }
}
