/*
 * Declares the product catalogue API: three separate id lists (available, restorable, unlockable),
 * a full list of Product objects with filtered views and lookup by id, and per-product purchase
 * flags. create always returns a ProductStoreJava built on the given CoreApi. The nested CppProxy
 * keeps no catalogue data in Java. Each call goes, with its stored handle, to a matching native
 * method, so all state lives on the native side. Nothing here ties the id lists to the product
 * list, and any such link belongs to the implementation.
 */
package com.mitanor.purchases;

import com.mitanor.core.CoreApi;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The product store; instances come from create, which builds ProductStoreJava. The nested proxy
 * would wrap a native handle, so that every method below ran against native state.
 */
public abstract class ProductStore {

    /**
     * Setters take the concrete ArrayList type rather than List, so callers must build one; this
     * abstract layer sets no rule on null or duplicate ids.
     */
    abstract public void setAvailableProductIds(ArrayList<String> productIds);

    abstract public ArrayList<String> getAvailableProductIds();

    abstract public void setRestorableProductIds(ArrayList<String> productIds);

    abstract public ArrayList<String> getRestorableProductIds();

    abstract public void setUnlockableProductIds(ArrayList<String> productIds);

    abstract public ArrayList<String> getUnlockableProductIds();

    abstract public void setProducts(ArrayList<Product> products);

    abstract public ArrayList<Product> getProducts();

    /**
     * Unlike the id getters above, this and getRestorableProducts return Product objects rather
     * than strings.
     */
    abstract public ArrayList<Product> getAvailableProducts();

    abstract public ArrayList<Product> getRestorableProducts();

    /**
     * What comes back for an id that matches no product is left to the subclass.
     */
    abstract public Product getProductById(String productId);

    /**
     * Takes no flag, so this API can only mark a product purchased; no method here clears that
     * mark.
     */
    abstract public void setProductPurchased(String productId);

    abstract public boolean getProductPurchased(String productId);

    /**
     * Despite its name, it returns product ids as strings, not Product objects.
     */
    abstract public ArrayList<String> getPurchasedProducts();

    abstract public boolean getAllProductsPurchased();

    /**
     * Returns the Java store built around the given core.
     */
    public static ProductStore create(CoreApi core)
    {
        // Each call builds a new store, so two calls with the same core give independent
        // instances.
        return new ProductStoreJava(core);
    }

    /**
     * Forwards each abstract method to a private native method named with a native_ prefix,
     * passing nativeRef first. Its only Java-side state is the handle and the destroyed flag.
     */
    private static final class CppProxy extends ProductStore
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected here, so every native call made later receives a nonzero
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet returns the old value atomically, so only the first call sees false.
            // nativeDestroy then runs at most once, even if destroy is called twice, from two
            // threads, or again by finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native side if the proxy is garbage-collected without an explicit
            // destroy. The flag stops a double release.
            destroy();
            super.finalize();
        }

        public void setAvailableProductIds(ArrayList<String> productIds)
        {
            native_setAvailableProductIds(this.nativeRef, productIds);
        }
        private native void native_setAvailableProductIds(long _nativeRef, ArrayList<String> productIds);

        public ArrayList<String> getAvailableProductIds()
        {
            return native_getAvailableProductIds(this.nativeRef);
        }
        private native ArrayList<String> native_getAvailableProductIds(long _nativeRef);

        public void setRestorableProductIds(ArrayList<String> productIds)
        {
            native_setRestorableProductIds(this.nativeRef, productIds);
        }
        private native void native_setRestorableProductIds(long _nativeRef, ArrayList<String> productIds);

        public ArrayList<String> getRestorableProductIds()
        {
            return native_getRestorableProductIds(this.nativeRef);
        }
        private native ArrayList<String> native_getRestorableProductIds(long _nativeRef);

        public void setUnlockableProductIds(ArrayList<String> productIds)
        {
            native_setUnlockableProductIds(this.nativeRef, productIds);
        }
        private native void native_setUnlockableProductIds(long _nativeRef, ArrayList<String> productIds);

        public ArrayList<String> getUnlockableProductIds()
        {
            return native_getUnlockableProductIds(this.nativeRef);
        }
        private native ArrayList<String> native_getUnlockableProductIds(long _nativeRef);

        public void setProducts(ArrayList<Product> products)
        {
            native_setProducts(this.nativeRef, products);
        }
        private native void native_setProducts(long _nativeRef, ArrayList<Product> products);

        public ArrayList<Product> getProducts()
        {
            return native_getProducts(this.nativeRef);
        }
        private native ArrayList<Product> native_getProducts(long _nativeRef);

        public ArrayList<Product> getAvailableProducts()
        {
            return native_getAvailableProducts(this.nativeRef);
        }
        private native ArrayList<Product> native_getAvailableProducts(long _nativeRef);

        public ArrayList<Product> getRestorableProducts()
        {
            return native_getRestorableProducts(this.nativeRef);
        }
        private native ArrayList<Product> native_getRestorableProducts(long _nativeRef);

        public Product getProductById(String productId)
        {
            return native_getProductById(this.nativeRef, productId);
        }
        private native Product native_getProductById(long _nativeRef, String productId);

        public void setProductPurchased(String productId)
        {
            native_setProductPurchased(this.nativeRef, productId);
        }
        private native void native_setProductPurchased(long _nativeRef, String productId);

        public boolean getProductPurchased(String productId)
        {
            return native_getProductPurchased(this.nativeRef, productId);
        }
        private native boolean native_getProductPurchased(long _nativeRef, String productId);

        public ArrayList<String> getPurchasedProducts()
        {
            return native_getPurchasedProducts(this.nativeRef);
        }
        private native ArrayList<String> native_getPurchasedProducts(long _nativeRef);

        public boolean getAllProductsPurchased()
        {
            return native_getAllProductsPurchased(this.nativeRef);
        }
        private native boolean native_getAllProductsPurchased(long _nativeRef);
    }
}
