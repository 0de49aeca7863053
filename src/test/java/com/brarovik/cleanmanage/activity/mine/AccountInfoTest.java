/*
 * Tests the account-info screen, the phone-binding screen and log-out against the per-test API
 * server. Each test logs an account in through ApiTestSupport before building Activity_Info. UI
 * steps are driven through dialogs found with tapInLatestDialog, and Activity results are
 * delivered by hand with receiveResult. The avatar test walks through the permission request, the
 * gallery pick, the crop, one failed upload and then a successful one. The test checks the
 * successful upload by downloading the stored face path.
 */
package com.brarovik.cleanmanage.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovik.cleanmanage.ApiTestSupport;
import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.login.Activity_Login;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {
    @Rule
    public final ApiTestSupport.ServerRule api = new ApiTestSupport.ServerRule();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the view with this text in the dialog showing last. */
    private static void tapInLatestDialog(String label) {
        ArrayList<View> found = new ArrayList<>();
        // A text search can also return views whose text only contains the label. The exact
        // comparison below keeps the full match only.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(label)) {
                view.performClick();
            }
        }
    }

    /**
     * The account is registered and logged in before the screen is built, so the screen starts
     * with that session.
     */
    private Activity loggedInInfo() throws Exception {
        ApiTestSupport.register(api.server(), "13900000001", "secret1");
        ApiTestSupport.login(ApiUrls.loginUrl, "phone", "13900000001", "passWord", "secret1");
        return Robolectric.buildActivity(Activity_Info.class).setup().get();
    }

    @Test
    public void editsNicknameSexAndAvatar() throws Exception {
        Activity info = loggedInInfo();
        assertEquals("未设置", text(info, R.id.tv_setting_nick));
        info.findViewById(R.id.view_setting_nick).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.ed_input)).setText("小明");
        input.findViewById(R.id.dialog_sure).performClick();
        Await.until(() -> "小明".equals(text(info, R.id.tv_setting_nick)));

        info.findViewById(R.id.view_setting_sex).performClick();
        tapInLatestDialog("女");
        Await.until(() -> "女".equals(text(info, R.id.tv_setting_sex)));
        // Picking "女" stores 2; the default of 1 passed here would show that nothing was stored.
        assertEquals(2, PreferenceUtils.getInt("key_sp_sex", 1));

        // The permissions are asked for, then granted as the system would.
        ShadowActivity shadow = shadowOf(info);
        info.findViewById(R.id.view_setting_portrait).performClick();
        String[] perms = shadow.getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // Request code 1 and three grants answer the request made by tapping the portrait.
        info.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        tapInLatestDialog("从相册选择");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This is the gallery pick started by tapping "从相册选择". Its answer carries the PNG's file
        // uri.
        Intent pick = shadow.getNextStartedActivity();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop app writes its picture where it is told, and answers without data.
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names its output file in EXTRA_OUTPUT. The test writes a copy of the
        // picked PNG there, as a crop app would.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(picked.toPath(), cropped.toPath());
        // An upload that fails closes the loading and says so; the picture is then sent again.
        String oss = ApiUrls.ossUrl;
        // Port 1 on the loopback address refuses the connection, so the upload fails quickly.
        ApiUrls.ossUrl = "http://127.0.0.1:1/oss/";
        int toasts = ShadowToast.shownToastCount();
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        Await.until(() -> ShadowToast.shownToastCount() > toasts);
        // After the failed upload, the loading dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ApiUrls.ossUrl = oss;
        // The same crop answer is sent again, now with the real upload address restored.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        Await.until(() -> !PreferenceUtils.getString("key_sp_facepath").isEmpty());
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(PreferenceUtils.getString("key_sp_facepath")).build()).execute()) {
            // The stored face path must serve exactly the bytes of the picked PNG, since the
            // cropped file is a byte copy of it.
            assertArrayEquals(Files.readAllBytes(picked.toPath()), response.body().bytes());
        }
    }

    @Test
    public void bindsAPhoneAndShowsIt() throws Exception {
        // A WeChat-only account has no phone yet, so the screen shows "未绑定".
        ApiTestSupport.login(ApiUrls.wxRegUrl, "openId", "wx-bind");
        Activity info = Robolectric.buildActivity(Activity_Info.class).setup().get();
        assertEquals("未绑定", text(info, R.id.tv_setting_phone_number));
        info.findViewById(R.id.view_setting_phone_number).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();

        Activity bind = Robolectric.buildActivity(Activity_BindPhone.class, open).setup().get();
        ((EditText) bind.findViewById(R.id.et_mobile)).setText("13900000002");
        bind.findViewById(R.id.btn_sms).performClick();
        Await.until(() -> api.server().sentCode("13900000002") != null);
        ((EditText) bind.findViewById(R.id.et_sms)).setText(api.server().sentCode("13900000002"));
        bind.findViewById(R.id.btn_confirm_reset).performClick();
        Await.until(bind::isFinishing);
        // Robolectric does not pass one activity's result to another, so the bind screen's code
        // and data are handed to the info screen here.
        shadowOf(info).receiveResult(open, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals("13900000002", text(info, R.id.tv_setting_phone_number));
    }

    @Test
    public void logsOutToTheLoginScreen() throws Exception {
        Activity info = loggedInInfo();
        info.findViewById(R.id.view_setting_exit).performClick();
        tapInLatestDialog("确定");
        assertFalse(PreferenceUtils.getBoolean("key_sp_islogin"));
        // Log-out leaves the token as an empty string, not a missing value.
        assertEquals("", PreferenceUtils.getString("key_sp_token"));
        assertEquals(Activity_Login.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTokenThatNoLongerMatchesLogsOut() throws Exception {
        Activity info = loggedInInfo();
        // A log-in elsewhere gives the user a new token.
        ApiTestSupport.post(ApiUrls.loginUrl, "phone", "13900000001", "passWord", "secret1");
        info.findViewById(R.id.view_setting_sex).performClick();
        tapInLatestDialog("女");
        Await.until(() -> !PreferenceUtils.getBoolean("key_sp_islogin"));
        // The rejected request leaves the sex unchanged at "男".
        assertEquals("男", text(info, R.id.tv_setting_sex));
        assertEquals(Activity_Login.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
