/*
 * Keeps three caller-set lists of product ids and the product list the app store reported, and
 * answers lookups by matching ids against that reported list. Purchased ids are stored as one
 * comma-joined string under a single user-value key through the core API and are parsed again on
 * every query, so each check reads the stored value rather than a copy held here.
 */
package com.mitanor.purchases;

import com.mitanor.core.CoreApi;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the product ids the game offers and the products the app store reported. The purchased
 * ids are kept in the user values, so they outlast a restart.
 */
public class ProductStoreJava extends ProductStore {
    /**
     * The stored value is the purchased ids joined by commas, such as "a,b".
     */
    static final String PURCHASED_KEY = "purchasedProducts";

    private final CoreApi core;
    /**
     * Each setter stores the caller's list itself rather than a copy, and each getter hands it
     * back the same way.
     */
    private ArrayList<String> availableProductIds = new ArrayList<>();
    private ArrayList<String> restorableProductIds = new ArrayList<>();
    private ArrayList<String> unlockableProductIds = new ArrayList<>();
    private ArrayList<Product> products = new ArrayList<>();

    public ProductStoreJava(CoreApi core) {
        this.core = core;
    }

    public void setAvailableProductIds(ArrayList<String> productIds) {
        availableProductIds = productIds;
    }

    public ArrayList<String> getAvailableProductIds() {
        return availableProductIds;
    }

    public void setRestorableProductIds(ArrayList<String> productIds) {
        restorableProductIds = productIds;
    }

    public ArrayList<String> getRestorableProductIds() {
        return restorableProductIds;
    }

    public void setUnlockableProductIds(ArrayList<String> productIds) {
        unlockableProductIds = productIds;
    }

    public ArrayList<String> getUnlockableProductIds() {
        return unlockableProductIds;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public ArrayList<Product> getAvailableProducts() {
        // The result follows the order of availableProductIds, not the order the store reported.
        return getProductsById(availableProductIds);
    }

    public ArrayList<Product> getRestorableProducts() {
        return getProductsById(restorableProductIds);
    }

    /**
     * The reported products with the given ids, in the order of the ids; ids the store did not
     * report are left out.
     */
    private ArrayList<Product> getProductsById(ArrayList<String> productIds) {
        ArrayList<Product> result = new ArrayList<>();
        for (String productId : productIds) {
            Product product = getProductById(productId);
            if (product != null) {
                result.add(product);
            }
        }
        return result;
    }

    /**
     * Returns null when the app store reported no product with that id.
     */
    public Product getProductById(String productId) {
        // A linear search; if the report held an id twice, the first product with it wins.
        for (Product product : products) {
            if (product.getProductId().equals(productId)) {
                return product;
            }
        }
        return null;
    }

    public void setProductPurchased(String productId) {
        ArrayList<String> purchased = getPurchasedProducts();
        // An id already stored is skipped, so buying it twice writes once and the string keeps one
        // copy.
        if (!purchased.contains(productId)) {
            purchased.add(productId);
            // The whole list is rewritten: stored "a" plus a new "b" becomes "a,b".
            core.setUserString(PURCHASED_KEY, String.join(",", purchased));
        }
    }

    public boolean getProductPurchased(String productId) {
        return getPurchasedProducts().contains(productId);
    }

    public ArrayList<String> getPurchasedProducts() {
        String purchased = core.getUserString(PURCHASED_KEY, "");
        // Splitting an empty string would give one empty id, so nothing stored is answered with an
        // empty list.
        if (purchased.isEmpty()) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList because Arrays.asList is fixed-size and setProductPurchased
        // adds to the result.
        return new ArrayList<>(Arrays.asList(purchased.split(",")));
    }

    public boolean getAllProductsPurchased() {
        // True when every available id has been bought; with no available ids this is true as
        // well.
        return getPurchasedProducts().containsAll(availableProductIds);
    }
}
