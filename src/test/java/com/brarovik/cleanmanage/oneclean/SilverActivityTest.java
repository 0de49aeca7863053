/*
 * Robolectric tests of SilverActivity, which scans external storage for junk and deletes it. They
 * seed files with make, open the screen with scan, and read rows with texts. The tests cover the
 * trust database, unticking rows or groups before a clean, and long-press trusting. Each seeded
 * file holds 100 bytes, so the expected sizes are multiples of 100 B. The cleanSize preference
 * records the bytes left behind after a clean.
 */
package com.brarovik.cleanmanage.oneclean;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.home.CleanIgnoreActivity;
import com.brarovik.cleanmanage.oneclean.db.CleanTrustDBManager;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.brarovik.cleanmanage.wechat.view.AddTrustDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SilverActivityTest {

    /**
     * Creates missing parent folders, then writes 100 zero bytes; every seeded file counts as 100
     * B in the shown totals.
     */
    private static File make(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[100]);
        return file;
    }

    /**
     * The clean button is only enabled once the scan has finished, so waiting on it makes the
     * result and the list ready to read.
     */
    private static SilverActivity scan() {
        SilverActivity activity = Robolectric.buildActivity(SilverActivity.class).setup().get();
        Await.until(() -> activity.findViewById(R.id.tv_clean).isEnabled());
        return activity;
    }

    /**
     * Walks the view tree depth-first and appends the text of every non-empty TextView. A row can
     * then be matched by any label it shows.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void cleanDeletesTheJunkFoundAndKeepsTheTrustedPath() throws IOException {
        File apk = make("Download/old.apk");
        // Only the cache folder, the parent of the file, is kept, because the assertion below is
        // about the folder being removed.
        File cache = make("Android/data/com.brarovik.cleanmanage/cache/a.tmp").getParentFile();
        // Keeps the package folder of an app that is not installed, the left-over data the scan is
        // expected to find.
        File remain = make("Android/data/com.gone.app/files/b.dat").getParentFile().getParentFile();
        File trusted = make("Download/keep.apk");
        ContentValues cv = new ContentValues();
        cv.put("file_name", trusted.getName());
        cv.put("file_path", trusted.getAbsolutePath());
        cv.put("file_size", trusted.length());
        cv.put("file_type", ITEMTYPE.APKFILE.ordinal());
        // Storing the file's name, path, size and APK type in the trust table must keep it out of
        // the scan and out of the clean.
        new CleanTrustDBManager(RuntimeEnvironment.getApplication()).insert(cv);

        SilverActivity activity = scan();
        // 300B is old.apk, the cache and the left-over folder at 100 B each; keep.apk is trusted
        // and not counted.
        assertEquals("300B", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
        activity.findViewById(R.id.tv_clean).performClick();

        assertFalse(apk.exists());
        assertFalse(cache.exists());
        assertFalse(remain.exists());
        assertTrue(trusted.exists());
        // Nothing is left after cleaning everything found, so the stored leftover size is 0.
        assertEquals(0L, PreferenceUtils.getLong("cleanSize"));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "h800dp") // every row in sight
    public void cleanKeepsTheUntickedRowAndGroupAfterATrustAndCountsThemAsLeft() throws IOException {
        File kept = make("Download/a.apk");
        File apk = make("Download/b.apk");
        File cache = make("Android/data/com.brarovik.cleanmanage/cache/a.tmp").getParentFile();
        File remain = make("Android/data/com.gone.app/files/b.dat").getParentFile().getParentFile();
        SilverActivity activity = scan();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Runs pending main-looper work so the adapter's rows are laid out as children before they
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> shown = texts(list.getChildAt(i), new ArrayList<>());
            // Unticks the a.apk row by its own check box, and unticks the whole cache group by the
            // check box on its group row.
            if (shown.contains("a.apk")) list.getChildAt(i).findViewById(R.id.iv_check_1).performClick();
            if (shown.contains("缓存")) list.getChildAt(i).findViewById(R.id.iv_check_0).performClick();
        }
        // Trusting the left-over folder lists the rows again: the unticked ones stay unticked.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A long press on the left-over folder's row opens the dialog to add it to the trust
            // list.
            if (texts(list.getChildAt(i), new ArrayList<>()).contains("com.gone.app")) list.getChildAt(i).performLongClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_trust).performClick();
        activity.findViewById(R.id.tv_clean).performClick();

        assertTrue(kept.exists());
        assertTrue(cache.exists());
        assertFalse(apk.exists());
        assertTrue(remain.exists());
        // 200 is a.apk plus the cache left unticked; b.apk is deleted, and the trusted folder is
        // not counted.
        assertEquals(200L, PreferenceUtils.getLong("cleanSize"));
    }

    @Test
    public void longPressAddsTheItemToTheTrustListShownOnTheIgnoreScreen() throws IOException {
        make("Download/old.apk");
        SilverActivity activity = scan();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the old.apk row, below its group row at position 0.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_trust).performClick();
        // Trusting the only junk item removes it from the total, which drops to 0B.
        assertEquals("0B", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());

        CleanIgnoreActivity ignore = Robolectric.buildActivity(CleanIgnoreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(ignore.findViewById(R.id.mRecyclerView), new ArrayList<>());
        // The ignore screen lists the trusted item under its APK group header, with a count and
        // its size.
        assertEquals("[安装包, 1项, old.apk, 100B]", shown.toString());
        assertEquals(View.GONE, ignore.findViewById(R.id.tv_no_data).getVisibility());

        // Like its other setters, the dialog's button label is ignored until it shows.
        new AddTrustDialog(activity).setButtonText("信任");
    }
}
