/*
 * A lazily created singleton holding a stack of live activities; getInstance is synchronized, so
 * two threads can't create two instances.
 */
package com.brarovik.cleanmanage.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's stack of open activities. BaseActivity pushes itself in onCreate and takes itself off
 * in onDestroy.
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void removeActivity(Activity activity) {
        // Stack.remove drops the first equal entry from anywhere in the stack, not only the top,
        // and does nothing when it is absent.
        activityStack.remove(activity);
    }
}
