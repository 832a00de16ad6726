/*
 * Plain stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves:
 * the account id that the purchase sheet was given.
 */
package com.android.billingclient.api;

public class AccountIdentifiers {
    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }
}
