/*
 * Binds the top view, back view and RecyclerView of the category grid layout to WChatCleanActivity
 * fields, and nulls them again in a single permitted unbind call.
 */
package com.brarovik.cleanmanage.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovik.cleanmanage.R;

public class WChatCleanActivity_ViewBinding<T extends WChatCleanActivity> implements Unbinder {
    protected T target;

    public WChatCleanActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The top view field is a plain View, so it is looked up without a class check, while the
        // other two are checked against their declared types.
        target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topView = null;
        target.tvBack = null;
        target.mRecyclerView = null;
    }
}
