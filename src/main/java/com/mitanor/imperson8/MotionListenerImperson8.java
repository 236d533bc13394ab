/*
 * Turns landscape tilt gestures from the motion library into app-wide broadcasts, so any receiver
 * listening for the TiltForward or TiltBackward actions can react without holding a reference to
 * this listener.
 */
package com.mitanor.imperson8;

import android.content.Context;
import android.content.Intent;

import com.mitanor.motion.Gesture;
import com.mitanor.motion.MotionListener;
import com.mitanor.motion.Orientation;

public class MotionListenerImperson8 extends MotionListener {

    private Context appContext;

    /**
     * The stored context is used only for sendBroadcast.
     */
    MotionListenerImperson8(Context context) {
        appContext = context;
    }

    @Override
    public void gestureOccured(Gesture g) {
        // Only the two landscape tilts send anything, each under its own action name.
        switch(g) {
            case LANDSCAPE_TILT_FORWARD: {
                // Send broadcast intent
                Intent intent = new Intent();
                intent.setAction("com.mitanor.imperson8.TiltForward");
                appContext.sendBroadcast(intent);

                break;
            }

            case LANDSCAPE_TILT_BACKWARD: {
                // Send broadcast intent
                Intent intent = new Intent();
                intent.setAction("com.mitanor.imperson8.TiltBackward");
                appContext.sendBroadcast(intent);

                break;
            }

            // Every other gesture is ignored.
            default:
                break;
        }
    }

    /**
     * Orientation changes are received but do nothing.
     */
    @Override
    public void orientationChanged(Orientation orientation) {

    }
}
