/*
 * Binds a list of strings to rows of a layout chosen by the caller, writing each string into that
 * layout's tv_text view, so the layout must contain a view with that id.
 */
package com.brarovik.cleanmanage.adapter;

import com.brarovik.cleanmanage.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CleanItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CleanItemAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        bindText(holder, item);
    }

    protected void bindText(BaseViewHolder holder, String txt) {
        holder.setText(R.id.tv_text, txt);
    }

}
