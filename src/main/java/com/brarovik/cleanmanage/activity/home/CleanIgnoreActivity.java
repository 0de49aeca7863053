/*
 * Lists the clean-ignore entries stored by CleanTrustDBManager as expandable groups in a
 * RecyclerView, with a no-data text when there are none. initView binds the views and click
 * handlers, initData builds and shows the list, and the back view closes the screen.
 */
package com.brarovik.cleanmanage.activity.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.adapter.CleanNormalAdapter;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.model.Level0Item;
import com.brarovik.cleanmanage.model.Level1Item;
import com.brarovik.cleanmanage.oneclean.ITEMTYPE;
import com.brarovik.cleanmanage.oneclean.TrustMode;
import com.brarovik.cleanmanage.oneclean.db.CleanTrustDBManager;
import com.brarovik.cleanmanage.utils.FormatUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CleanIgnoreActivity extends BaseActivity {


    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_clean_advertisement)
    ImageView ivCleanAdvertisement;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_submit)
        TextView tvSubmit;
    @Override
    protected void initView(){
        ButterKnife.bind(this);
        tvBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        tvBack.setText("清理忽略名单");
        // The trust list as a title row per kind with its count, each followed by its entries.
        List<MultiItemEntity> items = new ArrayList<>();
        // queryAll must give each TITLE row before its entries, since every entry is added to the
        // most recent group.
        Level0Item group = null;
        for (TrustMode mode : new CleanTrustDBManager(this).queryAll()) {
            if (mode.type == ITEMTYPE.TITLE) {
                // The subtitle is the count followed by 项, so a count of 3 reads 3项.
                group = new Level0Item(mode.name, mode.count + "项", "", false);
                items.add(group);
            } else {
                // Entry sizes are shown as formatted file sizes.
                group.addSubItem(new Level1Item(mode.name, FormatUtils.formatFileSize(mode.size), false));
            }
        }
        // Only groups are in items, so the no-data text shows when there are no title rows.
        tvNoData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        CleanNormalAdapter adapter = new CleanNormalAdapter(items);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Expanding all groups puts every entry on screen without taps.
        adapter.expandAll();
    }
    @Override
    public void onBaseClick(View v) {
        // Only the back view has a case; clicks on the submit view do nothing here.
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ignore_clean;
    }
}
