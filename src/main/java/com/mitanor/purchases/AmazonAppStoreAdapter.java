package com.mitanor.purchases;

import android.content.Context;

import com.mitanor.stubs.AppStore;

/**
 * The Amazon Appstore, on Fire devices. Its receipts carry no signature to check on the device.
 */
public class AmazonAppStoreAdapter extends AndroidAppStoreAdapter {
    public AmazonAppStoreAdapter(Context context, ProductStore productStore) {
        super(context, productStore);
    }

    @Override
    protected boolean verifyPurchase(AppStore.Receipt receipt) {
        // Every reported purchase is accepted, owned or new.
        return true;
    }
}
