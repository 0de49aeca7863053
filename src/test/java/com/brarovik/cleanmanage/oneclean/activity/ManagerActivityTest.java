/*
 * A Robolectric test of the document list reached from MoreActivity. Tapping tv_file there starts
 * FileManagerActivity, which is then built from that intent. The activity lists the seeded
 * documents, including one in a nested folder, and shows their total. After one row is selected
 * and the delete is confirmed, it removes that file, the row and its share of the total.
 */
package com.brarovik.cleanmanage.oneclean.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.brarovik.cleanmanage.cleanutils.MediaScannerTest.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void documentsFromMoreAreListedAndTheSelectedOneDeletedAfterConfirm() throws Exception {
        // The file helper comes from MediaScannerTest and is given a path and a size; here the
        // sizes are 10 and 20 bytes.
        File keep = file("Documents/keep.txt", 10);
        File drop = file("Documents/deep/drop.pdf", 20);
        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        more.findViewById(R.id.tv_file).performClick();
        Intent started = shadowOf(more).getNextStartedActivity();
        ActivityController<FileManagerActivity> controller =
                Robolectric.buildActivity(FileManagerActivity.class, started).setup();
        FileManagerActivity activity = controller.get();
        RecyclerView list = activity.mRecyclerView;
        // The listing fills in asynchronously, so the test waits until both files are in the
        // adapter.
        Await.until(() -> list.getAdapter().getItemCount() == 2);
        // 30B is keep.txt at 10 B plus drop.pdf at 20 B.
        assertEquals("共2个文件，30B", activity.tvTotal.getText().toString());

        list.measure(0, 0);
        // Measuring and laying out by hand makes the RecyclerView create its child rows so that
        // one can be clicked.
        list.layout(0, 0, 1080, 1920);
        // The row order is not fixed, so the row named drop.pdf is picked by its text.
        View row = text(list.getChildAt(0), R.id.tv_name).equals("drop.pdf") ? list.getChildAt(0) : list.getChildAt(1);
        row.performClick();
        activity.tvDelete.performClick();
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout);
        // The third child of the dialog's button layout is tapped to confirm the delete.
        buttons.getChildAt(2).performClick();

        assertFalse(drop.exists());
        assertTrue(keep.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("共1个文件，10B", activity.tvTotal.getText().toString());
        controller.destroy();
    }
}
