/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * the token that reports a sale made through an external link.
 */
package com.android.billingclient.api;

public class BillingProgramReportingDetails {
    private final String externalTransactionToken;

    BillingProgramReportingDetails(String externalTransactionToken) {
        this.externalTransactionToken = externalTransactionToken;
    }

    public String getExternalTransactionToken() {
        return externalTransactionToken;
    }
}
