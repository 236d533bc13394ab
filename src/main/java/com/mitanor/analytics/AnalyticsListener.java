/*
 * Declares the operations an analytics backend must support: initialization, switching tracking on
 * or off, user properties, the current screen, and named events with string extras.
 */
package com.mitanor.analytics;

import java.util.HashMap;

public abstract class AnalyticsListener {
    public abstract void setUserProperty(String name, String value);
    public abstract void disableTracking();
    public abstract void enableTracking();
    public abstract void setCurrentScreen(String screenName);
    public abstract void logEvent(String name, HashMap<String,String> eventExtras);
    public abstract void initialize();


}
