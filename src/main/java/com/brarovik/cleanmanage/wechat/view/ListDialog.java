/*
 * A themed dialog that lists the caller's adapter in a ListView under a title. The adapter and
 * click listener passed to the constructor are only attached in onCreate, when the layout has been
 * set.
 */
package com.brarovik.cleanmanage.wechat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;

public class ListDialog extends Dialog {
    private Context context;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private TextView titleView;
    private ListView listView;

    public ListDialog(Context context, BaseAdapter adapter,
                      AdapterView.OnItemClickListener itemClickListener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_listview);
        bindViews();
    }

    /**
     * Clicks go straight to the caller's listener. The dialog does not dismiss itself.
     */
    private void bindViews() {
        titleView = findViewById(R.id.tv_dialog_title);
        listView = findViewById(R.id.lv_show);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
    }

    /**
     * titleView is only set in bindViews, so call this after the dialog is created. A null or
     * empty title keeps the layout text.
     */
    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

    }
}
