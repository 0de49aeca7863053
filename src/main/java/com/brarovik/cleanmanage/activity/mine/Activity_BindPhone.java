/*
 * Lets a signed-in user attach a phone number: the send button asks the server to text a
 * verification code to the typed number, and the confirm button submits the number and code. A
 * text watcher on the number field keeps the clear icon and the send button in step with whether
 * the field is empty. Both requests carry the stored user id and auth headers, and each shows a
 * loading indicator until its callback runs. On a successful bind the number is saved to
 * preferences and handed back to the caller with result code 2 under the "Phone" extra, and then
 * the screen closes.
 */
package com.brarovik.cleanmanage.activity.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.http.HttpRequest2;
import com.brarovik.cleanmanage.model.http.HttpRequest;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.brarovik.cleanmanage.utils.ToastUtils;
import com.brarovik.cleanmanage.view.TimeButton;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class Activity_BindPhone extends BaseActivity {

    private EditText et_mobile, et_sms;
    private TimeButton btn_sms;
    private View img_clean_moblie;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        TextView tv_back = findViewById(R.id.tv_back);
        tv_back.setText(getString(R.string.bind_phone));
        tv_back.setOnClickListener(this);

        // 短信按钮
        btn_sms = findViewById(R.id.btn_sms);
        // This onCreate call is paired with btn_sms.onDestroy() in this activity's onDestroy, so
        // the two must stay together.
        btn_sms.onCreate();
        // The before and after texts switch the button between the first-send label and the resend
        // label; the length passed is 60 * 1000 = 60000.
        btn_sms.setTextAfter(getString(R.string.ang_resend)).setTextBefore(getString(R.string.ang_send_sms)).setLenght(60 * 1000);
        btn_sms.setOnClickListener(this);

        // 手机号
        et_mobile = findViewById(R.id.et_mobile);
        // Type 1 is the only value the watcher acts on; with any other type, onTextChanged does
        // nothing.
        et_mobile.addTextChangedListener(createPhoneWatcher(1));

        // 清除手机号
        img_clean_moblie = findViewById(R.id.img_clean_moblie);
        img_clean_moblie.setOnClickListener(this);

        // 短信
        et_sms = findViewById(R.id.et_sms);

        // 确认修改
        findViewById(R.id.btn_confirm_reset).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_sms: {
                // The number is trimmed, so a field holding only spaces counts as empty and shows
                // the enter-mobile toast instead of sending.
                String phone = et_mobile.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.makeToast(R.string.ang_ed_mobile);
                    return;
                }
                sendSmsCode(phone);
            }
            break;
            case R.id.img_clean_moblie:
                // Clearing the text also fires the phone watcher, which hides this icon and
                // disables the send button, so the explicit GONE below repeats the first of those.
                et_mobile.setText("");
                img_clean_moblie.setVisibility(View.GONE);
                break;
            case R.id.btn_confirm_reset: {
                // The phone is checked before the code, so when both are empty only the
                // enter-mobile toast appears.
                String phone = et_mobile.getText().toString().trim();
                String code = et_sms.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.makeToast(R.string.ang_ed_mobile);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.makeToast(R.string.ang_ed_sms);
                    return;
                }
                bindPhone(phone, code);
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy to pair with the btn_sms.onCreate() call in initView.
        btn_sms.onDestroy();
        super.onDestroy();
    }

    /**
     * 手机号监听
     */
    private TextWatcher createPhoneWatcher(final int type) {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (type == 1) {
                    // A non-empty number re-enables sending only when btn_sms.getTime() is zero or
                    // less, so typing does not enable the button while it still reports time left.
                    // An empty field always disables it.
                    if (s.length() > 0) {
                        img_clean_moblie.setVisibility(View.VISIBLE);
                        if (btn_sms.getTime() <= 0) {
                            btn_sms.setEnabled(true);
                        }
                    } else {
                        img_clean_moblie.setVisibility(View.GONE);
                        btn_sms.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * 发送短信
     */
    private void sendSmsCode(String phone) {
        showLoding();
        Map<String, String> params = new HashMap<>();
        // The user id is read from preferences as a long and sent as its decimal string; for
        // example, 42 becomes "42".
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        params.put("phone", phone);
        HttpRequest2.create()
                .setUrl(ApiUrls.bindPhoneSmsUrl)
                .setHeaders(UserSessionHelper.authHeaders())
                .setParams(params)
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onFailure(String msg) {
                        // A transport failure only dismisses the loader and shows no message.
                        closeLoding();
                    }

                    @Override
                    public void onSuccess(String result) {
                        closeLoding();
                        Logger.t("httpRequest").d(result);
                        HttpRequest request = HttpRequest.resolve(result);
                        // Only a status that handleApiStatus accepts counts as success; otherwise
                        // the server's APIDEC text is toasted.
                        if (UserSessionHelper.handleApiStatus(Activity_BindPhone.this, request.getAPISTATUS())) {
                            ToastUtils.makeToast(getString(R.string.send_success));
                        } else {
                            ToastUtils.makeToast(request.getAPIDEC());
                        }
                    }
                });
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(final String phone, String code) {
        showLoding();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        params.put("phone", phone);
        params.put("code", code);
        HttpRequest2.create()
                .setUrl(ApiUrls.bindPhoneSaveUrl)
                .setHeaders(UserSessionHelper.authHeaders())
                .setParams(params)
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onFailure(String msg) {
                        closeLoding();
                    }

                    @Override
                    public void onSuccess(String result) {
                        closeLoding();
                        Logger.t("httpRequest").d(result);
                        HttpRequest request = HttpRequest.resolve(result);
                        if (UserSessionHelper.handleApiStatus(Activity_BindPhone.this, request.getAPISTATUS())) {
                            // Storing key_sp_mobile lets Activity_Info.showUserInfo show the
                            // number the next time it runs.
                            PreferenceUtils.putString("key_sp_mobile", phone);
                            ToastUtils.makeToast(getString(R.string.bind_succes));
                            Intent intent = new Intent();
                            intent.putExtra("Phone", phone);
                            // Activity_Info.onActivityResult updates its phone label only when it
                            // sees result code 2 with the "Phone" extra on request code 1.
                            setResult(2, intent);
                            finish();
                        } else {
                            ToastUtils.makeToast(request.getAPIDEC());
                        }
                    }
                });
    }
}
