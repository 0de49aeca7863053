/*
 * Tests the log-in, registration and password-reset screens against a test API server that lives
 * for one test. Each step types into the fields, taps a button and then waits on the answer's
 * toast or on the screen finishing. The session is checked afterwards through PreferenceUtils
 * keys. The client-side checks, such as an empty phone or a short password, run before any
 * request, so their toasts come without a server round trip.
 */
package com.brarovik.cleanmanage.activity.login;

import android.app.Activity;
import android.widget.EditText;

import com.brarovik.cleanmanage.ApiTestSupport;
import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    /**
     * The rule supplies the server that register and sentCode talk to. Accounts and sent codes
     * last only for the current test.
     */
    @Rule
    public final ApiTestSupport.ServerRule api = new ApiTestSupport.ServerRule();

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps id, waits for the answer's toast and returns it. */
    private static String toastAfter(Activity activity, int id) {
        // Clearing first stops a toast left from an earlier tap from being read as this tap's
        // answer.
        ShadowToast.reset();
        click(activity, id);
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The helper only taps log-in and does not wait. Callers wait for isFinishing themselves.
     */
    private static Activity login(String phone, String password) {
        Activity login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        type(login, R.id.et_mobile, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void logsInWithPhoneAndPasswordAfterTheClientChecks() throws Exception {
        ApiTestSupport.register(api.server(), "13800000001", "secret1");
        Activity login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        // With both fields empty, the phone check comes first.
        assertEquals("请输入手机号", toastAfter(login, R.id.btn_login));
        type(login, R.id.et_mobile, "13800000001");
        // Five characters are turned down before any request; six is the least allowed.
        type(login, R.id.et_password, "12345");
        assertEquals("密码不能少于6位", toastAfter(login, R.id.btn_login));
        type(login, R.id.et_password, "wrong12");
        assertEquals("密码错误", toastAfter(login, R.id.btn_login));
        // A wrong password keeps the screen open.
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        Await.until(login::isFinishing);
        assertTrue(PreferenceUtils.getBoolean("key_sp_islogin"));
        assertEquals("13800000001", PreferenceUtils.getString("key_sp_mobile"));
        assertNotNull(PreferenceUtils.getString("key_sp_token"));
    }

    @Test
    public void logsInWithWeixin() {
        Activity login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        click(login, R.id.view_wx);
        Await.until(login::isFinishing);
        assertEquals("微信用户", PreferenceUtils.getString("key_sp_wx_nickname"));
        assertTrue(PreferenceUtils.getLong("key_sp_userid") > 0);
    }

    @Test
    public void registersWithTheSmsCodeThenLogsIn() {
        Activity register = Robolectric.buildActivity(Activity_Register.class).setup().get();
        // The SMS button stays disabled until a phone number is typed.
        assertFalse(register.findViewById(R.id.btn_sms).isEnabled());
        type(register, R.id.et_mobile, "13800000002");
        type(register, R.id.et_password, "secret2");
        assertEquals("验证码已发送", toastAfter(register, R.id.btn_sms));
        assertEquals("请输入验证码", toastAfter(register, R.id.btn_confirm_reset));
        type(register, R.id.et_sms, "wrong");
        assertEquals("验证码错误", toastAfter(register, R.id.btn_confirm_reset));

        // The code typed here is the one the server recorded for this number, so confirmation
        // succeeds.
        type(register, R.id.et_sms, api.server().sentCode("13800000002"));
        click(register, R.id.btn_confirm_reset);
        Await.until(register::isFinishing);
        Activity login = login("13800000002", "secret2");
        Await.until(login::isFinishing);

        // A second registration of the same number is turned down already when a code is asked
        // for.
        Activity again = Robolectric.buildActivity(Activity_Register.class).setup().get();
        type(again, R.id.et_mobile, "13800000002");
        assertEquals("该手机号已注册", toastAfter(again, R.id.btn_sms));
    }

    @Test
    public void resetsThePasswordWithTheSmsCodeThenLogsInWithTheNewOne() throws Exception {
        ApiTestSupport.register(api.server(), "13800000003", "oldpass");
        Activity reset = Robolectric.buildActivity(Activity_Reset.class).setup().get();
        type(reset, R.id.et_mobile, "13800000003");
        assertEquals("验证码已发送", toastAfter(reset, R.id.btn_sms));
        type(reset, R.id.et_password, "newpass");
        type(reset, R.id.et_sms, api.server().sentCode("13800000003"));
        click(reset, R.id.btn_confirm_reset);
        Await.until(reset::isFinishing);

        Activity login = login("13800000003", "newpass");
        Await.until(login::isFinishing);
        assertEquals("13800000003", PreferenceUtils.getString("key_sp_mobile"));
    }
}
