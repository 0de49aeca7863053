/*
 * Holds the launch screen until runtime permissions are settled, then moves on to MainActivity. On
 * API 23 and later, initView asks for storage write and fine location access if either is missing.
 * When both are already held, or on older releases where permissions come with installation,
 * MainActivity opens after 500 ms and this activity finishes. The answer arrives in
 * onRequestPermissionsResult, which either continues the same way or opens the app's system
 * settings page. Request code 1024 links the request to its result.
 */
package com.brarovik.cleanmanage.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("xnn",Build.VERSION.SDK_INT+"");
            requestStoragePermissions();
        } else {
            // The Handler binds to the current thread's looper, so the delayed start runs on that
            // thread after 500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }, 500L);
        }
    }

    @Override
    public void onBaseClick(View v) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermissions() {
        // Collects only the permissions not yet granted, so the dialog never asks for one that is
        // already held.
        List<String> list = new ArrayList<>();
        //读写存储
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        //定位
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (list.size() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }, 500L);
        } else {
            // requestPermissions takes an array, so the list is copied into one of the same
            // length.
            String[] permissions = new String[list.size()];
            for (int i = 0; i < permissions.length; i++) {
                permissions[i] = list.get(i);
            }
            requestPermissions(permissions, 1024);
        }
    }

    private boolean allPermissionsGranted(final int[] grantResults) {
        for (int result : grantResults) {
            // A single denial fails the whole check. An empty result array, which the loop never
            // enters, counts as granted.
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code or any denial takes the else branch. That branch shows a long
        // toast, opens the system details page for this package, and finishes this activity.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }, 500L);
        } else {
            Toast toast = Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG);
            toast.show();

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, checks through AppOpsManager whether the usage-stats operation is
        // allowed for this uid and package. Any mode other than MODE_ALLOWED, including the
        // default mode, shows a short toast.
        if (requestCode == 1) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), getPackageName());
            boolean isPermit = (mode == AppOpsManager.MODE_ALLOWED);
            if (!isPermit) {
                Toast.makeText(this, "请开启该权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
