/*
 * Robolectric tests of the WeChat cleaner. WeChatActivity scans MicroMsg folders and lists
 * categories with a total. Opening a category starts WeChatDetailActivity for a result, with its
 * position in the intent. The detail groups files by date and supports selection, delete, export
 * and opening a file. The result it returns updates the main list. Each test seeds the same
 * folders, and the helpers build the activities and press views directly.
 */
package com.brarovik.cleanmanage.wechat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.FileProviderCache;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.utils.ConstantsClean;
import com.brarovik.cleanmanage.utils.DateUtils;
import com.brarovik.cleanmanage.utils.FileTreeUtils;
import com.brarovik.cleanmanage.wechat.detail.PicDetailActivity;
import com.brarovik.cleanmanage.wechat.model.CleanCategory;
import com.brarovik.cleanmanage.wechat.model.FileGroup;
import com.brarovik.cleanmanage.wechat.view.ExportProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat folders of two accounts under the test's external storage: categories listed are junk
 * (2 files, 1100 B), chat images (3 files on two days, 600 B), videos (400 B) and voice (10 B).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatCleanTest {
    /**
     * Milliseconds in a day, used to date files three days back.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /** Today at noon, so that a minute earlier is the same day. */
    private final long now = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    private File weChat;
    private WeChatActivity main;
    private Intent detailIntent;

    @Before
    public void makeFolders() throws IOException {
        // Cleared before each test so that no state in FileProviderCache carries over from an
        // earlier test.
        FileProviderCache.clear();
        weChat = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg");
        file("acc1/image2/ab/a.jpg", 100, now);
        file("acc1/image2/b.jpg", 200, now - 3 * DAY);
        file("acc2/image2/c.webp", 300, now - 60000);
        // A text file inside image2 is not counted as an image; the images total of 600 B is
        // a.jpg, b.jpg and c.webp only.
        file("acc2/image2/note.txt", 50, now);
        file("acc2/video/v.mp4", 400, now);
        file("acc1/voice2/x.amr", 10, now);
        // The cache and wvtemp files form the junk category: 500 + 600 = 1100 B.
        file("cache/j1", 500, now);
        file("wvtemp/j2", 600, now);
    }

    private File file(String path, int size, long time) throws IOException {
        File file = new File(weChat, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(time);
        return file;
    }

    private ListView scan() {
        main = Robolectric.buildActivity(WeChatActivity.class).setup().get();
        ListView list = main.findViewById(R.id.lv_category);
        Await.until(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the category at position and takes the intent started for a result. The detail
     * activity is built from that intent, and the helper waits until its list has rows.
     * detailIntent is kept so the result can be fed back to main later.
     */
    private WeChatDetailActivity openDetail(int position) {
        scan().performItemClick(null, position, position);
        detailIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(position, detailIntent.getIntExtra("wechat_position", -1));
        WeChatDetailActivity detail = Robolectric.buildActivity(WeChatDetailActivity.class, detailIntent).setup().get();
        Await.until(() -> ((ExpandableListView) detail.findViewById(R.id.elv)).getChildCount() > 0);
        return detail;
    }

    private ExpandableListAdapter adapter(WeChatDetailActivity detail) {
        return ((ExpandableListView) detail.findViewById(R.id.elv)).getExpandableListAdapter();
    }

    private void selectGroup(WeChatDetailActivity detail, int group) {
        // A fresh group view is enough to click its select-all box. Idling then runs the posted
        // updates, such as the button label.
        adapter(detail).getGroupView(group, false, null, null).findViewById(R.id.cb_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void scanListsCategoriesAndCleansJunk() {
        ListView list = scan();
        assertEquals(4, list.getAdapter().getCount());
        // 2.06KB is (1100 + 600 + 400 + 10) / 1024 = 2110 / 1024.
        assertEquals("共发现 2.06KB", text(main, R.id.tv_total));
        // Nothing is selected after the scan, so cleaning is disabled.
        assertFalse(main.findViewById(R.id.btn_clean).isEnabled());

        // Clicking the junk row selects it, which enables the clean button.
        list.performItemClick(null, 0, 0);
        main.findViewById(R.id.btn_clean).performClick();
        // Once cleaned, the junk category leaves the list, so three of the four remain.
        Await.until(() -> list.getAdapter().getCount() == 3);
        assertFalse(new File(weChat, "cache/j1").exists() || new File(weChat, "wvtemp/j2").exists());
        assertTrue(new File(weChat, "acc1/image2/b.jpg").exists());
        // 1010B is what remains: images 600, video 400 and voice 10.
        assertEquals("共发现 1010B", text(main, R.id.tv_total));
    }

    @Test
    public void imagesAreGroupedByDateAcrossAccounts() {
        // Position 1 is the chat images category, which merges both accounts' image2 folders.
        ExpandableListAdapter adapter = adapter(openDetail(1));
        assertEquals(2, adapter.getGroupCount());
        FileGroup today = (FileGroup) adapter.getGroup(0);
        assertEquals(DateUtils.long2DateSimple(now), today.getName());
        assertEquals(2, today.getContent().size());
        // Today's group holds a.jpg (100 B) and c.webp (300 B); c.webp is a minute earlier but
        // still today.
        assertEquals(400, today.getCurrentSize());
        FileGroup earlier = (FileGroup) adapter.getGroup(1);
        assertEquals(DateUtils.long2DateSimple(now - 3 * DAY), earlier.getName());
        assertTrue(earlier.getContent().get(0).path.endsWith("acc1/image2/b.jpg"));
    }

    @Test
    public void deleteSelectedAfterConfirmAndRefreshTheList() {
        WeChatDetailActivity detail = openDetail(1);
        selectGroup(detail, 0);
        assertEquals("删除400B", text(detail, R.id.btn_bottom_delete));
        detail.findViewById(R.id.btn_bottom_delete).performClick();
        // dialog_btn0 confirms the delete.
        clickInDialog(R.id.dialog_btn0);
        Await.until(() -> adapter(detail).getGroupCount() == 1
                && "删除".equals(text(detail, R.id.btn_bottom_delete)));
        assertFalse(new File(weChat, "acc1/image2/ab/a.jpg").exists() || new File(weChat, "acc2/image2/c.webp").exists());
        assertTrue(new File(weChat, "acc1/image2/b.jpg").exists());
        assertEquals("删除", text(detail, R.id.btn_bottom_delete));

        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(main).receiveResult(detailIntent, Activity.RESULT_OK, result);
        // After the detail's result, the total is 1100 + 200 + 400 + 10 = 1710 B, about 1.67KB.
        assertEquals("共发现 1.67KB", text(main, R.id.tv_total));
        ListView list = main.findViewById(R.id.lv_category);
        assertEquals(4, list.getAdapter().getCount());
        // The images category stays listed, now holding only b.jpg.
        assertEquals(200, ((CleanCategory) list.getAdapter().getItem(1)).getSize());
    }

    @Test
    public void exportCopiesTheSelectedWithProgressAndSummary() throws IOException {
        File exportDir = new File(ConstantsClean.SDCard, "storage/wechatfile_export");
        FileTreeUtils.simpleDeleteFile(exportDir.getPath());
        exportDir.mkdirs();
        // A b.jpg already in the export folder makes that file count as exported already, so it is
        // skipped and not overwritten.
        Files.write(new File(exportDir, "b.jpg").toPath(), "old".getBytes());
        // Registers free space for the storage root; without it export is refused for lack of
        // space, as a later test shows.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        WeChatDetailActivity detail = openDetail(1);
        selectGroup(detail, 0);
        // Both date groups are selected, three images in all.
        selectGroup(detail, 1);

        detail.findViewById(R.id.btn_export).performClick();
        assertEquals("确定导出3个文件？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        clickInDialog(R.id.dialog_btn0);
        // The summary dialog is the one with dialog_exist_tip, shown after the progress dialog has
        // run.
        Await.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exist_tip) != null);
        Dialog summary = ShadowDialog.getLatestDialog();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ExportProgressDialog));
        assertEquals("成功导出2个文件", ((TextView) summary.findViewById(R.id.tv_current)).getText().toString());
        assertEquals("1个文件已导出过，已跳过", ((TextView) summary.findViewById(R.id.dialog_exist_tip)).getText().toString());
        // The copies keep the sources' sizes, 100 and 300 B.
        assertEquals(100, new File(exportDir, "a.jpg").length());
        assertEquals(300, new File(exportDir, "c.webp").length());
        assertEquals("old", new String(Files.readAllBytes(new File(exportDir, "b.jpg").toPath())));

        // An item exported once is counted as already there and not copied again.
        new File(exportDir, "a.jpg").delete();
        selectGroup(detail, 0);
        detail.findViewById(R.id.btn_export).performClick();
        clickInDialog(R.id.dialog_btn0);
        // The wait is for a new summary, distinct from the first one, after the second export.
        Await.until(() -> ShadowDialog.getLatestDialog() != summary && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exist_tip) != null);
        assertEquals("2个文件已导出过，已跳过", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exist_tip)).getText().toString());
        assertFalse(new File(exportDir, "a.jpg").exists());
    }

    @Test
    public void aSelectionPast2GbKeepsItsSizeAndTheLoadingShowsFromAnyThread() throws Exception {
        File big = file("acc1/image2/big.jpg", 0, now);
        try (RandomAccessFile sparse = new RandomAccessFile(big, "rw")) {
            // A sparse 3 GiB file takes no real space yet reports a length past the 2^31-byte int
            // limit.
            sparse.setLength(3L << 30);
        }
        big.setLastModified(now);
        WeChatDetailActivity detail = openDetail(1);
        selectGroup(detail, 0);
        // 3 GiB plus 400 B still shows as 3.00GB, so the selected size does not wrap around.
        assertEquals("删除3.00GB", text(detail, R.id.btn_bottom_delete));

        // Calls showLoadingDialog off the main thread and waits for it to return; the dialog must
        // still end up showing.
        CompletableFuture.runAsync(detail::showLoadingDialog).get();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exportIsRefusedWithTooLittleSpaceOrTooManyFiles() throws IOException {
        // 99 extra files plus a.jpg and c.webp make 101 in today's group.
        for (int i = 0; i < 99; i++) {
            file("acc1/image2/many/" + i + ".jpg", 1, now);
        }
        WeChatDetailActivity detail = openDetail(1);
        selectGroup(detail, 0);
        detail.findViewById(R.id.btn_export).performClick();
        // No free space is registered yet, so export stops at the space check before counting
        // files.
        assertEquals("手机存储空间不足，无法导出", ShadowToast.getTextOfLatestToast());

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        detail.findViewById(R.id.btn_export).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        // With space available, the 101 selected files exceed the limit of 100 per export.
        assertEquals("一次最多导出100个文件，当前已选101个",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void tapOpensPictureViewerOrHandsVideoToPlayer() {
        WeChatDetailActivity images = openDetail(1);
        View row = adapter(images).getChildView(0, 0, false, null, null);
        // fl0 on the first row of today's group opens the first image, a.jpg, in the picture
        // viewer.
        row.findViewById(R.id.fl0).performClick();
        Intent picture = shadowOf(images).getNextStartedActivity();
        assertEquals(PicDetailActivity.class.getName(), picture.getComponent().getClassName());
        assertTrue(picture.getStringExtra("extra_path").endsWith("image2/ab/a.jpg"));
        PicDetailActivity pic = Robolectric.buildActivity(PicDetailActivity.class, picture).setup().get();
        assertFalse(pic.isFinishing());

        // Position 2 is the videos category, whose only file is v.mp4.
        WeChatDetailActivity videos = openDetail(2);
        adapter(videos).getChildView(0, 0, false, null, null).findViewById(R.id.fl0).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The video is handed over as a FileProvider content URI under the app's authority, not as
        // a file path.
        assertEquals("content://com.brarovik.cleanmanage.FileProvider/external/tencent/MicroMsg/acc2/video/v.mp4",
                play.getData().toString());
        // The player is granted read access to that URI.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
