/*
 * Lists deep-clean results in an expandable RecyclerView and offers a button leading to the result
 * screen. initData builds a fixed sample tree of nine parent entries with three children each. It
 * hands the tree to CleanNormalAdapter on a vertical linear layout and expands every parent so all
 * children show. Back closes the screen, while the clean button opens DeepCleanResultActivity and
 * leaves this screen beneath it.
 */
package com.brarovik.cleanmanage.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.adapter.CleanNormalAdapter;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.model.Level0Item;
import com.brarovik.cleanmanage.model.Level1Item;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class DeepCleanDetailsActivity extends BaseActivity {

    @BindView(R.id.top_view)
    View topView;
    @BindView(R.id.ll_back)
    RelativeLayout llBack;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_mb)
    TextView tvMb;
    @BindView(R.id.tv_lj)
    TextView tvLj;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private CleanNormalAdapter adapter;

    /**
     * Root entries of the tree, built once in initData and passed to the adapter.
     */
    private ArrayList<MultiItemEntity> items;

    @Override
    public int getLayoutId() {
        return R.layout.activity_deepclean_details;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setStatusBar();

        topView.setLayoutParams(getParame());
        topView.setVisibility(View.VISIBLE);

        llBack.setOnClickListener(this);
        tvClean.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        items = createItems();
        adapter = new CleanNormalAdapter(items);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // Runs after the adapter is attached; expanding shows each parent's three children as
        // rows, so 9 parents yield 36 rows in all.
        adapter.expandAll();
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_clean:
                // There is no finish here, so back from the result screen returns to this list.
                startActivity(new Intent(this, DeepCleanResultActivity.class));
                break;
        }
    }

    private ArrayList<MultiItemEntity> createItems() {
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // Parent i gets strings built from i; for example, i = 2 gives "This is 2", "sub 2"
            // and "2", and the final true is passed to Level0Item as is.
            Level0Item lv0 = new Level0Item("This is " + i, "sub " + i, i + "", true);
            for (int j = 0; j < 3; j++) {
                // Every parent gets the same three children, labelled "Level 0" to "Level 2", each
                // with the value "25".
                Level1Item lv1 = new Level1Item("Level " + j, "25", true);
                lv0.addSubItem(lv1);
            }
            list.add(lv0);
        }
        return list;
    }
}
