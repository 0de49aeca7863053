/*
 * Shows one image file on screen. The path comes from the "extra_path" intent extra. initView
 * looks up the photo and loading views and passes the path to loadImage. loadImage has Glide
 * decode the file fitted to center, then hides the loading view whether the load succeeds or
 * fails. A touch release that reaches the activity closes the screen.
 */
package com.brarovik.cleanmanage.wechat.detail;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.wechat.view.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;

public class PicDetailActivity extends BaseActivity {

    PhotoView photoView;
    View loadingView;

    private Rect windowRect;
    private Resources resources;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_detail;
    }

    @Override
    protected void initView() {
        // A missing or empty extra finishes the activity and returns before any view lookup, so
        // loadImage never runs without a path.
        String imagePath = getIntent().getStringExtra("extra_path");
        if (TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }
        windowRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
        resources = getResources();
        photoView = findViewById(R.id.photoview);
        loadingView = findViewById(R.id.pb_loading);
        loadImage(photoView, imagePath, loadingView);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBaseClick(View view) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach the activity's onTouchEvent. Closing on the
        // release means a tap on such an area ends the screen, and the event is still passed to
        // the base handler.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    private void loadImage(final PhotoView targetView, String imagePath, final View progressBar) {
        // 加载图片
        Glide.with(this).load("file://" + imagePath).apply(new RequestOptions().fitCenter()).into(new SimpleTarget() {

            // 完成加载
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                // The target is a raw SimpleTarget, so the resource arrives as Object and is cast
                // to the Drawable that Glide produces for this load.
                showDrawable((Drawable) resource, transition);
            }

            // Only onResourceReady calls this method. The transition argument is not used, and the
            // drawable is set directly on the photo view.
            public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
                progressBar.setVisibility(View.GONE);
                targetView.setImageDrawable(drawable);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure only the loading view is hidden. No error image is set on the photo
                // view.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
