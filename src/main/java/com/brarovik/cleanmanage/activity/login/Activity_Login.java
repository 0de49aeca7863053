/*
 * Lets a user sign in either with a mobile number and password or through WeChat authorization via
 * the Umeng social SDK, and also opens the register, reset-password and agreement pages. initView
 * attaches this activity as the click listener of each clickable view, and onBaseClick routes each
 * click by view id. The password path validates the trimmed fields and calls login. The WeChat
 * path runs authorize, then authListener.onComplete, then loginWithWeixin. Both network paths end
 * the same way: a parsed LoginInfo is saved through UserSessionHelper and the activity finishes,
 * otherwise the server's description is toasted.
 */
package com.brarovik.cleanmanage.activity.login;

import android.app.Activity;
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
import com.brarovik.cleanmanage.model.http.LoginInfo;
import com.brarovik.cleanmanage.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录页面
 */
public class Activity_Login extends BaseActivity {

    /**
     * Launches this screen from any Context with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, Activity_Login.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Clear icons beside the mobile and password fields; their visibility follows whether the
     * matching field has text.
     */
    private View img_clean_moblie, img_clean_password;
    private EditText et_mobile, et_password;

    @Override
    protected void initView() {
        et_mobile = findViewById(R.id.et_mobile);
        et_password = findViewById(R.id.et_password);
        // Type 1 and type 2 tell the shared watcher which clear icon to toggle, so these numbers
        // must match the branches in createTextWatcher.
        et_mobile.addTextChangedListener(createTextWatcher(1));
        et_password.addTextChangedListener(createTextWatcher(2));
        img_clean_moblie = findViewById(R.id.img_clean_moblie);
        img_clean_password = findViewById(R.id.img_clean_password);
        img_clean_moblie.setOnClickListener(this);
        img_clean_password.setOnClickListener(this);
        findViewById(R.id.view_close).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.view_wx).setOnClickListener(this);

        TextView tv_register_account = findViewById(R.id.tv_register_account);
        // Html.fromHtml colours only the trailing part of the label; the whole TextView is still
        // the click target.
        tv_register_account.setText(Html.fromHtml("还没有账户，<font color='#64AEFF'>立即注册</font>"));
        tv_register_account.setOnClickListener(this);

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
        // Clicks from every view registered with this in initView arrive here, keyed by id; ids
        // without a case are ignored.
        switch (v.getId()) {
            case R.id.view_close:
                finish();
                break;
            case R.id.img_clean_moblie:
                // Setting empty text also triggers the mobile watcher, whose empty branch hides
                // the same icon.
                et_mobile.setText("");
                img_clean_moblie.setVisibility(View.GONE);
                break;
            case R.id.img_clean_password:
                et_password.setText("");
                img_clean_password.setVisibility(View.GONE);
                break;
            case R.id.btn_login:
                // Both values are trimmed before checking, so spaces alone count as empty and
                // surrounding spaces do not count toward the length.
                String mobile = et_mobile.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.makeToast(R.string.ang_ed_mobile);
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtils.makeToast(R.string.ang_ed_password);
                    return;
                }
                // Minimum length is 6 after trimming: "12345" is rejected, while " 123456 " trims
                // to six characters and passes.
                if (password.length() < 6) {
                    ToastUtils.makeToast(R.string.ang_password_length);
                    return;
                }
                login(mobile, password);
                break;
            case R.id.tv_forget_password:
                Activity_Reset.start(instance);
                break;
            case R.id.tv_register_account:
                Activity_Register.start(instance);
                break;
            case R.id.view_wx:
                // Starts WeChat authorization; the result comes back asynchronously through
                // authListener, not here.
                authorize(instance, SHARE_MEDIA.WEIXIN);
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
        super.onDestroy();
        // Releases the Umeng share API obtained for this activity, after the base teardown.
        UMShareAPI.get(this).release();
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
                // Visibility is recomputed from the whole current text on every change, so typing,
                // pasting, deleting or setText("") all end in the matching state; any other type
                // value does nothing.
                if (type == 1) {
                    if (charSequence.length() > 0) {
                        img_clean_moblie.setVisibility(View.VISIBLE);
                    } else {
                        img_clean_moblie.setVisibility(View.GONE);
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
     * Sends phone and passWord to the login endpoint; the loading indicator shown first is closed
     * in both callbacks.
     */
    private void login(String mobile, String password) {
        showLoding();
        Map<String, String> map = new HashMap();
        map.put("phone", mobile);
        map.put("passWord", password);
        HttpRequest2.create().setUrl(ApiUrls.loginUrl)
                .setParams(map)
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onFailure(String error) {
                        // A transport failure only closes the loading indicator; no message is
                        // shown and the screen stays open.
                        closeLoding();
                    }

                    @Override
                    public void onSuccess(String response) {
                        closeLoding();
                        HttpRequest request = HttpRequest.resolve(response);
                        // A non-null LoginInfo counts as a successful sign-in and is saved before
                        // finishing; on null, the description read from the separately resolved
                        // response is toasted.
                        LoginInfo info = UserSessionHelper.parseHttpResponse(Activity_Login.this, response,
                                LoginInfo.class);
                        if (info != null) {
                            UserSessionHelper.saveLogin(info);
                            finish();
                        } else {
                            ToastUtils.makeToast(request.getAPIDEC());
                        }
                    }
                });
    }

    /**
     * Sends the WeChat openid, mapped gender code, avatar URL and nickname to the WeChat
     * registration endpoint, and handles the reply exactly as login does.
     */
    private void loginWithWeixin(String uid, String gender, String avatar, String nickname) {
        showLoding();
        Map<String, String> map = new HashMap();
        map.put("openId", uid);
        map.put("gender", gender);
        map.put("avatar", avatar);
        map.put("wxNickName", nickname);
        HttpRequest2.create().setUrl(ApiUrls.wxRegUrl)
                .setParams(map)
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onFailure(String error) {
                        closeLoding();
                    }

                    @Override
                    public void onSuccess(String response) {
                        closeLoding();
                        HttpRequest request = HttpRequest.resolve(response);
                        LoginInfo info = UserSessionHelper.parseHttpResponse(Activity_Login.this, response,
                                LoginInfo.class);
                        if (info != null) {
                            UserSessionHelper.saveLogin(info);
                            finish();
                        } else {
                            ToastUtils.makeToast(request.getAPIDEC());
                        }
                    }
                });
    }

    /**
     * Receives the outcome of the getPlatformInfo call made in authorize; only a completed WeChat
     * result leads to a server call, while errors and cancellation just toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.d(getString(R.string.warrant_start));
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            // The SDK map is turned into a JSON string and parsed back, so each field is read with
            // getString, which throws JSONException when a key is missing.
            JSONObject jsonObject = new JSONObject(map);
            String value = jsonObject.toString();
            Logger.d(getString(R.string.warrant_complete));
            // Results for other platforms reach this listener but are not handled.
            if (share_media == SHARE_MEDIA.WEIXIN) {
                try {
                    jsonObject = new JSONObject(value);
                    String uid = "";
                    uid = jsonObject.getString("openid");
                    String avatar = jsonObject.getString("profile_image_url");
                    String nickname = jsonObject.getString("screen_name");
                    // Gender defaults to "1"; only "女" becomes "2", so "男", an empty value or
                    // anything else sends "1".
                    String gender = "1";
                    String sex = jsonObject.getString("gender");
                    if (sex.equals("男")) {
                        gender = "1";
                    } else if (sex.equals("女")) {
                        gender = "2";
                    }

                    loginWithWeixin(uid, gender, avatar, nickname);
                    return;
                } catch (JSONException e) {
                    // A missing field ends the flow here: the trace is printed, no login request
                    // is made and nothing is shown to the user.
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            ToastUtils.makeToast(getString(R.string.warrant_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            ToastUtils.makeToast(getString(R.string.warrant_cancel));
        }
    };

    public void authorize(Activity activity, SHARE_MEDIA share_media) {

        UMShareAPI mShareAPI = UMShareAPI.get(activity);

        // When WeChat is not installed only a toast is shown; the code still goes on to configure
        // the SDK and request platform info below.
        if (mShareAPI.isInstall(this, share_media) == false) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                ToastUtils.makeToast("手机未安装微信");
            }
        }

        UMShareConfig config = new UMShareConfig();
        // Has the SDK run authorization when fetching user info, so the single getPlatformInfo
        // call covers both.
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI.setShareConfig(config);

        mShareAPI.getPlatformInfo(activity, share_media, authListener);
    }

}
