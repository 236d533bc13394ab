package com.mitanor.purchases;

import android.util.Base64;

import com.mitanor.core.DemicApp;
import com.mitanor.stubs.AppStore;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Google Play. Each purchase must carry a signature that the app's licence key verifies.
 */
public class GoogleAppStoreAdapter extends AndroidAppStoreAdapter {
    private final String licenseKey;

    /**
     * The licence key is the base64 public key of the app, given in three parts.
     */
    public GoogleAppStoreAdapter(ProductStore productStore, String key1, String key2, String key3) {
        super(DemicApp.getInstance(), productStore);
        // Parts are joined in order, with nothing between them.
        licenseKey = key1 + key2 + key3;
    }

    /**
     * Checks the SHA1withRSA signature of the product id against the licence key; a key or a
     * signature that cannot be read fails the check.
     */
    @Override
    protected boolean verifyPurchase(AppStore.Receipt receipt) {
        try {
            // The key is decoded again on every check.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(licenseKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            // The signed data is the product id in UTF-8.
            signature.update(receipt.productId.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(receipt.signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
