package com.brarovik.cleanmanage.activity.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;

/**
 * Entry screen for the speed-ignore list. It only binds views and opens the detail screen where
 * apps are chosen.
 */
public class SpeedIgnoreActivity extends BaseActivity {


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
    protected void initView() {
        ButterKnife.bind(this);

        tvBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The back control also serves as the page title, so its text is set here.
        tvBack.setText("加速忽略名单");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ignore_speed;
    }

    @Override
    public void onBaseClick(View v) {

        switch (v.getId()) {

            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_submit:
                // This screen is not finished, so going back from the detail screen returns here.
                startActivity(new Intent(this, SpeedIgnoreDetaileActivity.class));
                break;
        }

    }

}
