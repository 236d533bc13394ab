package com.mitanor.stubs;

import com.mitanor.imperson8.AndroidProduct;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * STAND-IN for the device's app store (Google Play or the Amazon Appstore), which is a billing
 * service that can't be had here. It lists each product asked for at one price, and answers
 * unpaid: no purchase completes and nothing is owned, unless a test's own call owns a product or
 * lets purchases through. It signs nothing, so a receipt's signature is empty.
 */
public final class AppStore {
    public static final String PRICE = "$0.99";

    private static final LinkedHashSet<String> owned = new LinkedHashSet<>();
    private static boolean purchasesGoThrough = false;

    private AppStore() {
    }

    /**
     * A completed purchase: the product bought and the store's signature of it.
     */
    public static final class Receipt {
        public final String productId;
        public final String signature;

        Receipt(String productId, String signature) {
            this.productId = productId;
            this.signature = signature;
        }
    }

    public static ArrayList<AndroidProduct> queryProducts(ArrayList<String> productIds) {
        ArrayList<AndroidProduct> products = new ArrayList<>();
        for (String productId : productIds) {
            // One fixed price for all; the real store gives each product's own price.
            products.add(new AndroidProduct(productId, productId, "", PRICE));
        }
        return products;
    }

    /**
     * Returns the receipt, or null when the purchase did not complete.
     */
    public static Receipt purchase(String productId) {
        if (!purchasesGoThrough) {
            return null;
        }
        owned.add(productId);
        // Signature left empty; Google Play signs every purchase.
        return new Receipt(productId, "");
    }

    public static ArrayList<Receipt> getOwnedPurchases() {
        ArrayList<Receipt> receipts = new ArrayList<>();
        for (String productId : owned) {
            receipts.add(new Receipt(productId, ""));
        }
        return receipts;
    }

    /** For tests: the player owns the product. */
    public static void own(String productId) {
        owned.add(productId);
    }

    /** For tests: purchases complete, or again do not. */
    public static void setPurchasesGoThrough(boolean goThrough) {
        purchasesGoThrough = goThrough;
    }

    /** For tests: back to unpaid, owning nothing. */
    public static void reset() {
        owned.clear();
        purchasesGoThrough = false;
    }
}
