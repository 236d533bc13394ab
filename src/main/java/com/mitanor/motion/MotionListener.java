/*
 * Receives orientation changes and detected gestures; subclasses choose how to react.
 */
package com.mitanor.motion;

public abstract class MotionListener {
    public abstract void orientationChanged(Orientation newOrientation);
    public abstract void gestureOccured(Gesture gesture);
}
