package com.brarovik.cleanmanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.brarovik.cleanmanage.ApiTestSupport;
import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.home.Homefragment;
import com.brarovik.cleanmanage.activity.mine.MineFragment;
import com.brarovik.cleanmanage.activity.task.TaskFragment;
import com.brarovik.cleanmanage.apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Answers the splash's permission request as the system does once the user has chosen, and
     * returns what the splash starts then.
     */
    private static Intent answer(Activity splash, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        Intent asked = shadowOf(splash).getNextStartedActivity();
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
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment each : main.getSupportFragmentManager().getFragments()) {
            assertEquals(each.getClass() == fragment, each.isVisible());
        }
        int[] tabs = {R.id.mIconText1, R.id.mIconText2, R.id.mIconText3};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(i + 1 == tab, main.findViewById(tabs[i]).isSelected());
        }
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void theSplashOpensTheHomeTabAndTheTabsSwitch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = answer(splash, true);
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTab(main, 1, Homefragment.class);
        main.findViewById(R.id.mIconText3).performClick();
        assertTab(main, 3, MineFragment.class);
        main.findViewById(R.id.mIconText1).performClick();
        assertTab(main, 1, Homefragment.class);

        MainActivity.start(main, 2);
        MainActivity task = Robolectric.buildActivity(MainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTab(task, 2, TaskFragment.class);
    }

    @Test
    public void aDeniedPermissionSendsTheUserToTheAppsSettings() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = answer(splash, false);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:com.brarovik.cleanmanage", next.getDataString());
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theAccountSyncOnResumeRefreshesTheTaskAndMineTabs() throws Exception {
        ApiServer server = ApiTestSupport.startServer();
        try {
            String code = ApiTestSupport.invite("wx-main");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                    new Intent().putExtra("type_activity", 3)).setup();
            MainActivity main = controller.get();
            Await.until(() -> text(main, R.id.tv_code_copy).endsWith(" " + code));
            main.findViewById(R.id.mIconText2).performClick();

            // A friend fills in the code: 1 yuan and 100 gold for the inviter, seen on the next resume.
            ApiTestSupport.invite("wx-main", "wx-friend");
            controller.pause().resume();
            Await.until(() -> "1".equals(text(main, R.id.tv_cash_amount)) && "1".equals(text(main, R.id.tv_money)));
            assertEquals("100", text(main, R.id.tv_gold));
            assertEquals("100", text(main, R.id.tv_money_jb));
        } finally {
            server.stop();
        }
    }
}
