/*
 * Tests the Mine tab of MainActivity, opened through the "type_activity" extra, with the user
 * first logged out and then logged in through ApiTestSupport. openMineTab fills the controller and
 * main fields that every helper uses, so each test calls it before tapping. The assertions poll
 * the screen's texts and the PreferenceUtils keys that the tab's requests store. Taps go through
 * tap(), which waits out the app's double-tap guard.
 */
package com.brarovik.cleanmanage.activity.mine;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovik.cleanmanage.ApiTestSupport;
import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.MainActivity;
import com.brarovik.cleanmanage.activity.login.Activity_Login;
import com.brarovik.cleanmanage.activity.task.Activity_AccountDetails;
import com.brarovik.cleanmanage.activity.task.Activity_Invite;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule
    public final ApiTestSupport.ServerRule api = new ApiTestSupport.ServerRule();
    /**
     * This field and main are set by openMineTab and are null until it runs.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The stored preferences outlive a test; each starts logged out, as the app's log-out leaves it.
        UserSessionHelper.logout();
    }

    /** The app's main screen opened on the Mine tab, as MainActivity.start(context, 3) asks. */
    private void openMineTab() {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type_activity", 3)).setup();
        main = controller.get();
        // The tab's views exist only once the Mine fragment is attached, so the helpers wait for
        // them.
        Await.until(() -> main.findViewById(R.id.tv_user_name) != null);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps closer than half a second (of real time) are dropped, so each tap comes later. */
    private void tap(int id) throws InterruptedException {
        // 600 ms is more than the half second within which a second tap is dropped.
        Thread.sleep(600);
        main.findViewById(id).performClick();
    }

    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void loggedOutEachAccountEntryAsksForALogIn() throws Exception {
        openMineTab();
        assertEquals("未登录", text(R.id.tv_user_name));
        assertEquals("0", text(R.id.tv_money));
        assertFalse(shown(R.id.tv_code_copy) || shown(R.id.tv_sign) || shown(R.id.tv_signed));
        // While logged out, every one of these entries must open Activity_Login.
        for (int id : new int[]{R.id.iv_head_pic, R.id.ll_money, R.id.ll_money_jb,
                R.id.tv_tab_message, R.id.tv_tab_tx, R.id.tv_tab_share, R.id.tv_tab_share_code}) {
            tap(id);
            assertEquals(Activity_Login.class.getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void loggedInShowsTheAccountStoresTheSystemKeysAndCopiesTheCode() throws Exception {
        ApiTestSupport.login(ApiUrls.wxRegUrl, "openId", "wx-mine", "wxNickName", "小明");
        // The first friend who binds the code pays 1 yuan and 100 gold.
        String code = ApiTestSupport.invite("wx-mine", "wx-friend");
        openMineTab();
        // The balance, the gold and the copy label arrive from the server's answers, so all three
        // are awaited together.
        Await.until(() -> "1".equals(text(R.id.tv_money)) && "100".equals(text(R.id.tv_money_jb)) && shown(R.id.tv_code_copy));
        assertEquals("小明", text(R.id.tv_user_name));
        assertEquals("点击复制邀请码 " + code, text(R.id.tv_code_copy));
        assertTrue(shown(R.id.tv_sign));
        Await.until(() -> !PreferenceUtils.getString("key_sp_share_incomeStatement").isEmpty());
        // The account answer also stores the system keys: a gold rate of 1000, a minimum
        // withdrawal of 1 and the amount list.
        assertEquals("1000", PreferenceUtils.getString("key_sp_goldExchangeRate"));
        assertEquals("1", PreferenceUtils.getString("key_sp_minWithdrawalAmount"));
        assertTrue(PreferenceUtils.getString("key_sp_withdrawalAmountConfig").startsWith("[\"1\",\"5\""));
        assertTrue(PreferenceUtils.getString("key_sp_share_withdrawalDescription").startsWith("1. 单次提现不低于1元"));

        tap(R.id.tv_code_copy);
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the bare code, without the "点击复制邀请码" prefix of the label.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void opensTheRecordsAndTheInviteScreen() throws Exception {
        ApiTestSupport.login(ApiUrls.wxRegUrl, "openId", "wx-open");
        openMineTab();
        tap(R.id.ll_money);
        Intent cash = started();
        assertEquals(Activity_AccountDetails.class.getName(), cash.getComponent().getClassName());
        // The extra "type" is 0 for the cash records and 1 for the gold records of
        // Activity_AccountDetails.
        assertEquals(0, cash.getIntExtra("type", -1));
        tap(R.id.ll_money_jb);
        assertEquals(1, started().getIntExtra("type", -1));
        tap(R.id.tv_tab_share);
        assertEquals(Activity_Invite.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void signsInFromTheTabAndSwapsTheLabels() throws Exception {
        ApiTestSupport.login(ApiUrls.wxRegUrl, "openId", "wx-sign");
        openMineTab();
        // The task tab stores the tasks' ids; then back to Mine.
        main.findViewById(R.id.mIconText2).performClick();
        Await.until(() -> UserSessionHelper.getTaskActivityId("card") == 1);
        main.findViewById(R.id.mIconText3).performClick();
        assertTrue(shown(R.id.tv_sign));
        tap(R.id.tv_sign);
        Await.until(() -> shown(R.id.tv_signed));
        assertFalse(shown(R.id.tv_sign));
        assertTrue(UserSessionHelper.checkTaskDoneToday("card"));
        Dialog punch = ShadowDialog.getLatestDialog();
        assertTrue(punch.isShowing());
        // The first sign-in of a new account shows day 1 in the punch dialog.
        assertEquals("1", ((TextView) punch.findViewById(R.id.tv_card_day)).getText().toString());
    }

    @Test
    public void answersThatArriveAfterTheScreenIsLeftAreStillStored() throws Exception {
        ApiTestSupport.login(ApiUrls.wxRegUrl, "openId", "wx-leave");
        openMineTab();
        Await.until(() -> UserSessionHelper.getTaskActivityId("card") == 1 && shown(R.id.tv_sign));
        // Emptying these two keys means that values refilled after the screen is gone can only
        // come from later answers.
        PreferenceUtils.putString("key_sp_InviteCode", "");
        PreferenceUtils.putString("key_sp_goldBalance", "");
        controller.pause().resume();
        tap(R.id.tv_sign);
        // The activity is destroyed right after the tap, so the sign-in and refresh answers arrive
        // after the screen is left.
        controller.pause().stop().destroy();
        Await.until(() -> UserSessionHelper.checkTaskDoneToday("card")
                && !PreferenceUtils.getString("key_sp_InviteCode").isEmpty()
                && !PreferenceUtils.getString("key_sp_goldBalance").isEmpty());
    }

    @Test
    public void bindsAnInviteCodeOnlyWhileNoneIsBound() throws Exception {
        String code = ApiTestSupport.invite("wx-inviter");
        ApiTestSupport.login(ApiUrls.wxRegUrl, "openId", "wx-invited");
        openMineTab();
        tap(R.id.tv_tab_share_code);
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.ed_input)).setText(" " + code + " ");
        input.findViewById(R.id.tv_submit).performClick();
        // The dialog closes as soon as a non-empty code is submitted, before the server answers.
        assertFalse(input.isShowing());
        Await.until(() -> "邀请码填写成功".equals(ShadowToast.getTextOfLatestToast()));

        // Back on the screen, the account info names the inviter: the entry only says so now.
        controller.pause().resume();
        // Resuming reloads the account info, which stores the inviter's id. Until that id is
        // non-zero, the entry would still open the dialog.
        Await.until(() -> PreferenceUtils.getLong("key_sp_invite_user_id", 0L) != 0L);
        tap(R.id.tv_tab_share_code);
        assertEquals("您已填写过邀请码", ShadowToast.getTextOfLatestToast());
    }
}
