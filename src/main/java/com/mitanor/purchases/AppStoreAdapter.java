package com.mitanor.purchases;

/**
 * The app store as the purchases controller sees it.
 */
public abstract class AppStoreAdapter {
    /**
     * Starts a purchase; clientData is the request code the caller gave.
     */
    public abstract void purchaseProduct(String productId, int clientData);
}
