/*
 * Registers a new account with a mobile number, password and SMS verification code, and links to
 * the user agreement and privacy pages. initView sets up the countdown TimeButton and the field
 * listeners. onBaseClick validates the input and calls either sendSms or register, and both
 * requests are judged by UserSessionHelper.handleApiStatus. The mobile field's watcher and the
 * TimeButton share control of the SMS button's enabled state. A successful registration only
 * toasts and finishes; no login session is saved here.
 */
package com.brarovik.cleanmanage.activity.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.WebViewActivity;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.http.HttpRequest2;
import com.brarovik.cleanmanage.model.http.HttpRequest;
import com.brarovik.cleanmanage.utils.ToastUtils;
import com.brarovik.cleanmanage.view.TimeButton;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户注册页面
 */
public class Activity_Register extends BaseActivity {

    /**
     * Opened from the login screen's register link; the intent carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, Activity_Register.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Clear icons for the mobile and password fields, shown only while the matching field has
     * text.
     */
    private View img_clean_moblie, img_clean_password;
    private EditText et_mobile, et_password, et_sms;
    /**
     * Package-private SMS button; the text watcher reads its getTime() to decide whether typing
     * may re-enable it.
     */
    TimeButton btn_sms;

    @Override
    protected void initView() {
        TextView tv_back = findViewById(R.id.tv_back);
        tv_back.setText(getString(R.string.ang_register));
        tv_back.setOnClickListener(this);

        btn_sms = findViewById(R.id.btn_sms);
        // This onCreate is paired with btn_sms.onDestroy in this activity's onDestroy, so the two
        // calls must stay matched.
        btn_sms.onCreate();
        btn_sms
                .setTextAfter(getString(R.string.ang_resend)).setTextBefore(getString(R.string.ang_send_sms))
                .setLenght(60 * 1000);
        btn_sms.setOnClickListener(this);


        et_mobile = findViewById(R.id.et_mobile);
        et_password = findViewById(R.id.et_password);
        et_mobile.addTextChangedListener(createTextWatcher(1));
        et_password.addTextChangedListener(createTextWatcher(2));
        img_clean_moblie = findViewById(R.id.img_clean_moblie);
        img_clean_password = findViewById(R.id.img_clean_password);
        img_clean_moblie.setOnClickListener(this);
        img_clean_password.setOnClickListener(this);

        et_sms = findViewById(R.id.et_sms);

        // The confirm button keeps the id btn_confirm_reset on this screen, so the click switch
        // matches that id for registration.
        findViewById(R.id.btn_confirm_reset).setOnClickListener(this);

        TextView tv_accord_login = findViewById(R.id.tv_accord_login);
        tv_accord_login.setText(Html.fromHtml("<font color='#64AEFF'>《用户协议》</font>"));
        tv_accord_login.setOnClickListener(this);

        TextView tv_accord_privacy = findViewById(R.id.tv_accord_privacy);
        tv_accord_privacy.setText(Html.fromHtml("<font color='#64AEFF'>《隐私政策》</font>"));
        tv_accord_privacy.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBaseClick(View v) {
        // Every view registered with this in initView is routed here by id; ids without a case
        // fall through.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.img_clean_moblie:
                et_mobile.setText("");
                img_clean_moblie.setVisibility(View.GONE);
                break;
            case R.id.img_clean_password:
                et_password.setText("");
                img_clean_password.setVisibility(View.GONE);
                break;
            case R.id.btn_confirm_reset:
                // Checks run in order: mobile, password, password length, then SMS code, and the
                // first failure toasts and stops; for example, a six-character password with an
                // empty code stops at the code check.
                String mobile = et_mobile.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                String sms = et_sms.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.makeToast(R.string.ang_ed_mobile);
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtils.makeToast(R.string.ang_ed_password);
                    return;
                }
                if (password.length() < 6) {
                    ToastUtils.makeToast(R.string.ang_password_length);
                    return;
                }
                if (TextUtils.isEmpty(sms)) {
                    ToastUtils.makeToast(R.string.ang_ed_sms);
                    return;
                }
                register(mobile, password, sms);
                break;
            case R.id.btn_sms:
                // Sending a code needs only a non-empty trimmed mobile; its format is not checked
                // here.
                String mobile_sms = et_mobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile_sms)) {
                    ToastUtils.makeToast(R.string.ang_ed_mobile);
                    return;
                }
                sendSms(mobile_sms);
                break;
            case R.id.tv_accord_privacy:
                WebViewActivity.start(instance, ApiUrls.privacyUrl);
                break;
            case R.id.tv_accord_login:
                WebViewActivity.start(instance, ApiUrls.userAgreementUrl);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Matches btn_sms.onCreate in initView and runs before the base class teardown.
        btn_sms.onDestroy();
        super.onDestroy();
    }

    /**
     * 输入框输入的事件监听
     */
    private TextWatcher createTextWatcher(final int type) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // For the mobile field, text shows the clear icon and re-enables the SMS button
                // only when getTime() is zero or less, so typing cannot re-enable it while
                // getTime() is positive; an empty field disables it whatever getTime() reports.
                if (type == 1) {
                    if (charSequence.length() > 0) {
                        img_clean_moblie.setVisibility(View.VISIBLE);
                        if (btn_sms.getTime() <= 0) {
                            btn_sms.setEnabled(true);
                        }
                    } else {
                        img_clean_moblie.setVisibility(View.GONE);
                        btn_sms.setEnabled(false);
                    }
                } else if (type == 2) {
                    if (charSequence.length() > 0) {
                        img_clean_password.setVisibility(View.VISIBLE);
                    } else {
                        img_clean_password.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    /**
     * Requests a registration SMS code for the phone; handleApiStatus decides from the APISTATUS
     * value whether to toast success or the server's description.
     */
    private void sendSms(String mobile) {
        showLoding();
        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);
        HttpRequest2.create().setUrl(ApiUrls.regSmsUrl)
                .setParams(map)
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onFailure(String error) {
                        // On transport failure only the loading indicator closes; no message
                        // appears.
                        closeLoding();
                    }

                    @Override
                    public void onSuccess(String response) {
                        closeLoding();
                        // The raw response is logged under the httpRequest tag before it is
                        // parsed.
                        Logger.t("httpRequest").d(response);
                        HttpRequest request = HttpRequest.resolve(response);
                        if (UserSessionHelper.handleApiStatus(Activity_Register.this, request.getAPISTATUS())) {
                            ToastUtils.makeToast(getString(R.string.send_success));
                        } else {
                            ToastUtils.makeToast(request.getAPIDEC());
                        }
                    }
                });
    }

    /**
     * Submits phone, passWord and code to the registration endpoint; an accepted status toasts and
     * closes this screen, otherwise the user stays and sees the server's description.
     */
    private void register(String mobile, String password, String code) {
        showLoding();
        Map<String, String> map = new HashMap<>();
        map.put("phone", mobile);
        map.put("passWord", password);
        map.put("code", code);
        HttpRequest2.create().setUrl(ApiUrls.regUrl)
                .setParams(map)
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onFailure(String error) {
                        closeLoding();
                    }

                    @Override
                    public void onSuccess(String response) {
                        closeLoding();
                        Logger.t("httpRequest").d(response);
                        HttpRequest request = HttpRequest.resolve(response);
                        if (UserSessionHelper.handleApiStatus(Activity_Register.this, request.getAPISTATUS())) {
                            ToastUtils.makeToast(getString(R.string.register_success));
                            finish();
                        } else {
                            ToastUtils.makeToast(request.getAPIDEC());
                        }
                    }
                });
    }

}
