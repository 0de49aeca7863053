/*
 * Runs the whole app inside Robolectric instead of checking it. The steps are: fake the memory
 * figures, optionally log in, boot the launcher activity, answer its permission request, follow
 * the splash to the screen it opens, and wait for the account sync when a session exists. It then
 * reports the visible fragments and texts and renders the decor view into a PNG. The steps pass
 * state only through the preferences that PreferenceUtils reads and the intents the shadows
 * record, so their order matters. Logging in comes before the splash so that every activity built
 * afterwards sees the stored session.
 */
package com.brarovik.cleanmanage;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovik.cleanmanage.activity.login.Activity_Login;
import com.brarovik.cleanmanage.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see the README), not a test: surefire's default run skips it by its name. It runs the
 * app from the manifest's launcher activity, allows what the splash asks for, prints the screen
 * that shows with its visible texts and saves it as target/start.png. Given -Dphone and
 * -Dpassword it first logs in through the login screen, so MainActivity's account sync runs
 * against the server that -Dcleanmanage.api names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp") // a common phone screen
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's phone reports 0 bytes of memory: give it a plausible one, 4 GB with 1.5 GB
        // free, so the home tab shows its figures.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The long literal is required: as an int, 4 << 30 is 2^32, which overflows to 0, whereas
        // 4L << 30 is 4294967296 bytes.
        memory.totalMem = 4L << 30;
        // 3L << 29 is 3 × 536870912 = 1610612736 bytes, the 1.5 GB reported free.
        memory.availMem = 3L << 29;
        // The memory info is set on the shadow before any activity is built, so the first layout
        // already reads these figures.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        String phone = System.getProperty("phone");
        String password = System.getProperty("password");
        // Both properties must be given; with only one of them, the run starts with whatever
        // session the preferences already hold.
        if (phone != null && password != null) {
            logIn(phone, password);
        }

        // The activity class is resolved by name from the intent, so whatever the manifest marks
        // as launcher is what starts.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // This is null when the splash asked for nothing, and then the whole permission exchange
        // is skipped.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            // Robolectric records the permission request as a started activity. It must be taken
            // out of the queue here, or the getNextStartedActivity call after the delay would
            // return it instead of the splash's next screen.
            Intent asked = shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
            // The user taps Allow: the permissions are granted, and the answer reaches the splash
            // the way the system hands it back.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // A fresh int array is zero-filled, and PERMISSION_GRANTED is 0.
            int[] results = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED
            Intent answer = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            // The answer is routed as the activity result for the recorded dialog intent, which is
            // how the splash's result handler gets called.
            shadowOf(splash).receiveResult(asked, Activity.RESULT_OK, answer);
        }
        // idleFor advances the looper's virtual clock and runs everything posted with a delay of
        // up to 500 ms, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the splash's delay
        // This is what the splash started after its delay; if it started nothing, next is null and
        // the line below throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // A logged-out run skips the wait, because no sync is expected.
        if (PreferenceUtils.getBoolean("key_sp_islogin")) {
            // Both keys must be stored; if the server never answers, Await fails after about ten
            // seconds.
            Await.until(() -> PreferenceUtils.getString("key_sp_cashBalance") != null
                    && PreferenceUtils.getString("key_sp_InviteCode") != null);
            System.out.println("Account sync: cash " + PreferenceUtils.getString("key_sp_cashBalance")
                    + ", gold " + PreferenceUtils.getString("key_sp_goldBalance")
                    + ", invite code " + PreferenceUtils.getString("key_sp_InviteCode"));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the home tab's count-up

        // The label is the activity's simple name followed by " / " and each visible fragment's
        // name, for example "MainActivity / Homefragment".
        StringBuilder shown = new StringBuilder(screen.getClass().getSimpleName());
        // Only support-library activities have the fragment manager that is read here.
        if (screen instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) shown.append(" / ").append(fragment.getClass().getSimpleName());
            }
        }
        List<String> texts = new ArrayList<>();
        // The texts come out in depth-first view order, starting from the decor view.
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + shown);
        System.out.println("Texts: " + String.join(" | ", texts));

        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or FileOutputStream throws.
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** Types phone and password into the login screen and taps 登录; prints the refusal if any. */
    private static void logIn(String phone, String password) {
        // setup() runs create, start and resume, so the input fields exist before text is typed
        // into them.
        Activity login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Success is detected by the login screen finishing itself, and failure by any toast
        // appearing; whichever comes first ends the wait.
        Await.until(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        System.out.println(login.isFinishing() ? "Logged in as " + phone
                : "Log-in refused: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the tree depth first and adds the text of each shown TextView with non-empty text;
     * EditText and Button count too, since both extend TextView. A view that is not shown ends the
     * walk of its whole subtree.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
