/*
 * Passes purchase requests straight to the app store adapter and product id lists to the product
 * store, keeping only the id of the product currently shown, which starts as an empty string.
 */
package com.mitanor.purchases;

import java.util.ArrayList;

/**
 * Remembers the product being bought and hands purchases to the app store adapter.
 */
public class PurchasesControllerJava extends PurchasesController {
    private final ProductStore store;
    private final AppStoreAdapter adapter;
    private String currentProduct = "";

    public PurchasesControllerJava(ProductStore store, AppStoreAdapter adapter) {
        this.store = store;
        this.adapter = adapter;
    }

    public void setCurrentProduct(String productId) {
        currentProduct = productId;
    }

    public String getCurrentProduct() {
        return currentProduct;
    }

    public void purchaseProduct(String productId, int clientData) {
        // The adapter alone reports the outcome; this call returns nothing and records nothing
        // here.
        adapter.purchaseProduct(productId, clientData);
    }

    public void setProductIds(ArrayList<String> productIds) {
        store.setAvailableProductIds(productIds);
    }

    public ArrayList<String> getAvailableProductIds() {
        return store.getAvailableProductIds();
    }
}
