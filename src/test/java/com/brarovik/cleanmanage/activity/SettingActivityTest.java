/*
 * Covers the settings screen and the screens it leads to. It checks which entry needs a login, the
 * about page, checking and sending feedback, the speed-up ignore list built from installed
 * packages, and the network callbacks an open screen receives. Screens are built straight from the
 * intents that taps record. Robolectric's package and connectivity managers are filled by hand,
 * and the ServerRule's server answers the login and the feedback.
 */
package com.brarovik.cleanmanage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovik.cleanmanage.ApiTestSupport;
import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.home.CleanIgnoreActivity;
import com.brarovik.cleanmanage.activity.home.SpeedIgnoreActivity;
import com.brarovik.cleanmanage.activity.home.SpeedIgnoreDetaileActivity;
import com.brarovik.cleanmanage.activity.login.Activity_Login;
import com.brarovik.cleanmanage.activity.mine.SettingAboutActivity;
import com.brarovik.cleanmanage.activity.mine.SettingAdviceActivity;
import com.brarovik.cleanmanage.adapter.CleanIIgnoreAdapter;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.model.CleanIgnoreVo;
import com.brarovik.cleanmanage.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public final ApiTestSupport.ServerRule api = new ApiTestSupport.ServerRule();

    private static void login() throws Exception {
        // The openId is fixed, so every test that logs in uses the same account.
        ApiTestSupport.login(ApiUrls.wxRegUrl, "openId", "wx-setting");
    }

    /** Taps the view with this id and returns the class name of the screen it started. */
    private static String tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the queue, so each tap is checked only
        // against what it started; if the tap started nothing, this throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        // There is no null check, so the id must exist in the activity's current layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensEachEntryAndFeedbackOnlyAfterLogIn() throws Exception {
        // The logged-out state is written explicitly, so the feedback entry sends the user to the
        // login screen.
        PreferenceUtils.putBoolean("key_sp_islogin", false);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(Activity_Login.class.getName(), tap(settings, R.id.tv_advice));
        assertEquals(CleanIgnoreActivity.class.getName(), tap(settings, R.id.tv_clean));
        assertEquals(SpeedIgnoreActivity.class.getName(), tap(settings, R.id.tv_speed));
        assertEquals(SettingAboutActivity.class.getName(), tap(settings, R.id.tv_about));
        // Logging in after the screen is already open shows that the login check happens at tap
        // time, not when the screen is built.
        login();
        assertEquals(SettingAdviceActivity.class.getName(), tap(settings, R.id.tv_advice));
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPage() throws Exception {
        Activity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        assertEquals("版本号：1.0.0", text(about, R.id.tv_version));
        about.findViewById(R.id.tv_agreement).performClick();
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        // The privacy page URL follows the base URL of the rule's server.
        assertEquals(api.server().baseUrl() + "privacy.html", open.getStringExtra("loadUrl"));
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsAnother() throws Exception {
        login();
        Activity advice = Robolectric.buildActivity(SettingAdviceActivity.class).setup().get();
        EditText input = advice.findViewById(R.id.ed_input);
        // Text made only of spaces must be refused as empty, so the text is trimmed before the
        // check.
        input.setText("   ");
        advice.findViewById(R.id.btn_submit_feedback).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());

        // Clearing and appending on the same Editable fires the text watchers as typing does; the
        // counter then reads 8, the length of the new text, against 200.
        input.getText().clear();
        input.getText().append("清理后手机快多了");
        assertEquals("8/200", text(advice, R.id.tv_edit_num));
        advice.findViewById(R.id.btn_submit_feedback).performClick();
        // The screen closes only after the server replies, so its closing is polled.
        Await.until(advice::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Registers a package with Robolectric's package manager. Flags 0 makes it a user app and
     * FLAG_SYSTEM a system app, and nonLocalizedLabel is the name the app lists show.
     */
    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Opens the picker from the list screen, taps the rows of these names, then 确定. */
    private static Activity pick(ActivityController<SpeedIgnoreActivity> list, String... names) {
        // The intent is built here only for its component, which is compared with what the tap
        // started, and is then reused to build the picker.
        Intent open = new Intent(list.get(), SpeedIgnoreDetaileActivity.class);
        assertEquals(open.getComponent().getClassName(), tap(list.get(), R.id.tv_submit));
        // Pausing before the picker and resuming after it finishes makes the list screen's
        // onResume run again, so it reloads what was picked.
        list.pause();
        Activity picker = Robolectric.buildActivity(SpeedIgnoreDetaileActivity.class, open).setup().get();
        Await.until(() -> picker.findViewById(R.id.tv_submit).getVisibility() == View.VISIBLE);
        // Tapping a name twice toggles it back off.
        for (String name : names) row(picker, name).performClick();
        picker.findViewById(R.id.tv_submit).performClick();
        // 确定 must close the picker at once, since nothing is idled before this check.
        assertTrue(picker.isFinishing());
        list.resume();
        return picker;
    }

    private static List<String> names(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.mRecyclerView);
        List<String> names = new ArrayList<>();
        // Reading the adapter's data instead of its views includes rows that are not laid out.
        for (CleanIgnoreVo app : ((CleanIIgnoreAdapter) rows.getAdapter()).getData()) names.add(app.getAppName());
        return names;
    }

    /** The row that shows this app name, once laid out. */
    private static View row(Activity activity, String name) {
        RecyclerView rows = activity.findViewById(R.id.mRecyclerView);
        // A missing name gives -1; no holder is ever found for it, so the wait fails.
        int position = names(activity).indexOf(name);
        // Holders exist only after layout, and Await idles the looper until it has happened.
        Await.until(() -> rows.findViewHolderForAdapterPosition(position) != null);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        // Confirms that the holder at this position really shows the name.
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        return row;
    }

    @Test
    public void theSpeedUpIgnoreListKeepsTheInstalledAppsPickedThatAreNotSystemApps() {
        // Three user apps are installed, and one system app, which the picker must leave out.
        install("com.example.notes", "记账本", 0);
        install("com.example.maps", "地图", 0);
        install("com.example.photos", "相册", 0);
        install("com.example.system", "系统服务", ApplicationInfo.FLAG_SYSTEM);
        Drawable icon = new ColorDrawable(Color.GREEN);
        // Only this package gets its own icon, which is later checked by identity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.notes", icon);

        ActivityController<SpeedIgnoreActivity> list = Robolectric.buildActivity(SpeedIgnoreActivity.class).setup();
        // Nothing has been picked yet, so the empty-state view shows.
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.tv_no_data).getVisibility());
        // Two picked, and a third picked and unpicked again.
        Activity picker = pick(list, "记账本", "地图", "相册", "相册");
        // 相册 was tapped twice, so only two names stay selected; the system app is not offered at
        // all.
        assertFalse(names(picker).contains("系统服务"));
        assertTrue(row(picker, "记账本").findViewById(R.id.iv_check).isSelected());
        assertFalse(row(picker, "相册").findViewById(R.id.iv_check).isSelected());

        assertEquals(Arrays.asList("记账本", "地图"), names(list.get()));
        assertEquals(View.GONE, list.get().findViewById(R.id.tv_no_data).getVisibility());
        // assertSame requires the row to show the very Drawable object the package manager
        // returned.
        assertSame(icon, ((ImageView) row(list.get(), "记账本").findViewById(R.id.iv_head)).getDrawable());
        // Picking none leaves the list as it was, and it stays after leaving the screen.
        pick(list);
        // pick(list) taps 确定 with nothing selected. The screen is then destroyed, and a freshly
        // built one must still list the same two apps.
        list.pause().stop().destroy();
        assertEquals(Arrays.asList("记账本", "地图"), names(Robolectric.buildActivity(SpeedIgnoreActivity.class).setup().get()));
    }

    /** A screen that notes what the network does. */
    public static class NetWatcher extends SettingActivity {
        /**
         * The callbacks are recorded in call order.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public void onNetBreakUp() {
            heard.add("down");
        }

        @Override
        public void onNetReConnected() {
            heard.add("back");
        }
    }

    @Test
    public void aScreenHearsTheNetworkGoAndComeBackWhileItIsOpen() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original mobile NetworkInfo is kept so it can be put back to signal reconnection.
        NetworkInfo mobile = net.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        ActivityController<NetWatcher> controller = Robolectric.buildActivity(NetWatcher.class).setup();
        // With both network types null there is no connection at all, and the broadcast below
        // tells the open screen so.
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to the registered receivers.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one loss and one reconnection must be heard, in that order.
        assertEquals(Arrays.asList("down", "back"), controller.get().heard);

        controller.pause().stop().destroy();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy, a third broadcast adds nothing, so the list stays at its two entries.
        assertEquals(2, controller.get().heard.size());
    }
}
