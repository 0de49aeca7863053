/*
 * Shows the settings screen and sends each tap to the matching page. initView binds the views and
 * makes the activity the click listener of the back view and four entries. initData sets the back
 * view's text, and onBaseClick dispatches by view id. The feedback entry depends on a stored login
 * flag, so a user who is not logged in is sent to login instead.
 */
package com.brarovik.cleanmanage.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.home.CleanIgnoreActivity;
import com.brarovik.cleanmanage.activity.home.SpeedIgnoreActivity;
import com.brarovik.cleanmanage.activity.login.Activity_Login;
import com.brarovik.cleanmanage.activity.mine.SettingAboutActivity;
import com.brarovik.cleanmanage.activity.mine.SettingAdviceActivity;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.utils.PreferenceUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_clean_advertisement)
    ImageView ivCleanAdvertisement;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;

    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.tv_advice)
    TextView tvAdvice;

    @Override
    protected void initView() {
        // Must run before the listener calls, which would otherwise dereference null fields.
        ButterKnife.bind(this);
        tvBack.setOnClickListener(this);
        tvClean.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvAdvice.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvBack.setText("设置");
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_clean:
                startActivity(new Intent(SettingActivity.this, CleanIgnoreActivity.class));
                break;
            case R.id.tv_speed:
                startActivity(new Intent(SettingActivity.this, SpeedIgnoreActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(SettingActivity.this, SettingAboutActivity.class));
                break;
            case R.id.tv_advice:
                // PreferenceUtils reads the flag stored under this key. When it reads false, the
                // login screen opens, and the feedback page is reached only by a later tap once
                // the flag reads true.
                if (PreferenceUtils.getBoolean("key_sp_islogin")) {
                    startActivity(new Intent(SettingActivity.this, SettingAdviceActivity.class));
                } else {
                    Activity_Login.start(instance);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("xnn","1111111111111");
    }
}
