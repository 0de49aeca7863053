package com.brarovik.cleanmanage.wechat.view;

/**
 * Clean-task callbacks plus start, pause, resume, stop and destroy hooks.
 */
public interface CleanView extends BaseView {

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();
}
