/*
 * Plain stand-in for Amazon's in-app purchasing SDK (com.amazon.device.iap), which no registry serves:
 * a product and its price (only a product data answer carries one, and nothing here asks for product data).
 */
package com.amazon.device.iap.model;

/**
 * Nothing ever sets these fields here, so both getters give null, unlike the products in Amazon's
 * answers.
 */
public final class Product {
    private String sku, price;

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
