/*
 * Plain stand-in for Amazon's in-app purchasing SDK (com.amazon.device.iap), which no registry serves:
 * the answer to a product data request (nothing here asks for product data).
 */
package com.amazon.device.iap.model;

import java.util.Map;
import java.util.Set;

/**
 * Nothing sets these fields here, so every getter gives null, unlike Amazon's answers.
 */
public final class ProductDataResponse {
    private RequestStatus requestStatus;
    private Map<String, Product> productData;
    private Set<String> unavailableSkus;

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public Map<String, Product> getProductData() {
        return productData;
    }

    public Set<String> getUnavailableSkus() {
        return unavailableSkus;
    }

    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }
}
