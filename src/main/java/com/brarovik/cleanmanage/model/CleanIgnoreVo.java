/*
 * Row model for the speed-ignore app list: the app's name, package, icon, and whether the user
 * ticked it, all read and set through plain accessors.
 */
package com.brarovik.cleanmanage.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app that can be put on the speed-ignore list.
 */
public class CleanIgnoreVo {
    private String appName;
    private String packageName;
    private Drawable icon;
    /**
     * The row's tick state; it starts false.
     */
    private boolean select;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
