/*
 * Shows a deep-clean splash that runs a progress bar and a five-step background colour fade on the
 * main layout, then hands over to the details screen. initView binds the views and click targets,
 * and initData starts both animations. The animator's end listener opens DeepCleanDetailsActivity
 * and closes this screen. If the screen is paused while the fade is running, the listeners are
 * stripped and the fade is cancelled before the screen finishes, so leaving early never triggers
 * the hand-over.
 */
package com.brarovik.cleanmanage.activity;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.view.DeepCleanBar;

public class DeepCleanActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    RelativeLayout llBack;
    @BindView(R.id.tv_clean_ad)
    TextView tvCleanAd;
    @BindView(R.id.tv_clean_cache)
    TextView tvCleanCache;
    @BindView(R.id.tv_clean_apk)
    TextView tvCleanApk;
    @BindView(R.id.top_view)
    View topView;
    @BindView(R.id.progressbar)
    DeepCleanBar progressbar;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    /**
     * Keyframes for the background fade, used in this order; five colours give four blended
     * segments across the run.
     */
    private int[] colors = {Color.parseColor("#4e9aed"), Color.parseColor("#44d362"), Color.parseColor("#eda84e"),
            Color.parseColor("#ed5e25"), Color.parseColor("#d34544")};
    /**
     * Held so onPause can stop the fade; stays null until initData starts it.
     */
    private ValueAnimator colorAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_deepclean;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setStatusBar();
        llBack.setOnClickListener(this);

        tvCleanAd.setOnClickListener(this);
        tvCleanCache.setOnClickListener(this);
        tvCleanApk.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The top spacer takes its layout parameters from the base class's getParame() before it
        // is made visible.
        topView.setLayoutParams(getParame());
        topView.setVisibility(View.VISIBLE);

        progressbar.startAnimation();
        // Five seconds; apart from back or pausing, the end of this animation is the screen's only
        // exit.
        startColorAnimation(llMain, 5000);
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Null means the fade never started, and in that case the screen is not finished here.
        if (colorAnimator != null) {
            // Listeners must go before cancel, because cancel() reports both cancel and end to any
            // attached listener, and the end callback would otherwise start the details screen.
            colorAnimator.removeAllListeners();
            colorAnimator.cancel();
            finish();
        }
    }

    /**
     * 属性动画-颜色渐变，结束后进入详情页
     */
    private void startColorAnimation(View mView, long duration) {
        // ObjectAnimator calls setBackgroundColor on the view each frame with an int. The
        // ArgbEvaluator set below blends alpha, red, green and blue separately, so the in-between
        // values are real colours rather than sums of raw integers.
        colorAnimator = ObjectAnimator.ofInt(mView, "backgroundColor", colors);
        colorAnimator.setDuration(duration);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        // A repeat count of zero plays the fade once, so onAnimationEnd fires a single time.
        colorAnimator.setRepeatCount(0);
        colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Calling finish after the start removes this screen from the back stack, so back
                // from the details screen skips it.
                startActivity(new Intent(DeepCleanActivity.this, DeepCleanDetailsActivity.class));
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        colorAnimator.start();
    }
}
