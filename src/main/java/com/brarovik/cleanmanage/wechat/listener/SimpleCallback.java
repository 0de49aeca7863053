/*
 * Single-method callback, taking no arguments, that signals a dismissal.
 */
package com.brarovik.cleanmanage.wechat.listener;

public interface SimpleCallback {
    void onDismiss();
}
