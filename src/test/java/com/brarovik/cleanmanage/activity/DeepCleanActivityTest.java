/*
 * Walks the deep-clean flow through three screens, each built from the intent that the previous
 * one recorded: the scan, its detail list and the result screen. The list sizes are checked along
 * the way.
 */
package com.brarovik.cleanmanage.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.brarovik.cleanmanage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepCleanActivityTest {

    @Test
    public void theScanLeadsThroughTheDetailsToTheResultScreen() {
        DeepCleanActivity scan = Robolectric.buildActivity(DeepCleanActivity.class).setup().get();
        // Five seconds of looper time let the scan's delayed steps finish and start the details
        // screen, without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(DeepCleanDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The scan screen must close itself once it hands over to the details.
        assertTrue(scan.isFinishing());

        DeepCleanDetailsActivity details = Robolectric.buildActivity(DeepCleanDetailsActivity.class, next).setup().get();
        // The expected counts, 36 here and 5, 3 and 2 on the result screen, pin the lists each
        // screen builds; changing those lists means changing these numbers.
        assertEquals(36, ((RecyclerView) details.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        // The click must start the result screen synchronously, since nothing is idled before the
        // started intent is read.
        details.findViewById(R.id.tv_clean).performClick();
        next = shadowOf(details).getNextStartedActivity();
        assertEquals(DeepCleanResultActivity.class.getName(), next.getComponent().getClassName());

        DeepCleanResultActivity result = Robolectric.buildActivity(DeepCleanResultActivity.class, next).setup().get();
        assertEquals(5, ((RecyclerView) result.findViewById(R.id.rv1)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) result.findViewById(R.id.rv2)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) result.findViewById(R.id.rv3)).getAdapter().getItemCount());
    }
}
