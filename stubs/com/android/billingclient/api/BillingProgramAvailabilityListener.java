/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * hears whether a billing program is available.
 */
package com.android.billingclient.api;

public interface BillingProgramAvailabilityListener {
    void onBillingProgramAvailabilityResponse(BillingResult billingResult, BillingProgramAvailabilityDetails details);
}
