/*
 * Tests the withdrawal confirm screen, built with the amount in the Withdraw extra. A name of one
 * space or an empty account is refused with a toast, an amount above the balance is refused and
 * the screen stays open, and an amount the balance covers is submitted and closes the screen.
 * Every check taps confirm and reads the toast that follows.
 */
package com.brarovik.cleanmanage.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovik.cleanmanage.ApiTestSupport;
import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawConfirmTest {
    @Rule
    public final ApiTestSupport.ServerRule api = new ApiTestSupport.ServerRule();

    private static Activity confirm(String amount) {
        // Withdraw is the same extra key the withdraw screen fills when it opens this one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_withdrawalConfirm.class).putExtra("Withdraw", amount);
        return Robolectric.buildActivity(Activity_withdrawalConfirm.class, intent).setup().get();
    }

    /** Taps confirm and returns the toast it brings, once there is one. */
    private static String toastAfterConfirm(Activity activity) {
        // Clearing the last toast matters: without it the wait below would end at once on the
        // previous tap's text.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_withdrawal_confirm).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity activity, String name, String account) {
        ((EditText) activity.findViewById(R.id.et_alipay_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_alipay_account)).setText(account);
    }

    @Test
    public void sendsTheAlipayAccountAndRefusesWhatTheBalanceCannotPay() throws Exception {
        // The first friend who binds the code pays 1 yuan.
        ApiTestSupport.invite("wx-cash", "wx-friend");
        // The balance after one invite is 1, so 5 is more than it can pay.
        Activity tooMuch = confirm("5");
        assertEquals("5元", ((TextView) tooMuch.findViewById(R.id.tv_withdrawal_amount)).getText().toString());
        // A name of one space must count as missing.
        type(tooMuch, " ", "cash@example.com");
        assertEquals("请输入支付宝实名姓名", toastAfterConfirm(tooMuch));
        type(tooMuch, "张三", "");
        assertEquals("请输入支付宝账号", toastAfterConfirm(tooMuch));
        type(tooMuch, "张三", "cash@example.com");
        // With name and account filled in, 5 reaches the balance check and is refused.
        assertEquals("余额不足", toastAfterConfirm(tooMuch));
        // A refusal keeps the screen open for another try.
        assertFalse(tooMuch.isFinishing());

        // 1 equals the balance, so it goes through.
        Activity one = confirm("1");
        type(one, "张三", "cash@example.com");
        assertEquals("提现申请已提交", toastAfterConfirm(one));
        assertTrue(one.isFinishing());
    }
}
