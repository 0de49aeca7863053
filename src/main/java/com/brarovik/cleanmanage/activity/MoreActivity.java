/*
 * Shows a screen of category tiles, and each tile opens its own manager activity. initView binds
 * the annotated views and registers the activity as the click listener for the back view and six
 * tiles. initData sets the back view's text and logs memory figures, and onBaseClick routes each
 * click by view id.
 */
package com.brarovik.cleanmanage.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.oneclean.activity.ApkManagerActivity;
import com.brarovik.cleanmanage.oneclean.activity.FileManagerActivity;
import com.brarovik.cleanmanage.oneclean.activity.MusicManagerActivity;
import com.brarovik.cleanmanage.oneclean.activity.PackageManagerActivity;
import com.brarovik.cleanmanage.oneclean.activity.PicManagerActivity;
import com.brarovik.cleanmanage.oneclean.activity.VideoManagerActivity;
import com.orhanobut.logger.Logger;

public class MoreActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_clean_advertisement)
    ImageView ivCleanAdvertisement;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;

    @BindView(R.id.tv_pic)
    TextView tvPic;
    @BindView(R.id.tv_music)
    TextView tvMusic;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_file)
    TextView tvFile;
    @BindView(R.id.tv_apk)
    TextView tvApk;
    @BindView(R.id.tv_zip)
    TextView tvZip;

    @Override
    protected void initView() {
        // Fills every @BindView field from the activity's content view, so it must run before the
        // listener calls below, which dereference those fields.
        ButterKnife.bind(this);
        tvBack.setOnClickListener(this);
        tvPic.setOnClickListener(this);
        tvMusic.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvFile.setOnClickListener(this);
        tvApk.setOnClickListener(this);
        tvZip.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The back view's text is replaced with a fixed label for this screen.
        tvBack.setText("分类清理");
        logMemoryInfo();
    }

    @Override
    public void onBaseClick(View v) {
        // Ids without a case here do nothing. Each tile starts its screen without finishing this
        // one, so going back returns here, and only the back view finishes the activity.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_pic:
                startActivity(new Intent(MoreActivity.this, PicManagerActivity.class));
                break;
            case R.id.tv_music:
                startActivity(new Intent(MoreActivity.this, MusicManagerActivity.class));
                break;
            case R.id.tv_video:
                startActivity(new Intent(MoreActivity.this, VideoManagerActivity.class));
                break;
            case R.id.tv_file:
                startActivity(new Intent(MoreActivity.this, FileManagerActivity.class));
                break;
            case R.id.tv_apk:
                startActivity(new Intent(MoreActivity.this, ApkManagerActivity.class));
                break;
            case R.id.tv_zip:
                startActivity(new Intent(MoreActivity.this, PackageManagerActivity.class));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Prints the heap limit in megabytes that ActivityManager reports for this app. It then logs
     * the runtime's maximum, currently allocated and free heap, each converted from bytes to
     * megabytes.
     */
    public void logMemoryInfo() {
        ActivityManager mActivityManager = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        int memClass = mActivityManager.getMemoryClass();
        System.out.println("memory: " + memClass);
        final Runtime runtime = Runtime.getRuntime();
        // values in megabytes
        float maxMem = (float) (runtime.maxMemory() * 1.0 / (1024 * 1024));
        // The division is done in double, so fractions survive: 268435456 bytes gives 256.0, and
        // 1572864 bytes gives 1.5 rather than 1.
        float totalMem = (float) (runtime.totalMemory() * 1.0 / (1024 * 1024));
        float freeMem = (float) (runtime.freeMemory() * 1.0 / (1024 * 1024));
        Logger.d("maxMemory: " + maxMem);
        Logger.d("totalMemory: " + totalMem);
        Logger.d("freeMemory: " + freeMem);

    }

}
