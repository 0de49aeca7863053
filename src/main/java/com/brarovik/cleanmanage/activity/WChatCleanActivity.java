/*
 * Shows a grid of clean-up categories. initView binds the views and lets the back view finish the
 * activity. initData then applies the layout params from getParame to the top view, makes it
 * visible, and builds the grid.
 */
package com.brarovik.cleanmanage.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.adapter.CleanItemAdapter;
import com.brarovik.cleanmanage.base.BaseActivity;

import java.util.Arrays;

public class WChatCleanActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.top_view)
    View topView;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        topView.setLayoutParams(getParame());
        topView.setVisibility(View.VISIBLE);
        setupRecyclerView();
    }

    @Override
    public void onBaseClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_wchat;
    }

    private void setupRecyclerView() {
        // Five string resources become the items. With three columns, the grid lays them out as a
        // row of three and a row of two.
        CleanItemAdapter mAdapter = new CleanItemAdapter(R.layout.item_wchat_text, Arrays.asList(getResources().getString(R.string.wchat_movie),
                getResources().getString(R.string.wchat_info), getResources().getString(R.string.wchat_wj), getResources().getString(R.string.wchat_voice),getResources().getString(R.string.wchat_emoji)));
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSmoothScrollbarEnabled(false);
        // With nested scrolling off, the list does not take part in nested scroll dispatch with an
        // enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
    }

}
