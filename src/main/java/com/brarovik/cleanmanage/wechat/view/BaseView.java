/*
 * Callbacks that report an integer progress value and a finish signal.
 */
package com.brarovik.cleanmanage.wechat.view;

public interface BaseView {
    void showProgress(int pro);

    void onFinished();
}
