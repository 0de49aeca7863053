/*
 * Callback with one method for confirming a choice and one for cancelling it.
 */
package com.brarovik.cleanmanage.wechat.listener;

public interface ConfirmCancelListener {

    void onConfirm();

    void onCancel();
}
