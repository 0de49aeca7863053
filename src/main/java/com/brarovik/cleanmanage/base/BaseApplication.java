/*
 * Sets up process-wide state at startup. It hands the application context to AppContextHolder and
 * AngHelper, keeps it in a static field and mutes Logger output. It then starts CacheDirService
 * with this process's id, so the app's folders on external storage are created on the
 * IntentService worker thread.
 */
package com.brarovik.cleanmanage.base;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.cleanutils.AppContextHolder;
import com.brarovik.cleanmanage.utils.AngHelper;
import com.brarovik.cleanmanage.utils.ConstantsClean;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {

    /**
     * Null until onCreate has run; getAppContext returns it as it is.
     */
    private static Context appContext;
    private List<Activity> activities = new LinkedList<Activity>();
    private boolean initialized = false;

    @Override
    public void onCreate() {
        AppContextHolder.init(getApplicationContext());
        super.onCreate();
        appContext = this;
        AngHelper.init(this);

        // isLoggable always returns false, so this adapter prints nothing sent through Logger.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });

        //初始化文件夹
        try {
            // A SecurityException from startService is swallowed, and startup goes on without the
            // folders.
            startService(new Intent(this, CacheDirService.class).putExtra(CacheDirService.KEY_PID, Process.myPid()));
        } catch (SecurityException e) {
        }
        Log.d("BaseApplication", "onCreate: MarketApplication");
    }


    public static Context getAppContext() {
        return appContext;
    }


    public static class CacheDirService extends IntentService {
        private static final String SERVICE_NAME = "BaseApplication$a";
        private static final String KEY_PID = "key_pid";

        public CacheDirService() {
            super(SERVICE_NAME);
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            if (intent != null) {
                int pid = intent.getIntExtra(KEY_PID, -1);
                // The folders are made only when the service runs in the process that sent the
                // intent; a missing extra reads as -1 and never matches.
                if (Process.myPid() == pid) {

                    // create root
                    File root = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
                    //默认文件根目录
                    if (!root.exists()) {
                        // mkdir makes only the last folder, while the mkdirs below also makes any
                        // missing parents.
                        root.mkdir();
                    }

                    //图片根目录
                    File image = new File(ConstantsClean.ImageCacheDir);
                    if (!image.exists()) image.mkdirs();

                }
            }
        }
    }
}
