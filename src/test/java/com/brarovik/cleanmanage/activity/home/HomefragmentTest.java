/*
 * Robolectric tests of MainActivity's home tab: the memory line, the stored junk size, the colour
 * of the cleaning animation and where each entry leads. home() fakes the device memory before
 * building the activity, so the used/total text is known in advance. Each test stores "cleanSize"
 * through PreferenceUtils or runs a scan before home() is built, because the screen reads that
 * state when it starts. redOverBlue renders the Lottie view into a bitmap and reduces one pixel to
 * a sign, which the tests poll with Await.until.
 */
package com.brarovik.cleanmanage.activity.home;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.MainActivity;
import com.brarovik.cleanmanage.activity.MoreActivity;
import com.brarovik.cleanmanage.activity.SettingActivity;
import com.brarovik.cleanmanage.oneclean.SilverActivity;
import com.brarovik.cleanmanage.qq.activity.QQActivity;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.brarovik.cleanmanage.wechat.WeChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomefragmentTest {

    /** MainActivity on its home tab, on a phone with 4 GB of memory, 1.5 GB of it free (Robolectric's has none). */
    private static ActivityController<MainActivity> home() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB, shown as "4.0GB". 3L << 29 is 1.5 GiB free, so 4 - 1.5 gives the
        // "已用2.5GB" that the first test expects.
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        // The memory must be set before setup(), because setup() runs create and resume, and the
        // screen reads the memory there.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Red less blue in the upper part of the animation's circle: above 0 red, below 0 blue. */
    private static int redOverBlue(LottieAnimationView animation) {
        Bitmap bitmap = Bitmap.createBitmap(animation.getWidth(), animation.getHeight(), Bitmap.Config.ARGB_8888);
        animation.draw(new Canvas(bitmap));
        // The point sits at the horizontal centre and one fifth down, inside the upper part of the
        // animation's circle.
        int colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 5);
        return Color.red(colour) - Color.blue(colour);
    }

    @Test
    public void showsTheMemoryAndTheStoredJunkSizeRedThenBlueOnceClean() {
        // 300L << 20 bytes is 300 MiB, which the screen formats as "300.00MB".
        PreferenceUtils.putLong("cleanSize", 300L << 20);
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        // Three seconds of main-looper time let the count-up reach its final value before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("已用2.5GB / 共4.0GB", ((TextView) main.findViewById(R.id.tv_used)).getText().toString());
        assertEquals("300.00MB", ((TextView) main.findViewById(R.id.tv_lj)).getText().toString());
        LottieAnimationView animation = main.findViewById(R.id.lottieAnimationView);
        Await.until(() -> redOverBlue(animation) > 0);

        PreferenceUtils.putLong("cleanSize", 0L);
        // Pausing and resuming makes the screen read the stored size again. With 0 stored it shows
        // "0B", and the circle turns from red to blue.
        controller.pause().resume();
        Await.until(() -> redOverBlue(animation) < 0);
        assertEquals("0B", ((TextView) main.findViewById(R.id.tv_lj)).getText().toString());
    }

    @Test
    public void closingHomeDuringTheCountUpStopsIt() {
        PreferenceUtils.putLong("cleanSize", 300L << 20);
        // Another screen of the app stays in sight, so the app's animations keep running.
        Robolectric.buildActivity(SettingActivity.class).setup();
        ActivityController<MainActivity> controller = home();
        controller.pause().resume(); // the count-up starts again
        // The activity is destroyed while the restarted count-up is still running. Idling
        // afterwards runs any frames still posted, and the test passes as long as nothing throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void aScanLeftUncleanedShowsTheJunkItFoundToTheFraction() throws IOException {
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/old.apk");
        apk.getParentFile().mkdirs();
        // 11 << 18 bytes is 2,883,584, which is 2.75 MiB. That is the "2.75MB" the home tab must
        // show after the scan finds this apk.
        Files.write(apk.toPath(), new byte[11 << 18]);
        SilverActivity silver = Robolectric.buildActivity(SilverActivity.class).setup().get();
        // The clean button is enabled once the scan is done. Back then leaves the scan's result
        // uncleaned.
        Await.until(() -> silver.findViewById(R.id.tv_clean).isEnabled());
        silver.findViewById(R.id.tv_back).performClick();

        MainActivity main = home().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2.75MB", ((TextView) main.findViewById(R.id.tv_lj)).getText().toString());
        Await.until(() -> redOverBlue(main.findViewById(R.id.lottieAnimationView)) > 0);
    }

    @Test
    public void theEntriesAndTheCleanButtonOpenTheirScreens() throws InterruptedException {
        MainActivity main = home().get();
        // Usage-stats access is allowed for the app's own uid and package before any entry is
        // tapped.
        shadowOf((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The ids and screens arrays are parallel: the i-th entry must start the i-th class.
        // ll_tab5 is left out because it starts nothing.
        int[] ids = {R.id.ll_tab1, R.id.ll_tab2, R.id.ll_tab3, R.id.ll_tab4, R.id.ll_tab6};
        Class<?>[] screens = {MoreActivity.class, WeChatActivity.class, QQActivity.class, MemorySpeadActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Thread.sleep(510); // taps closer together count as one
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Thread.sleep(510);
        main.findViewById(R.id.ll_tab5).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        Thread.sleep(510);
        main.findViewById(R.id.ll_clean).performClick();
        // The clean button starts SilverActivity for a result, so the intent is in the for-result
        // queue, not the plain one.
        Intent silver = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SilverActivity.class.getName(), silver.getComponent().getClassName());
    }
}
