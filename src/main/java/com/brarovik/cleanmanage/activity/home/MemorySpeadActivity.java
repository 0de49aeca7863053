/*
 * Plays a bundled Lottie animation and, when it ends, opens CpuCleanResultActivity. initData
 * starts playback and attaches the end listener. onPause removes the listeners, stops playback and
 * closes the screen, so this screen does not stay behind once it loses the foreground.
 */
package com.brarovik.cleanmanage.activity.home;

import android.animation.Animator;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.airbnb.lottie.LottieAnimationView;

public class MemorySpeadActivity extends BaseActivity {


    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;

    @Override
    protected void initView() {
        // Binding comes first, because the click listener below and initData both use the bound
        // views.
        ButterKnife.bind(this);
        tvBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //动画路径默认为 assets/
        lottieAnimationView.setImageAssetsFolder("nc_speed/images");
        //同以上
        lottieAnimationView.setAnimation("nc_speed/data.json");
        lottieAnimationView.playAnimation();

        // The listener is attached on the same thread right after playback starts, before any
        // frame can reach the end.
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the end event leads anywhere; the other three callbacks do nothing.
                startActivity(new Intent(MemorySpeadActivity.this, CpuCleanResultActivity.class));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Listeners are removed before cancelling, so no callback the cancel may raise reaches the
        // listener above.
        lottieAnimationView.removeAllAnimatorListeners();
        lottieAnimationView.cancelAnimation();
        // Finishing here also closes this screen when the result screen it just started covers it.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_memory;
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

        }

    }
}
