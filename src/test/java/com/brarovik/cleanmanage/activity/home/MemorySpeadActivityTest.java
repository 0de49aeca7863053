/*
 * Checks that MemorySpeadActivity, left alone, starts CpuCleanResultActivity. The result screen,
 * built from that same intent, must show the title and a gain between 10% and 19%.
 */
package com.brarovik.cleanmanage.activity.home;

import android.content.Intent;
import android.widget.TextView;

import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemorySpeadActivityTest {

    @Test
    public void theAnimationEndsOnTheResultScreen() {
        MemorySpeadActivity activity = Robolectric.buildActivity(MemorySpeadActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // A one-element array carries the intent out of the lambda, which may only capture
        // effectively final locals.
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(CpuCleanResultActivity.class.getName(), next[0].getComponent().getClassName());

        CpuCleanResultActivity result = Robolectric.buildActivity(CpuCleanResultActivity.class, next[0]).setup().get();
        assertEquals("内存加速", ((TextView) result.findViewById(R.id.tv_back)).getText().toString());
        // The pattern accepts "成功加速10%" through "成功加速19%" only.
        assertTrue(((TextView) result.findViewById(R.id.tv_info)).getText().toString().matches("成功加速1\\d%"));
    }
}
