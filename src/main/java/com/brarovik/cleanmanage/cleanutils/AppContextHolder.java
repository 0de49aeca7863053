/*
 * Keeps one process-wide Context in a static field; getContext returns null until init has run.
 */
package com.brarovik.cleanmanage.cleanutils;

import android.content.Context;

/**
 * Holds the application Context, set once by BaseApplication.onCreate.
 */
public class AppContextHolder {
	private static Context context;

	public static void init(Context context) {
		AppContextHolder.context = context;
	}

	public static Context getContext() {
		return context;
	}
}
