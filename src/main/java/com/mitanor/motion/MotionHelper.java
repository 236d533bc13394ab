/*
 * Interface for starting and stopping motion sensing and reporting which sensors exist.
 */
package com.mitanor.motion;

public abstract class MotionHelper {

    public abstract void startTracking();
    public abstract void stopTracking();
    public abstract boolean getDeviceHasAccelerometer();
    public abstract boolean getDeviceHasGyroscope();
}
