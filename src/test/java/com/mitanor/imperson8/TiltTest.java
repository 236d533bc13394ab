/*
 * Checks how gravity readings become orientations and tilt gestures. The first test uses
 * MotionTracker alone and records every callback in order. The second goes through a round, where
 * sensor events sent to the registered listeners mark answers.
 */
package com.mitanor.imperson8;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.mitanor.motion.Gesture;
import com.mitanor.motion.MotionListener;
import com.mitanor.motion.MotionTracker;
import com.mitanor.motion.Orientation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;

public class TiltTest extends GameTestBase {
    // Gravity in m/s², the device in landscape: upright, turned face down past 45 degrees, face up.
    static final float[] UPRIGHT = {9.8f, 0, 0};
    /**
     * These readings lean about 52 degrees from upright, the atan of 7.7 over 6, with a total near
     * 9.8.
     */
    static final float[] FACE_DOWN = {6f, 0, -7.7f};
    static final float[] FACE_UP = {6f, 0, 7.7f};

    @Test
    public void trackerReportsOneGesturePerTiltAndNoneWhileUpright() {
        final ArrayList<Object> events = new ArrayList<>();
        MotionTracker tracker = MotionTracker.createWithListener(new MotionListener() {
            @Override
            public void orientationChanged(Orientation newOrientation) {
                events.add(newOrientation);
            }

            @Override
            public void gestureOccured(Gesture gesture) {
                events.add(gesture);
            }
        });

        tracker.setAccelerometerData(UPRIGHT[0], UPRIGHT[1], UPRIGHT[2]);
        // A small lean of about 12 degrees changes nothing.
        tracker.setAccelerometerData(9.5f, 0.5f, -2f);
        // Passing 45 degrees from upright reports the new orientation first and then the forward
        // gesture.
        tracker.setAccelerometerData(FACE_DOWN[0], FACE_DOWN[1], FACE_DOWN[2]);
        tracker.setAccelerometerData(2f, 0, -9.5f);
        // Still tilted: the next tilt counts only after the device came back upright.
        tracker.setAccelerometerData(FACE_UP[0], FACE_UP[1], FACE_UP[2]);
        // This variant takes readings in g, so 1 g along x is the same upright landscape as 9.8
        // m/s².
        tracker.setAccelerometerDataGs(1f, 0, 0);
        // The device has come back upright, so turning face up now gives the backward gesture.
        tracker.setAccelerometerDataGs(0.6f, 0, 0.8f);
        // Held in portrait, turning face down is no landscape tilt.
        tracker.setAccelerometerData(0, 9.8f, 0);
        tracker.setAccelerometerData(0, 6f, -7.7f);

        assertEquals(Arrays.asList(Orientation.LANDSCAPE_LEFT, Orientation.FACE_DOWN, Gesture.LANDSCAPE_TILT_FORWARD,
                Orientation.FACE_UP, Orientation.LANDSCAPE_LEFT, Orientation.FACE_UP, Gesture.LANDSCAPE_TILT_BACKWARD,
                Orientation.PORTRAIT, Orientation.FACE_DOWN), events);
    }

    @Test
    public void tiltingDuringARoundMarksCorrectAndPass() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        // The gravity sensor is added before the round is launched, so it exists when the gameplay
        // screen looks for sensors.
        shadowOf(sensors).addSensor(gravity);
        freePlayInFirstCategory();
        launch(GameplayActivity.class);

        // Upright then face down is one forward tilt, counted as correct. Back upright then face
        // up is one backward tilt, counted as a pass.
        for (float[] reading : new float[][] {UPRIGHT, FACE_DOWN, UPRIGHT, FACE_UP}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(gravity).setValues(reading).build());
            idle();
        }

        assertEquals(1, api().gc.getRoundCorrectAnswers());
        assertEquals(1, api().gc.getRoundIncorrectAnswers());
    }
}
