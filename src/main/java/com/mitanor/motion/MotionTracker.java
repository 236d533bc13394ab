/*
 * Accepts motion sensor readings three axes per call, and can be reset. createWithListener returns
 * the Java implementation bound to the listener that receives the results. CppProxy is a second
 * implementation that forwards every call, with its stored handle, to native methods.
 */
package com.mitanor.motion;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The motion tracker, implemented in Java by MotionTrackerJava. Instances come only from
 * createWithListener.
 */
public abstract class MotionTracker {
    public static MotionTracker createWithListener(MotionListener listener) {
        return new MotionTrackerJava(listener);
    }

    public abstract void setAccelerometerData(float x, float y, float z);

    public abstract void setAccelerometerDataGs(float x, float y, float z);

    public abstract void setGyroscopeData(float x, float y, float z);

    /**
     * MotionHelperAndroid.startTracking calls this before sensor updates resume.
     */
    public abstract void resetTracker();

    private static final class CppProxy extends MotionTracker
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected, so every proxy holds a non-zero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet lets destruction happen at most once, even when called from several
            // threads or both explicitly and from finalize.
            if (!destroyed.getAndSet(true))
                nativeDestroy(nativeRef);
        }
        /**
         * Finalization releases the native object if it was not destroyed explicitly.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        public static native MotionTracker createWithListener(MotionListener listener);

        @Override
        public void setAccelerometerData(float x, float y, float z)
        {
            native_setAccelerometerData(this.nativeRef, x, y, z);
        }
        private native void native_setAccelerometerData(long _nativeRef, float x, float y, float z);

        @Override
        public void setAccelerometerDataGs(float x, float y, float z)
        {
            native_setAccelerometerDataGs(this.nativeRef, x, y, z);
        }
        private native void native_setAccelerometerDataGs(long _nativeRef, float x, float y, float z);

        @Override
        public void setGyroscopeData(float x, float y, float z)
        {
            native_setGyroscopeData(this.nativeRef, x, y, z);
        }
        private native void native_setGyroscopeData(long _nativeRef, float x, float y, float z);

        @Override
        public void resetTracker()
        {
            native_resetTracker(this.nativeRef);
        }
        private native void native_resetTracker(long _nativeRef);
    }
}
