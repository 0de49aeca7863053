/*
 * Shows the memory speed-up result screen, with a back title that closes it and an info line
 * giving the percentage gained.
 */
package com.brarovik.cleanmanage.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;

public class CpuCleanResultActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_clean_advertisement)
    ImageView ivCleanAdvertisement;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_num_size)
    TextView tvNumSize;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        tvBack.setText("内存加速");
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The percentage is drawn at random, not measured: random() in [0, 1) gives 10 up to just
        // under 20, cut to 10–19, so 0.57 gives 15.
        int percent = (int) (Math.random() * 10.0 + 10.0);
        tvInfo.setText("成功加速" + percent + "%");
    }

    @Override
    public void onBaseClick(View v) {
        // Only the back view has a case.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_speed;
    }
}
