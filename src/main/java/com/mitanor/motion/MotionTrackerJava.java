package com.mitanor.motion;

import android.hardware.SensorManager;

/**
 * Tells tilts and orientation changes from gravity readings. A tilt is a landscape device turned
 * face down (forward) or face up (backward) past 45 degrees; the next one counts only once the
 * device is back upright.
 */
public class MotionTrackerJava extends MotionTracker {
    static final double TILT_DEGREES = 45;
    static final double UPRIGHT_DEGREES = 25;

    private final MotionListener listener;
    private Orientation orientation;
    private boolean upright;

    public MotionTrackerJava(MotionListener listener) {
        this.listener = listener;
        resetTracker();
    }

    @Override
    public void setAccelerometerData(float x, float y, float z) {
        // Reported for any reading, landscape or not, before the tilt check.
        Orientation newOrientation = orientationOf(x, y, z);
        if (newOrientation != orientation) {
            orientation = newOrientation;
            listener.orientationChanged(newOrientation);
        }

        // Only a device held in landscape, gravity along its x axis, tilts.
        if (Math.abs(x) < Math.abs(y)) {
            return;
        }
        // Angle of the screen from upright: below zero it faces down, above zero up.
        double angle = Math.toDegrees(Math.atan2(z, Math.abs(x)));
        // Between 25 and 45 degrees upright stays as it was, so jitter near 45 fires once.
        if (Math.abs(angle) < UPRIGHT_DEGREES) {
            upright = true;
        } else if (upright && angle <= -TILT_DEGREES) {
            upright = false;
            listener.gestureOccured(Gesture.LANDSCAPE_TILT_FORWARD);
        } else if (upright && angle >= TILT_DEGREES) {
            upright = false;
            listener.gestureOccured(Gesture.LANDSCAPE_TILT_BACKWARD);
        }
    }

    @Override
    public void setAccelerometerDataGs(float x, float y, float z) {
        // Turns g into m/s²: 1 g becomes 9.80665.
        setAccelerometerData(x * SensorManager.STANDARD_GRAVITY, y * SensorManager.STANDARD_GRAVITY,
                z * SensorManager.STANDARD_GRAVITY);
    }

    /**
     * No gyroscope is used: the readings are ignored.
     */
    @Override
    public void setGyroscopeData(float x, float y, float z) {
    }

    @Override
    public void resetTracker() {
        orientation = Orientation.UNDEFINED;
        // Not upright until a reading under 25 degrees, so no tilt fires right after a reset.
        upright = false;
    }

    /**
     * The orientation is the axis that gravity pulls along most.
     */
    static Orientation orientationOf(float x, float y, float z) {
        float ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        // Ties go to z, then to y; an all-zero reading gives FACE_DOWN.
        if (az >= ax && az >= ay) {
            return z > 0 ? Orientation.FACE_UP : Orientation.FACE_DOWN;
        } else if (ay >= ax) {
            return y > 0 ? Orientation.PORTRAIT : Orientation.PORTRAIT_UPSIDE_DOWN;
        }
        return x > 0 ? Orientation.LANDSCAPE_LEFT : Orientation.LANDSCAPE_RIGHT;
    }
}
