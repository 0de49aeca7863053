/*
 * Base for screens: onCreate sets the layout from getLayoutId, runs initView and then initData,
 * registers a connectivity receiver unless turned off, and records the activity with
 * ActivityManager, and onDestroy undoes the dialog, receiver and record. On each connectivity
 * broadcast the receiver reads wifi and mobile state and turns it into calls to the empty onNet
 * hooks that subclasses override. Clicks on views that use the activity as listener go to
 * onBaseClick.
 */
package com.brarovik.cleanmanage.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.utils.ActivityManager;
import com.brarovik.cleanmanage.utils.DeviceUtils;
import com.brarovik.cleanmanage.utils.DialogUtils;
import com.brarovik.cleanmanage.utils.StatusBarUtils;

/**
 * 基础的Activity
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = BaseActivity.class.getSimpleName();
    protected Dialog dialog;
    protected FragmentActivity instance;
    private ProgressBar progressBar;
    /**
     * 网络监听器
     */
    private BroadcastReceiver connectionChangeReceiver;
    /**
     * Only read when registerConnectionChange runs, at the end of onCreate (so initView or initData
     * may turn it off); changing it after a receiver is registered has no effect on that receiver.
     */
    private boolean connetionChangeEnable = true;
    /**
     * Starts true, so the first broadcast that finds a connection does not count as a reconnect;
     * only a broadcast that finds neither wifi nor mobile connected clears it.
     */
    private boolean isNetConnected = true;  //记录当前网络情况，用以判断是否重连成功

    protected void setStatusBar() {
        StatusBarUtils.setColor(this, ContextCompat.getColor(this,
                R.color.color4e9aed));
    }

    /**
     * The layout from getLayoutId must contain a ProgressBar with id spin_kit, since the lookup
     * result is used without a null check.
     */
    public void startLoading() {
        progressBar = findViewById(R.id.spin_kit);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Only a bar found by an earlier startLoading can be hidden; before that the field is null and
     * this does nothing.
     */
    public void closeLoading() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        instance = this;
        initView();
        initData();
        // Registration comes after initView and initData so that either can call
        // setConnetionChangeEnable(false) first.
        registerConnectionChange();
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closeLoding does nothing when no dialog is showing, so this is harmless when showLoding
        // never ran.
        closeLoding();
        unRegisterBroadCast();
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 获取布局文件编号
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件， 相关的点击事件作用于本方法
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    // 通用的点击事件触发的方法
    @Override
    public void onClick(View v) {
        onBaseClick(v);
    }

    public abstract void onBaseClick(View v);

    /**
     * Both builders return params as wide as the screen and as tall as the status bar.
     */
    public LinearLayout.LayoutParams getParame() {
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        return new LinearLayout.LayoutParams(DeviceUtils.getScreenWidth(this), statusBarHeight);
    }

    public RelativeLayout.LayoutParams getRlParame() {
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        return new RelativeLayout.LayoutParams(DeviceUtils.getScreenWidth(this), statusBarHeight);
    }

    /**
     * 显示加载的dialog对话框
     */
    public void showLoding() {
        // The returned dialog is kept in the dialog field, which closeLoding and onDestroy use to
        // dismiss it.
        dialog = DialogUtils.showLoading(instance, "加载中...", R.layout.ang_view_dialog_loading_a, false, true);
    }

    /**
     * 关闭加载dialog对话框
     */
    public void closeLoding() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The field is cleared after unregistering, so a second call does nothing.
     */
    private void unRegisterBroadCast() {
        if (connectionChangeReceiver != null) {
            unregisterReceiver(connectionChangeReceiver);
            connectionChangeReceiver = null;
        }
    }

    public void setConnetionChangeEnable(boolean connetionChangeEnable) {
        this.connetionChangeEnable = connetionChangeEnable;
    }

    /**
     * 注册网络变化监听器
     */
    private void registerConnectionChange() {
        // A receiver is created only when monitoring is enabled and none exists yet, so repeat
        // calls register nothing new.
        if (connetionChangeEnable && connectionChangeReceiver == null) {
            connectionChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //获得ConnectivityManager对象
                    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connMgr != null) {
                        //获取ConnectivityManager对象对应的NetworkInfo对象
                        //获取WIFI连接的信息
                        NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                        //获取移动数据连接的信息
                        NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                        if ((wifiInfo != null && wifiInfo.isConnected())
                                || (mobileInfo != null && mobileInfo.isConnected())) {
                            // Hooks run in this order: onNetChange, then onNetReConnected if the
                            // last result was a break, then the wifi and mobile hooks. Example:
                            // wifi drops with no mobile, so onNetBreakUp runs and the flag goes
                            // false; when mobile comes up, onNetChange, onNetReConnected and
                            // onNetReMobileNet follow in turn.
                            onNetChange(); //网络发生改变

                            if (!isNetConnected) {
                                isNetConnected = true;
                                onNetReConnected();
                            }

                            // These checks are independent, so when wifi and mobile both report
                            // connected, both hooks run for the same broadcast.
                            if (wifiInfo != null && wifiInfo.isConnected()) {
                                onNetReWifiNet(); //切换到wifi
                            }

                            if (mobileInfo != null && mobileInfo.isConnected()) {
                                onNetReMobileNet(); //切换到数据
                            }

                        } else {
                            isNetConnected = false;
                            onNetBreakUp();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectionChangeReceiver, filter);
        }
    }

    /**
     * 重连成功回调
     */
    public void onNetReConnected() {
    }

    /**
     * 网络发生改变
     */
    public void onNetChange() {
    }

    /**
     * 断网
     */
    public void onNetBreakUp() {
    }

    /**
     * 当网络正常时候切换移动数据
     */
    public void onNetReMobileNet() {
    }

    /**
     * 当网络正常时候切换wifi
     */
    public void onNetReWifiNet() {
    }
}
