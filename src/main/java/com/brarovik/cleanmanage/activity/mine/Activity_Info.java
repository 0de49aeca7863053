/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and phone number, which
 * showUserInfo first reads from preferences. Each edit goes to the same user-edit endpoint with
 * the stored user id and auth headers. The label, the preference and an app broadcast are updated
 * only after handleApiStatus accepts the reply. An avatar change runs through a permission check,
 * the photo picker, the crop result in onActivityResult, an upload through OSSUtils, and then
 * saveAvatar with the returned URL. Phone binding is handed to Activity_BindPhone through
 * startActivityForResult, and logout clears the session and returns to the login screen.
 */
package com.brarovik.cleanmanage.activity.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovik.cleanmanage.Interface.AngDialogInterface;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.login.Activity_Login;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.http.HttpRequest2;
import com.brarovik.cleanmanage.model.http.HttpRequest;
import com.brarovik.cleanmanage.utils.DialogUtils;
import com.brarovik.cleanmanage.utils.ImageLoadUtils;
import com.brarovik.cleanmanage.utils.OSSUtils;
import com.brarovik.cleanmanage.utils.PhotoUtils;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.brarovik.cleanmanage.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class Activity_Info extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private ImageView img_my_header;
    private TextView tv_setting_nick, tv_setting_sex, tv_setting_phone_number;

    public static void start(Context context) {
        Intent starter = new Intent(context, Activity_Info.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_info;
    }

    @Override
    protected void initView() {
        TextView tv_back = findViewById(R.id.tv_back);
        tv_back.setText("个人信息");
        tv_back.setOnClickListener(this);

        img_my_header = findViewById(R.id.img_my_header);
        tv_setting_nick = findViewById(R.id.tv_setting_nick);
        tv_setting_sex = findViewById(R.id.tv_setting_sex);
        tv_setting_phone_number = findViewById(R.id.tv_setting_phone_number);
        findViewById(R.id.view_setting_portrait).setOnClickListener(this);
        findViewById(R.id.view_setting_nick).setOnClickListener(this);
        findViewById(R.id.view_setting_sex).setOnClickListener(this);
        findViewById(R.id.view_setting_phone_number).setOnClickListener(this);
        findViewById(R.id.view_setting_exit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The profile is drawn once here from cached preferences; later edits update single views
        // directly and do not call showUserInfo again.
        showUserInfo();
    }

    public void showUserInfo() {
        // A stored avatar path is loaded when present; an empty or missing one falls back to the
        // bundled default_avatar image.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_facepath"))) {
            ImageLoadUtils.getInstance().displayImage(instance, PreferenceUtils.getString("key_sp_facepath"), img_my_header);
        } else {
            ImageLoadUtils.getInstance().displayImage(instance, R.drawable.default_avatar, img_my_header);
        }

        // The nickname falls back in order: key_sp_nickname, then key_sp_wx_nickname, then the
        // not-set placeholder in the highlight colour. onBaseClick checks for that exact
        // placeholder text to tell an unset nickname apart.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_nickname"))) {
            UserSessionHelper.setTextIfNotEmpty(tv_setting_nick, PreferenceUtils.getString("key_sp_nickname"));
        } else {
            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_wx_nickname"))) {
                UserSessionHelper.setTextIfNotEmpty(tv_setting_nick, PreferenceUtils.getString("key_sp_wx_nickname"));
            } else {
                UserSessionHelper.setTextIfNotEmpty(tv_setting_nick, getString(R.string.nick_no_setting));
                tv_setting_nick.setTextColor(ContextCompat.getColor(instance, R.color.color4e9aed));
            }
        }

        // A missing sex preference defaults to 1 and shows as man. Any stored value other than 1
        // or 2 leaves the label as the layout set it.
        if (PreferenceUtils.getInt("key_sp_sex", 1) == 1) {
            UserSessionHelper.setTextIfNotEmpty(tv_setting_sex, getString(R.string.ang_man));
        } else if (PreferenceUtils.getInt("key_sp_sex", 1) == 2) {
            UserSessionHelper.setTextIfNotEmpty(tv_setting_sex, getString(R.string.ang_woman));
        }

        // When no mobile is stored, the label holds the unbound string in the highlight colour,
        // and onBaseClick opens the bind screen only when it finds that exact text.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_mobile"))) {
            UserSessionHelper.setTextIfNotEmpty(tv_setting_phone_number, PreferenceUtils.getString("key_sp_mobile"));
        } else {
            UserSessionHelper.setTextIfNotEmpty(tv_setting_phone_number, getString(R.string.unbound));
            tv_setting_phone_number.setTextColor(ContextCompat.getColor(instance, R.color.color4e9aed));
        }
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.view_setting_portrait:
                choicePhotoWrapper();
                break;
            case R.id.view_setting_nick: {
                // The placeholder is turned into an empty string so the input dialog starts blank
                // and the unchanged-name check in confirm is skipped.
                String original = tv_setting_nick.getText().toString();
                if (getString(R.string.nick_no_setting).equals(original)) {
                    original = "";
                }
                final String originalNick = original;
                DialogUtils.showDownInput(instance, getResources().getString(R.string.text_enter_nickname), original, 10, new AngDialogInterface.OnInputAlertClickListener() {
                    @Override
                    public void confirm(Dialog dialog, String name) {
                        // Submitting the same non-empty name shows the unchanged-content toast and
                        // sends nothing. With no previous nickname, whatever the dialog returns is
                        // saved.
                        if (!TextUtils.isEmpty(originalNick)) {
                            if (originalNick.equals(name)) {
                                ToastUtils.makeToast(R.string.text_original_content);
                                return;
                            }
                        }
                        saveNickname(name);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            break;
            case R.id.view_setting_sex:
                DialogUtils.showDownItem(instance, getResources().getString(R.string.ang_sex),
                        new String[]{getResources().getString(R.string.ang_man), getResources().getString(R.string.ang_woman)},
                        new int[]{getResources().getColor(R.color.ang_333333), getResources().getColor(R.color.ang_333333)},
                        new AngDialogInterface.OnItemAlertClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                // The clicked view's id is read as the item's position: 0 (man,
                                // the first item) saves gender 1, and 1 (woman) saves gender 2.
                                // Any other id is ignored.
                                switch (view.getId()) {
                                    case 0:
                                        saveGender(1);
                                        break;
                                    case 1:
                                        saveGender(2);
                                        break;
                                }
                            }
                        });
                break;
            case R.id.view_setting_phone_number: {
                // Only the unbound placeholder opens Activity_BindPhone with request code 1;
                // tapping a bound number does nothing.
                String phone = tv_setting_phone_number.getText().toString();
                if (getString(R.string.unbound).equals(phone)) {
                    startActivityForResult(new Intent(instance, Activity_BindPhone.class), 1);
                }
            }
            break;
            case R.id.view_setting_exit:
                DialogUtils.showOkCancel(instance, getString(R.string.ang_exit_system), null, new AngDialogInterface.OnAlertClickListener() {

                    @Override
                    public void confirm(Dialog dialog) {
                        // The session is cleared before the login screen starts, and then this
                        // screen finishes and the dialog is dismissed.
                        UserSessionHelper.logout();
                        Activity_Login.start(instance);
                        finish();
                        dialog.dismiss();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            default:
                break;
        }
    }

    private void sendRefreshBroadcast() {
        // Sends the app-level broadcast with this action after each accepted edit, so any receiver
        // registered for it can reload profile data.
        UserSessionHelper.sendAppBroadcast("android.bookkeeping.action.mine");
    }

    // 选择拍照或从相册中提取
    @AfterPermissionGranted(1)
    private void choicePhotoWrapper() {
        // Request code 1 matches @AfterPermissionGranted(1), so EasyPermissions calls this method
        // again once all three permissions are granted, and the picker then opens.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The chosen image comes back through onActivityResult, where only the
            // PhotoUtils.CROP_PICTURE request starts an upload.
            PhotoUtils.showPicturePicker(instance, true);
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest
                    .Builder(this, 1, perms)
                    .setRationale(getString(R.string.request_image_permissions))
                    .setPositiveButtonText(R.string.ang_determine)
                    .setNegativeButtonText(R.string.ang_cancel)
                    .setTheme(R.style.CustomAlertDialog)
                    .build());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions dispatch to onPermissionsGranted,
        // onPermissionsDenied and the @AfterPermissionGranted(1) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing is needed here, because the annotated choicePhotoWrapper runs again by itself after
     * the grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial in request 1 shows the denied-image-permissions toast, and the picker stays
        // closed.
        if (requestCode == 1) {
            ToastUtils.makeToast(getString(R.string.dnied_image_permissions));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoUtils turns every result into file paths, but the list is used only for the crop
        // request, where it may be null.
        List<String> files = PhotoUtils.onFileResultPath(instance, requestCode, resultCode, data);
        if (requestCode == PhotoUtils.CROP_PICTURE) {
            if (files != null) {
                // This loading indicator is closed by a failed upload, or by the saveAvatar
                // callbacks after the upload has returned a URL.
                showLoding();
                // The object name joins the current time in milliseconds and the user id; for
                // example, 1234 and 42 give "1234_42". Only the first file in the list is
                // uploaded.
                String fileName = System.currentTimeMillis() + "_" + PreferenceUtils.getLong("key_sp_userid");
                uploadAvatar(fileName, files.get(0));
            }
        }
        // Request code 1 with result code 2 is the reply from Activity_BindPhone, which carries
        // the bound number in the "Phone" extra.
        if (requestCode == 1 && resultCode == 2) {
            String phone = data.getStringExtra("Phone");
            UserSessionHelper.setTextIfNotEmpty(tv_setting_phone_number, phone);
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String fileName, String path) {
        // The OSS client is built from the application context. onResponse passes the uploaded URL
        // on to saveAvatar, which keeps the loader that onActivityResult opened.
        OSSUtils.getInstance(getApplicationContext()).asyncPutImage(fileName, path, new OSSUtils.OSSCallBack() {

            @Override
            public void onResponse(String url) {
                Logger.t("httpRequest").d(url);
                saveAvatar(url);
            }

            @Override
            public void onError(String error) {
                closeLoding();
                ToastUtils.makeToast(error);
            }
        });
    }

    /**
     * 更新头像到服务器
     */
    private void saveAvatar(final String avatarUrl) {
        // No loader is opened here, because onActivityResult showed one before the upload started.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        params.put("avatar", avatarUrl);
        HttpRequest2.create()
                .setUrl(ApiUrls.userEditUrl)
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
                        // On success the image view, key_sp_facepath and the broadcast are all
                        // updated; a rejected status changes nothing and shows no message.
                        if (UserSessionHelper.handleApiStatus(Activity_Info.this, request.getAPISTATUS())) {
                            ImageLoadUtils.getInstance().displayImage(instance, avatarUrl, img_my_header);
                            PreferenceUtils.putString("key_sp_facepath", avatarUrl);
                            sendRefreshBroadcast();
                        }
                    }
                });
    }

    /**
     * 更改昵称
     */
    private void saveNickname(final String nickname) {
        // Nickname, gender and avatar saves all call ApiUrls.userEditUrl and differ only in the
        // field they send: nickName, gender or avatar.
        showLoding();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        params.put("nickName", nickname);
        HttpRequest2.create()
                .setUrl(ApiUrls.userEditUrl)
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
                        if (UserSessionHelper.handleApiStatus(Activity_Info.this, request.getAPISTATUS())) {
                            tv_setting_nick.setText(nickname);
                            // The normal grey colour replaces the highlight colour that
                            // showUserInfo gives the not-set placeholder.
                            tv_setting_nick.setTextColor(ContextCompat.getColor(instance, R.color.ang_999999));
                            PreferenceUtils.putString("key_sp_nickname", nickname);
                            sendRefreshBroadcast();
                        }
                    }
                });
    }

    /**
     * 更改性别
     */
    private void saveGender(final int gender) {
        showLoding();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        // Gender is sent as "1" or "2" and stored with putInt under key_sp_sex, the same key and
        // values that showUserInfo reads.
        params.put("gender", String.valueOf(gender));
        HttpRequest2.create()
                .setUrl(ApiUrls.userEditUrl)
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
                        if (UserSessionHelper.handleApiStatus(Activity_Info.this, request.getAPISTATUS())) {
                            if (gender == 1) {
                                UserSessionHelper.setTextIfNotEmpty(tv_setting_sex, getString(R.string.ang_man));
                            } else if (gender == 2) {
                                UserSessionHelper.setTextIfNotEmpty(tv_setting_sex, getString(R.string.ang_woman));
                            }
                            PreferenceUtils.putInt("key_sp_sex", gender);
                            sendRefreshBroadcast();
                        }
                    }
                });
    }
}
