/*
 * Polls a condition while draining the main looper, so the callbacks that background threads post
 * back get to run between checks. The 1000 rounds of 10 ms sleep add up to ten seconds of
 * sleeping; the idle work adds more on top.
 */
package com.brarovik.cleanmanage;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for work on other threads (HTTP calls, scans) by running the main looper until a condition
 * holds, for at most ten seconds.
 */
public final class Await {
    private Await() {
    }

    public static void until(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception thrown by the condition ends the wait at once, wrapped so that the test
            // fails with it as the cause.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }
}
