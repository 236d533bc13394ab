/*
 * Declares the purchase controller API: select a current product, request a purchase with an int
 * of client data, and set and read product ids. create hands a ProductStore and an AppStoreAdapter
 * to PurchasesControllerJava. Its parameter named controller is the store and provider is the
 * adapter. The nested CppProxy instead forwards each call, with its stored native handle, to a
 * matching native method.
 */
package com.mitanor.purchases;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The purchase controller, created from a store and an adapter as PurchasesControllerJava; the
 * nested proxy would reach a native one.
 */
public abstract class PurchasesController {

    abstract public void setCurrentProduct(String productId);

    abstract public String getCurrentProduct();

    /**
     * clientData passes through the proxy unchanged, and its meaning is up to the implementation.
     */
    abstract public void purchaseProduct(String productId, int clientData);

    /**
     * The setter and getter have different names, and whether getAvailableProductIds returns
     * exactly what was set depends on the implementation.
     */
    abstract public void setProductIds(ArrayList<String> productIds);

    abstract public ArrayList<String> getAvailableProductIds();

    /**
     * Builds the Java controller around the given store and adapter.
     */
    public static PurchasesController create(ProductStore controller, AppStoreAdapter provider)
    {
        // Builds a new controller on each call, with no caching.
        return new PurchasesControllerJava(controller, provider);
    }

    /**
     * Follows the same pattern as ProductStore.CppProxy: a nonzero handle, a once-only destroy and
     * native_-prefixed forwarding methods.
     */
    private static final class CppProxy extends PurchasesController
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // The atomic swap makes sure nativeDestroy runs once, whether the first release comes
            // from destroy or from finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        public void setCurrentProduct(String productId)
        {
            native_setCurrentProduct(this.nativeRef, productId);
        }
        private native void native_setCurrentProduct(long _nativeRef, String productId);

        public String getCurrentProduct()
        {
            return native_getCurrentProduct(this.nativeRef);
        }
        private native String native_getCurrentProduct(long _nativeRef);

        public void purchaseProduct(String productId, int clientData)
        {
            native_purchaseProduct(this.nativeRef, productId, clientData);
        }
        private native void native_purchaseProduct(long _nativeRef, String productId, int clientData);

        public void setProductIds(ArrayList<String> productIds)
        {
            native_setProductIds(this.nativeRef, productIds);
        }
        private native void native_setProductIds(long _nativeRef, ArrayList<String> productIds);

        public ArrayList<String> getAvailableProductIds()
        {
            return native_getAvailableProductIds(this.nativeRef);
        }
        private native ArrayList<String> native_getAvailableProductIds(long _nativeRef);
    }
}
