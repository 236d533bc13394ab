/*
 * Logs each orientation change and gesture at debug level under the tag "debug", naming the enum
 * constant. It only reports and takes no other action.
 */
package com.mitanor.motion;

import android.util.Log;

public class MotionListenerAndroid extends MotionListener{

    @Override
    public void orientationChanged(Orientation newOrientation) {
        switch(newOrientation){
            // UNDEFINED is ignored, so only recognised orientations are logged.
            case UNDEFINED:
                break;
            case PORTRAIT:
                Log.d("debug", "orientation changed: PORTRAIT");
                break;
            case PORTRAIT_UPSIDE_DOWN:
                Log.d("debug", "orientation changed: PORTRAIT_UPSIDE_DOWN");
                break;
            case LANDSCAPE_LEFT:
                Log.d("debug", "orientation changed: LANDSCAPE_LEFT");
                break;
            case LANDSCAPE_RIGHT:
                Log.d("debug", "orientation changed: LANDSCAPE_RIGHT");
                break;
            case FACE_UP:
                Log.d("debug", "orientation changed: FACE_UP");
                break;
            case FACE_DOWN:
                Log.d("debug", "orientation changed: FACE_DOWN");
                break;
        }
    }

    @Override
    public void gestureOccured(Gesture gesture) {
        switch(gesture){
            // SHAKE is received but not logged; only the two tilt gestures produce output.
            case SHAKE:
                break;
            case LANDSCAPE_TILT_FORWARD:
                Log.d("debug", "gesture occured: LANDSCAPE_TILT_FORWARD");
                break;
            case LANDSCAPE_TILT_BACKWARD:
                Log.d("debug", "gesture occured: LANDSCAPE_TILT_BACKWARD");
                break;
        }
    }
}
