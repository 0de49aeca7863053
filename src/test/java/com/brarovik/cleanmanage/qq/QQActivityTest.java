/*
 * Robolectric tests of the QQ media cleaner. It scans QQ folders under external storage and groups
 * the files by modification date. Each group carries a current size and has a check box for the
 * whole group and per-row check boxes. The delete button shows the size of the selection, asks for
 * confirmation, deletes the selected files and refreshes the groups. A file under DCIM is seeded
 * to show that only QQ folders are scanned.
 */
package com.brarovik.cleanmanage.qq;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.qq.activity.QQActivity;
import com.brarovik.cleanmanage.qq.adapter.MediaGroupAdapter;
import com.brarovik.cleanmanage.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QQActivityTest {
    private static final long TODAY = System.currentTimeMillis();
    /**
     * Three days back, so these files fall in a separate date group from today's.
     */
    private static final long EARLIER = TODAY - 3 * 86400000L;

    private File picture;
    private File video;
    private File other;
    private QQActivity activity;
    private ExpandableListView listView;
    private TextView deleteButton;

    @Before
    public void scan() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        picture = write(new File(root, "tencent/QQ_Images/a.jpg"), 100, EARLIER);
        write(new File(root, "tencent/QQ_Images/b.png"), 200, EARLIER);
        video = write(new File(root, "tencent/MobileQQ/shortvideo/c.mp4"), 300, TODAY);
        other = write(new File(root, "DCIM/Camera/d.jpg"), 400, TODAY);
        activity = Robolectric.buildActivity(QQActivity.class).setup().get();
        listView = (ExpandableListView) activity.findViewById(R.id.elv);
        deleteButton = (TextView) activity.findViewById(R.id.btn_bottom_delete);
        // The adapter is only attached once the scan finishes, so tests start with the groups in
        // place.
        Await.until(() -> listView.getExpandableListAdapter() != null);
    }

    private static File write(File file, int size, long time) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        // Sets the date the scan groups by; setting it after the write keeps the write from
        // replacing it.
        file.setLastModified(time);
        return file;
    }

    private MediaGroupAdapter adapter() {
        return (MediaGroupAdapter) listView.getExpandableListAdapter();
    }

    /**
     * A group-level check box such as cb_status is clicked on the group's view. Any other id is
     * clicked on the first child row of that group. Fresh views are built from the adapter because
     * the list is never laid out.
     */
    private void click(int group, int id) {
        ViewGroup view = (ViewGroup) (id == R.id.cb_status
                ? adapter().getGroupView(group, true, null, listView)
                : adapter().getChildView(group, 0, false, null, listView));
        view.findViewById(id).performClick();
    }

    @Test
    public void scanSelectAndDelete() {
        assertEquals(2, adapter().getGroupCount());
        assertEquals(DateUtils.long2DateSimple(TODAY), adapter().getGroupItem(0).getName());
        // Today holds only c.mp4 (300 B), and the earlier group holds a.jpg plus b.png (100 + 200
        // = 300 B).
        assertEquals(300, adapter().getGroupItem(0).getCurrentSize());
        assertEquals(DateUtils.long2DateSimple(EARLIER), adapter().getGroupItem(1).getName());
        assertEquals(300, adapter().getGroupItem(1).getCurrentSize());
        assertFalse(deleteButton.isEnabled());

        // cb_status0 on a group's first row selects that row's first item: c.mp4 today and a.jpg
        // earlier.
        click(0, R.id.cb_status0);
        click(1, R.id.cb_status0);
        // The selection totals 400B: 300 for c.mp4 and 100 for a.jpg.
        assertEquals("删除400B", deleteButton.getText().toString());
        deleteButton.performClick();
        ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout);
        // The last button in the dialog's button layout is the one that confirms the delete.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();

        // The emptied today group disappears, leaving only the earlier group, which now holds
        // b.png alone (200 B).
        Await.until(() -> adapter().getGroupCount() == 1);
        assertFalse(video.exists());
        assertFalse(picture.exists());
        assertTrue(other.exists());
        assertEquals(200, adapter().getGroupItem(0).getCurrentSize());
        assertEquals("删除", deleteButton.getText().toString());
    }

    @Test
    public void selectAllSelectsOrClearsTheWholeGroup() {
        click(1, R.id.cb_status0);
        // The group check box selects every item in the group, 100 + 200 = 300B, including the
        // second item.
        click(1, R.id.cb_status);
        assertEquals("删除300B", deleteButton.getText().toString());
        assertTrue(adapter().getGroupItem(1).getContent().get(1).selected);
        // A second tap clears the whole group, including the item selected on its own before, so
        // nothing is selected and delete is disabled.
        click(1, R.id.cb_status);
        assertFalse(deleteButton.isEnabled());
        assertFalse(adapter().getGroupItem(1).getContent().get(0).selected);
    }
}
