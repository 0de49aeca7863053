/*
 * Shows a short toast with the application Context, so the caller needs no Activity.
 */
package com.brarovik.cleanmanage.cleanutils;

import android.widget.Toast;

public class ToastUtils2 {

	public static void show(String message) {
		Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
