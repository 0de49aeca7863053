/*
 * Shows the clean result as three three-column grids of tool labels under the headings M1 to M3.
 * initView binds the views and registers the click targets. initData sizes the top spacer and
 * fills each grid from a fixed label list through its own CleanItemAdapter. The back text closes
 * the screen. The three setup methods differ only in their labels and their target RecyclerView.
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
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;
import java.util.List;

public class DeepCleanResultActivity extends BaseActivity {

    @BindView(R.id.top_view)
    View topView;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_num_size)
    TextView tvNumSize;
    @BindView(R.id.tv_M1)
    TextView tvM1;
    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.tv_M2)
    TextView tvM2;
    @BindView(R.id.rv2)
    RecyclerView rv2;
    @BindView(R.id.tv_M3)
    TextView tvM3;
    @BindView(R.id.rv3)
    RecyclerView rv3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_result;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setStatusBar();

        tvBack.setOnClickListener(this);
        tvM1.setOnClickListener(this);
        tvM2.setOnClickListener(this);
        tvM3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        topView.setLayoutParams(getParame());
        topView.setVisibility(View.VISIBLE);

        setupGridOne();
        setupGridTwo();
        setupGridThree();
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    // M1
    private void setupGridOne() {
        // Five labels over three columns fill two rows: three on the first and two on the second.
        final List<String> datas = Arrays.asList("·相册清理", "·音乐清理", "·视频清理", "·安装包清理", "·压缩包清理");
        CleanItemAdapter mAdapter = new CleanItemAdapter(R.layout.item_text, datas);
        // Turns on the adapter's load animation, so each item animates as it first appears.
        mAdapter.openLoadAnimation();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // The adapter is set before the layout manager; RecyclerView lays out nothing until both
        // are present, so this order is harmless.
        rv1.setAdapter(mAdapter);

        // Span count 3 fixes the number of columns; a row with fewer than three labels keeps empty
        // slots.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSmoothScrollbarEnabled(false);
        // Turned off so this grid does not pass nested scroll events to its parent.
        rv1.setNestedScrollingEnabled(false);
        rv1.setLayoutManager(manager);
    }

    // M2
    private void setupGridTwo() {
        // Three labels fill exactly one row of three.
        final List<String> datas = Arrays.asList("·视频清理", "·图片清理", "·文件清理(>10MB)");
        CleanItemAdapter mAdapter = new CleanItemAdapter(R.layout.item_text, datas);
        mAdapter.openLoadAnimation();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        rv2.setAdapter(mAdapter);

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // Same grid settings as the first group, so all three grids look and scroll alike.
        manager.setSmoothScrollbarEnabled(false);
        rv2.setNestedScrollingEnabled(false);
        rv2.setLayoutManager(manager);
    }

    // M3
    private void setupGridThree() {
        // Two labels leave one of the three columns empty.
        final List<String> datas = Arrays.asList("·微信清理", "·QQ清理");
        CleanItemAdapter mAdapter = new CleanItemAdapter(R.layout.item_text, datas);
        mAdapter.openLoadAnimation();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        rv3.setAdapter(mAdapter);

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSmoothScrollbarEnabled(false);
        rv3.setNestedScrollingEnabled(false);
        // The third grid is set up last, in the same order of steps as the other two.
        rv3.setLayoutManager(manager);
    }
}
