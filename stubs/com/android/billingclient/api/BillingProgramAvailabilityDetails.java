/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * what the availability answer carries (nothing that the plug-in reads).
 */
package com.android.billingclient.api;

public class BillingProgramAvailabilityDetails {
}
