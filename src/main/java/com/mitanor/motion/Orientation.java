package com.mitanor.motion;

/**
 * Device orientations passed to MotionListener.orientationChanged, including UNDEFINED.
 */
public enum Orientation {
    FACE_UP,
    FACE_DOWN,
    PORTRAIT,
    PORTRAIT_UPSIDE_DOWN,
    LANDSCAPE_LEFT,
    LANDSCAPE_RIGHT,
    UNDEFINED
}
