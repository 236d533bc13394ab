/*
 * Declares the two outcomes of an HTTP request, a success carrying a short code and a string or a
 * network error, and a private proxy that forwards both to native methods along with a stored
 * native pointer.
 */
package com.mitanor.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HttpCallback {
    public abstract void onSuccess(short code, String error);

    public abstract void onNetworkError();

    private static final class CppProxy extends HttpCallback
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero pointer is rejected, so each forwarded call carries a nonzero native
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet lets nativeDestroy run at most once, even if explicit destruction and
            // finalization both happen, on the same thread or on different ones.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onSuccess(short code, String error)
        {
            native_onSuccess(this.nativeRef, code, error);
        }

        @Override
        public void onNetworkError()
        {
            native_onNetworkError(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);
        private native void native_onSuccess(long _nativeRef, short code, String error);
        private native void native_onNetworkError(long _nativeRef);
    }
}
