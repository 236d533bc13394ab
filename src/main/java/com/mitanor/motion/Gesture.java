/*
 * Motion gestures a MotionListener is told about through gestureOccured.
 */
package com.mitanor.motion;

public enum Gesture {
    SHAKE,
    LANDSCAPE_TILT_FORWARD,
    LANDSCAPE_TILT_BACKWARD,
}
