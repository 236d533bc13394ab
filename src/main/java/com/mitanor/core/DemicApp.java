package com.mitanor.core;

import android.app.Application;

/**
 * The application object; getInstance returns the running one once it has been created.
 */
public class DemicApp extends Application {
    /**
     * Null until onCreate has run.
     */
    private static DemicApp instance;

    /**
     * Returns null if called before the application's onCreate.
     */
    public static DemicApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
