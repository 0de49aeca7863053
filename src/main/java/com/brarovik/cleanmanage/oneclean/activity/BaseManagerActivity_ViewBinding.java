/*
 * Looks up each shared view by id in source and stores it in the target activity's fields; unbind
 * clears them and can run only once. findRequiredViewAsType is given a text naming the field, so a
 * view that is missing or of the wrong type fails with that name.
 */
package com.brarovik.cleanmanage.oneclean.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;

/**
 * Binds the views of every file manager, which share BaseManagerActivity's layout.
 */
public class BaseManagerActivity_ViewBinding<T extends BaseManagerActivity> implements Unbinder {
    protected T target;

    public BaseManagerActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer holds the activity.
        this.target = null;

        target.tvBack = null;
        target.tvTotal = null;
        target.mRecyclerView = null;
        target.tvNoData = null;
        target.tvDelete = null;
    }
}
