/*
 * Collects a free-text feedback message and posts it to the feedback endpoint. ButterKnife binds
 * the layout's views in initView, and initData attaches a character counter to the input. The
 * submit click trims the text and, when it is not blank, hands it to sendFeedback. The request
 * carries the stored user id and auth headers. A success status shows a toast and closes the
 * screen, while any other status shows the server's description text.
 */
package com.brarovik.cleanmanage.activity.mine;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.http.HttpRequest2;
import com.brarovik.cleanmanage.model.http.HttpRequest;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.brarovik.cleanmanage.utils.ToastUtils;
import com.brarovik.cleanmanage.view.MadeButton;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class SettingAdviceActivity extends BaseActivity {
    /**
     * Views injected by ButterKnife.bind in initView through the generated binding class; they
     * stay null until that call runs.
     */
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_clean_advertisement)
    ImageView ivCleanAdvertisement;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R.id.ed_input)
    EditText edInput;
    @BindView(R.id.tv_edit_num)
    TextView tvEditNum;
    @BindView(R.id.btn_submit_feedback)
    MadeButton btnSubmitFeedback;
    /**
     * Cap for the counter label only: the label never shows more than this value, so 250 typed
     * characters still read 200/200.
     */
    private int maxLength = 200;

    @Override
    protected void initView() {
        // Binding has to come before the listener calls below, because the annotated fields are
        // null until it runs.
        ButterKnife.bind(this);

        tvBack.setOnClickListener(this);
        btnSubmitFeedback.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_advice;
    }

    /**
     * Uses tvBack and edInput, so it relies on the views bound in initView.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        tvBack.setText("意见反馈");
        edInput.addTextChangedListener(new TextWatcher() {
            // Holds the CharSequence passed to beforeTextChanged; afterTextChanged reads its
            // length to build the counter.
            private CharSequence currentText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                currentText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is clamped at maxLength: 37 characters show 37/200, and 230
                // characters show 200/200.
                if (currentText.length() >= maxLength) {
                    tvEditNum.setText(maxLength + "/" + maxLength);
                } else {
                    tvEditNum.setText(currentText.length() + "/" + maxLength);
                }
            }
        });
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_submit_feedback:
                //发送意见
                String message = edInput.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and
                // shows the prompt instead of sending a request.
                if (TextUtils.isEmpty(message)){
                    ToastUtils.makeToast(getString(R.string.enter_feedback));
                } else {
                    sendFeedback(message);
                }
                break;
        }
    }

    /**
     * 提交意见反馈
     */
    private void sendFeedback(String content) {
        // Both callbacks close this loading indicator, so every request path ends it.
        showLoding();
        Map<String, String> params = new HashMap<>();
        // The user id is read from preferences as a long and sent as its decimal string alongside
        // the content.
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        params.put("content", content);
        HttpRequest2.create().setUrl(ApiUrls.feedbackAddUrl).setHeaders(UserSessionHelper.authHeaders()).setParams(params).execute(new HttpRequest2.Callback() {
            @Override
            public void onSuccess(String response) {
                closeLoding();
                Logger.t("httpRequest").d(response);
                HttpRequest httpRequest = HttpRequest.resolve(response);
                // handleApiStatus gets the activity and the status and decides whether it counts
                // as success; only then does the success toast show and the screen finish.
                if (UserSessionHelper.handleApiStatus(SettingAdviceActivity.this, httpRequest.getAPISTATUS())) {
                    ToastUtils.makeToast(getString(R.string.feedback_success));
                    finish();
                } else {
                    ToastUtils.makeToast(httpRequest.getAPIDEC());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failure only hides the loading indicator, and the typed text stays in the
                // input for another attempt.
                closeLoding();
            }
        });
    }

}
