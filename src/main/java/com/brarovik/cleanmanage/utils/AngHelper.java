/*
 * A static holder: init stores the Application, and getContext returns it as a Context that
 * outlives any activity.
 */
package com.brarovik.cleanmanage.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application that BaseApplication.onCreate hands in, for helpers that have no context
 * of their own (PreferenceUtils, ToastUtils).
 */
public class AngHelper {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return application;
    }
}
