/*
 * Two executors used to hand file work off the main thread and to bring results back to it.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared executors: diskIO runs file work one task at a time in the background, mainThread posts
 * to the main looper for view updates.
 */
public class AppExecutors {

    /**
     * One thread, so queued scans and deletes run in order.
     */
    public static final Executor diskIO = Executors.newSingleThreadExecutor();

    public static final Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);
}
