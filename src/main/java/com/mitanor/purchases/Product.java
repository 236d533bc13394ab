package com.mitanor.purchases;

/**
 * A product as the app store lists it: its id and its price in the player's currency.
 */
public final class Product {
    public Product(String productId, String localizedPrice) {
        this.mProductId = productId;
        this.mLocalizedPrice = localizedPrice;
    }

    final String mProductId;
    public String getProductId() { return this.mProductId; }

    /**
     * Display text such as "$2", not a number to compute with.
     */
    final String mLocalizedPrice;
    public String getLocalizedPrice() { return this.mLocalizedPrice; }
}
