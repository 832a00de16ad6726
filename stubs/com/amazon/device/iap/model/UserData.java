/*
 * Plain stand-in for Amazon's in-app purchasing SDK (com.amazon.device.iap), which no registry serves:
 * the signed-in user and the marketplace they buy in.
 */
package com.amazon.device.iap.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class UserData {
    private final String userId, marketplace;

    public UserData(String userId, String marketplace) {
        this.userId = userId;
        this.marketplace = marketplace;
    }

    public String getUserId() {
        return userId;
    }

    public String getMarketplace() {
        return marketplace;
    }

    @Override
    public String toString() {
        Map<String, String> json = new HashMap<>();
        json.put("userId", userId);
        json.put("marketplace", marketplace);
        return new JSONObject(json).toString();
    }
}
