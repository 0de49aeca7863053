/*
 * A Robolectric test against the test API server. An invited account opens MainActivity, enters an
 * inviter's code and signs in. The test checks that the invite binding and the gold balance reach
 * local preferences without the activity being resumed. It waits on those stored values rather
 * than on the UI. The code is tapped twice: first to submit, then to confirm that the entry
 * reports the code as already filled.
 */
package com.brarovik.cleanmanage.start;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.brarovik.cleanmanage.ApiTestSupport;
import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.MainActivity;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppReceiverTest {
    @Rule
    public final ApiTestSupport.ServerRule api = new ApiTestSupport.ServerRule();

    /** Taps id on main half a second (of real time) after the last tap, which is dropped otherwise. */
    private static void tap(MainActivity main, int id) throws InterruptedException {
        // 600 ms is more than the half-second gap the tap needs.
        Thread.sleep(600);
        main.findViewById(id).performClick();
    }

    @Test
    public void aBoundCodeAndASignInRefreshTheStoredAccountWithoutAResume() throws Exception {
        // Starts signed out, so the account and session come only from the login below.
        UserSessionHelper.logout();
        // Gets an invite code owned by a different account, the one to be bound.
        String code = ApiTestSupport.invite("wx-inviter");
        ApiTestSupport.login(ApiUrls.wxRegUrl, "openId", "wx-invited");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type_activity", 3)).setup().get();
        // A zero balance and a stored card task id show that the account and the task
        // configuration have loaded before any tap.
        Await.until(() -> "0.0".equals(PreferenceUtils.getString("key_sp_goldBalance"))
                && UserSessionHelper.getTaskActivityId("card") != -1);

        // sync_info: the bound code's inviter is stored, so the entry says so at once.
        tap(main, R.id.tv_tab_share_code);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.ed_input)).setText(code);
        input.findViewById(R.id.tv_submit).performClick();
        // A non-zero inviter id means the bound code's inviter has been saved.
        Await.until(() -> PreferenceUtils.getLong("key_sp_invite_user_id", 0L) != 0L);
        tap(main, R.id.tv_tab_share_code);
        assertEquals("您已填写过邀请码", ShadowToast.getTextOfLatestToast());

        // save_task_config: the sign-in's 10 gold is stored.
        tap(main, R.id.tv_sign);
        // The balance moves from 0.0 to 10.0 with no resume of the activity.
        Await.until(() -> "10.0".equals(PreferenceUtils.getString("key_sp_goldBalance")));
    }
}
