package com.mitanor.purchases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mitanor.imperson8.AndroidProduct;
import com.mitanor.stubs.AppStore;

import java.util.ArrayList;

/**
 * The device's app store on Android. Its answers go out as the broadcasts the screens listen for,
 * each with the productId extra where there is a product.
 */
public abstract class AndroidAppStoreAdapter extends AppStoreAdapter {
    static final String PRODUCTS_RECEIVED = "com.mitanor.purchases.ProductsReceived";
    static final String PRODUCTS_FAILED = "com.mitanor.purchases.ProductsFailed";
    static final String PRODUCT_PURCHASED = "com.mitanor.purchases.ProductPurchased";
    static final String PURCHASE_FAILED = "com.mitanor.purchases.PurchaseFailed";
    static final String PRODUCT_RESTORED = "com.mitanor.purchases.ProductRestored";

    protected final Context context;
    protected final ProductStore productStore;
    /**
     * Set once products arrive; a later failure never clears it.
     */
    private boolean productsReceived = false;

    protected AndroidAppStoreAdapter(Context context, ProductStore productStore) {
        this.context = context;
        this.productStore = productStore;
    }

    /**
     * Whether a purchase the store reports is genuine.
     */
    protected abstract boolean verifyPurchase(AppStore.Receipt receipt);

    public void initAdapter() {
    }

    public void onCreate(Activity activity) {
    }

    /**
     * Restores what the store reports as owned.
     */
    public void onResume(Activity activity) {
        // Runs on every resume, so each owned product is broadcast again each time.
        for (AppStore.Receipt receipt : AppStore.getOwnedPurchases()) {
            if (verifyPurchase(receipt)) {
                sendBroadcast(PRODUCT_RESTORED, receipt.productId);
            }
        }
    }

    public boolean getProductsReceived() {
        return productsReceived;
    }

    /**
     * Asks the store for the available products and hands them to the product store.
     */
    public void getProducts() {
        ArrayList<Product> products = new ArrayList<>();
        for (AndroidProduct product : AppStore.queryProducts(productStore.getAvailableProductIds())) {
            products.add(new Product(product.getProductId(), product.getPrice()));
        }
        // An empty answer counts as a failure and leaves productsReceived as it was.
        if (products.isEmpty()) {
            sendBroadcast(PRODUCTS_FAILED, null);
            return;
        }
        // Products are stored before the flag and broadcast, so receivers find them in place.
        productStore.setProducts(products);
        productsReceived = true;
        sendBroadcast(PRODUCTS_RECEIVED, null);
    }

    @Override
    public void purchaseProduct(String productId, int clientData) {
        AppStore.Receipt receipt = AppStore.purchase(productId);
        // A null receipt fails the purchase just as a failed check does.
        if (receipt != null && verifyPurchase(receipt)) {
            sendBroadcast(PRODUCT_PURCHASED, productId);
        } else {
            sendBroadcast(PURCHASE_FAILED, productId);
        }
    }

    protected void sendBroadcast(String action, String productId) {
        Intent intent = new Intent(action);
        // Limited to this app's package, so only its own receivers get it.
        intent.setPackage(context.getPackageName());
        // Null for the product list broadcasts.
        intent.putExtra("productId", productId);
        context.sendBroadcast(intent);
    }
}
