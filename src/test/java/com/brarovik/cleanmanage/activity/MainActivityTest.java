/*
 * Checks the splash, tab switching and the account-driven tabs of the main screen, against a
 * server that ApiTestSupport.ServerRule provides. Helpers answer the splash's permission request,
 * assert which tab and fragment are active, read texts, log in fresh, and tap through screens with
 * a pause that respects the app's tap guard. Tests share state through PreferenceUtils and
 * UserSessionHelper, so each test that needs a session sets one up itself.
 */
package com.brarovik.cleanmanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarovik.cleanmanage.ApiTestSupport;
import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.home.Homefragment;
import com.brarovik.cleanmanage.activity.mine.MineFragment;
import com.brarovik.cleanmanage.activity.task.TaskFragment;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each test gets the rule's server, which ApiTestSupport.login and invite talk to.
     */
    @Rule
    public final ApiTestSupport.ServerRule api = new ApiTestSupport.ServerRule();

    /**
     * Answers the splash's permission request as the system does once the user has chosen, and
     * returns what the splash starts then.
     */
    private static Intent answer(Activity splash, boolean allow) {
        // request must not be null, so this helper only suits a splash that has already asked for
        // permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Taking the dialog intent out of the queue makes the final getNextStartedActivity return
        // the splash's own next screen.
        Intent asked = shadowOf(splash).getNextStartedActivity();
        // The array starts zero-filled, meaning all granted. A denial overwrites every entry with
        // PERMISSION_DENIED and grants nothing on the application.
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        shadowOf(splash).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Only tab shows its fragment, and only that tab is selected. */
    private static void assertTab(MainActivity main, int tab, Class<? extends Fragment> fragment) {
        // Idling first commits the fragment transactions that a tab click queued, before
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment each : main.getSupportFragmentManager().getFragments()) {
            // Every fragment in the manager is checked, so a fragment of another type that stays
            // visible also fails.
            assertEquals(each.getClass() == fragment, each.isVisible());
        }
        // Tabs are numbered from 1: tab 1 is mIconText1 at index 0, which is why i + 1 is
        // compared.
        int[] tabs = {R.id.mIconText1, R.id.mIconText2, R.id.mIconText3};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(i + 1 == tab, main.findViewById(tabs[i]).isSelected());
        }
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null instead of throwing when the current layout has no such view.
        return view == null ? null : view.getText().toString();
    }

    /** A fresh log-in, with nothing that a tab stores stored yet, then the main screen opened on tab. */
    private static MainActivity logInAndOpen(String openId, int tab) throws IOException {
        // The session and the two invite reward values are reset, so what the tabs show can only
        // come from this login.
        UserSessionHelper.logout();
        PreferenceUtils.putInt("key_sp_invitermb", 0);
        PreferenceUtils.putInt("key_sp_invitegold", 0);
        // Each test passes its own openId, so it gets its own account on the server.
        ApiTestSupport.login(ApiUrls.wxRegUrl, "openId", openId);
        // type_activity picks the starting tab and uses the same 1-based numbering as assertTab.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type_activity", tab)).setup().get();
    }

    /** Taps id half a second (of real time) after the last tap, which is dropped otherwise, and opens the screen it starts. */
    private static Activity tapOpen(Activity activity, int id) throws Exception {
        // 600 ms leaves 100 ms of margin over the half-second guard.
        Thread.sleep(600);
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The new screen is built from the recorded intent, so it gets the extras the tap put in.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void theSplashOpensTheHomeTabAndTheTabsSwitch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With allow set to true, the splash goes on to open MainActivity, and that intent is used
        // to build it.
        Intent next = answer(splash, true);
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTab(main, 1, Homefragment.class);
        main.findViewById(R.id.mIconText3).performClick();
        assertTab(main, 3, MineFragment.class);
        main.findViewById(R.id.mIconText1).performClick();
        assertTab(main, 1, Homefragment.class);

        // start with 2 records an intent, which is built into a second MainActivity that must open
        // on the task tab.
        MainActivity.start(main, 2);
        MainActivity task = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTab(task, 2, TaskFragment.class);
    }

    @Test
    public void aDeniedPermissionSendsTheUserToTheAppsSettings() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = answer(splash, false);
        // On a denial, the splash opens this app's page in the system settings, named by the
        // package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:com.brarovik.cleanmanage", next.getDataString());
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theAccountSyncOnResumeRefreshesTheTaskAndMineTabs() throws Exception {
        // The returned code is expected at the end of tv_code_copy once the sync on resume has
        // run.
        String code = ApiTestSupport.invite("wx-main");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("type_activity", 3)).setup();
        MainActivity main = controller.get();
        // The leading space in the check allows any label in front of the code.
        Await.until(() -> text(main, R.id.tv_code_copy).endsWith(" " + code));
        // Switching to tab 2 means the task tab exists as well before the refresh is triggered.
        main.findViewById(R.id.mIconText2).performClick();

        // A friend fills in the code: 1 yuan and 100 gold for the inviter, seen on the next resume.
        ApiTestSupport.invite("wx-main", "wx-friend");
        // pause followed by resume drives onResume again, which is what triggers the second sync;
        // without it the new reward would never show.
        controller.pause().resume();
        // Both cash fields have to reach 1 before the gold fields are read, so all four values
        // come from the same sync.
        Await.until(() -> "1".equals(text(main, R.id.tv_cash_amount)) && "1".equals(text(main, R.id.tv_money)));
        assertEquals("100", text(main, R.id.tv_gold));
        assertEquals("100", text(main, R.id.tv_money_jb));
    }

    @Test
    public void theTaskTabsWithdrawShowsTheAmountsThatTheUnopenedMineTabStores() throws Exception {
        MainActivity main = logInAndOpen("wx-task-tab", 2);
        Await.until(() -> {
            // SystemClock.sleep moves Robolectric's clock forward, so each poll lets 20 ms of
            // posted work become due.
            SystemClock.sleep(20); // a frame, for the task list's header
            return main.findViewById(R.id.view_cash_amoun) != null
                    && !PreferenceUtils.getString("key_sp_withdrawalAmountConfig").isEmpty();
        });
        // The cash view opens one screen, whose withdraw button opens the next; each tapOpen
        // sleeps 600 ms first.
        Activity withdraw = tapOpen(tapOpen(main, R.id.view_cash_amoun), R.id.btn_withdraw_cash);
        // Six rows are expected from the stored config.
        assertEquals(6, ((RecyclerView) withdraw.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void theMineTabsSignInAndInviteHaveWhatTheUnopenedTaskTabStores() throws Exception {
        MainActivity main = logInAndOpen("wx-mine-tab", 3);
        // -1 means no id has been stored for the card task yet; once it appears, the task data has
        // arrived even though the task tab never opened.
        Await.until(() -> UserSessionHelper.getTaskActivityId("card") != -1);
        // This uses the same 600 ms pause as tapOpen, because this click is made by hand.
        Thread.sleep(600);
        main.findViewById(R.id.tv_sign).performClick();
        // tv_signed becomes visible only after the sign-in call has been answered.
        Await.until(() -> main.findViewById(R.id.tv_signed).getVisibility() == View.VISIBLE);
        Activity invite = tapOpen(main, R.id.tv_tab_share);
        assertEquals("每成功邀请1位好友，可得1元现金和100金币", text(invite, R.id.tv_share_friends_text));
    }
}
