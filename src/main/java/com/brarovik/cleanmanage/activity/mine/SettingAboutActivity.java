/*
 * Shows a fixed "about" page with a title and a version line, and handles two taps: back closes
 * the activity, and the agreement text opens the privacy page in the in-app web view. The views
 * are bound in initView before their listeners are set.
 */
package com.brarovik.cleanmanage.activity.mine;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.WebViewActivity;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.common.ApiUrls;

public class SettingAboutActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_clean_advertisement)
    ImageView ivCleanAdvertisement;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @Override
    protected void initView() {
        // Binding must precede setListener calls, since the fields are null until bind runs.
        ButterKnife.bind(this);
        tvBack.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // The back view also carries the page title text.
        tvBack.setText("关于我们");
        tvVersion.setText("版本号：1.0.0");
    }

    @Override
    public void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                //返回
                finish();
                break;
            case R.id.tv_agreement:
                // instance is passed as the context for the web page, which loads
                // ApiUrls.privacyUrl.
                WebViewActivity.start(instance, ApiUrls.privacyUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_about;
    }
}
