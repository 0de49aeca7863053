/*
 * Runs the home screen: it shows used and total memory, counts up to the cleaned size saved in
 * preferences, and opens the app's tool screens from its tabs. initData inflates the layout, binds
 * views and makes this fragment the click handler; initView then reads memory figures and starts
 * the blue animation. On each resume the cleaned size is read again, counted up in tvLj, and the
 * animation turns red when that size is not zero. onDestroyView stops the count-up before
 * unbinding the views.
 */
package com.brarovik.cleanmanage.activity.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.MainActivity;
import com.brarovik.cleanmanage.activity.MoreActivity;
import com.brarovik.cleanmanage.activity.SettingActivity;
import com.brarovik.cleanmanage.base.BaseFragment;
import com.brarovik.cleanmanage.cleanutils.FileActionUtils;
import com.brarovik.cleanmanage.cleanutils.SizeFormatUtils;
import com.brarovik.cleanmanage.oneclean.SilverActivity;
import com.brarovik.cleanmanage.qq.activity.QQActivity;
import com.brarovik.cleanmanage.utils.FormatUtils;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.brarovik.cleanmanage.wechat.WeChatActivity;
import com.airbnb.lottie.LottieAnimationView;

public class Homefragment extends BaseFragment {

    /**
     * Set by initData and used by onDestroyView to clear the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_tab1)
    LinearLayout llTab1;
    @BindView(R.id.ll_tab2)
    LinearLayout llTab2;
    @BindView(R.id.ll_tab3)
    LinearLayout llTab3;
    @BindView(R.id.ll_tab4)
    LinearLayout llTab4;
    @BindView(R.id.ll_tab5)
    LinearLayout llTab5;
    @BindView(R.id.ll_tab6)
    LinearLayout llTab6;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.tv_lj)
    TextView tvLj;
    @BindView(R.id.ll_clean)
    LinearLayout llClean;
    @BindView(R.id.tv_used)
    TextView tvUsed;
    /**
     * The running count-up, kept so a new one or view teardown can cancel it.
     */
    private ValueAnimator countAnimator;

    @Override
    protected void initData(Bundle savedInstanceState) {
        inflateView(R.layout.fragment_home);
        // Binding must follow inflateView, since the views are looked up in rootView.
        unbinder = ButterKnife.bind(this, rootView);
        llTab1.setOnClickListener(this);
        llTab2.setOnClickListener(this);
        llTab3.setOnClickListener(this);
        llTab4.setOnClickListener(this);
        llTab5.setOnClickListener(this);
        llTab6.setOnClickListener(this);
        llClean.setOnClickListener(this);
    }

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    @Override
    protected void initView() {
        FileActionUtils.MemoryInfo memoryInfo = FileActionUtils.getMemoryInfo();
        // Used memory is total minus free; the resource string takes used, then total.
        String usedStr = SizeFormatUtils.formatSize(memoryInfo.total - memoryInfo.free);//已用内存
        String totalStr = SizeFormatUtils.formatSize(memoryInfo.total);//总内存
        long usedPercent = (((memoryInfo.total - memoryInfo.free) * 100) / memoryInfo.total);
        tvUsed.setText(String.format(getResources().getString(R.string.tv_memory_size_desc), usedStr, totalStr));
        showBlueAnimation();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The saved size is split into a number and a unit; with nothing saved it is 0.
        String[] cleanSize = FormatUtils.getFileSizeAndUnit(PreferenceUtils.getLong("cleanSize", 0L));
        if (cleanSize != null && cleanSize.length == 2) {
            tvLj.setText(cleanSize[0] + cleanSize[1]);
            startCountAnimation(cleanSize[0], cleanSize[1]);
            // Blue shows for a zero size and red for anything else.
            if (Double.valueOf(cleanSize[0]) == 0) {
                showBlueAnimation();
            } else {
                showRedAnimation();
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab1:
                startActivity(new Intent(getActivity(), MoreActivity.class));
                break;
            case R.id.ll_tab2:
                startActivity(new Intent(getActivity(), WeChatActivity.class));
                break;
            case R.id.ll_tab3:
                startActivity(new Intent(getActivity(), QQActivity.class));
                break;
            case R.id.ll_tab4:
                startActivity(new Intent(getActivity(), MemorySpeadActivity.class));
                break;
            case R.id.ll_tab5:
                // This tab has no action.
                break;
            case R.id.ll_tab6:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_clean:
                boolean hasUsageStatsPermission = ((MainActivity) getActivity()).checkUsageStatsPermission();
                if (hasUsageStatsPermission) {
                    // The clean screen opens only when MainActivity reports usage-stats access;
                    // otherwise the tap does nothing here.
                    startActivityForResult(new Intent(getActivity(), SilverActivity.class), 0x0c);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The count-up writes to tvLj, which unbind clears.
        if (countAnimator != null) countAnimator.cancel();
        unbinder.unbind();
    }


    private void startCountAnimation(String value, String unit) {
        // Cancelling first keeps a single count-up writing to tvLj at a time.
        if (countAnimator != null) countAnimator.cancel();
        // Counts in whole numbers up to the integer part of value, which must parse as a number,
        // so 12.5 counts 0 to 12.
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) Double.valueOf(value).doubleValue());
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames show the whole number with the unit, and the last frame shows value as
                // given, so 12.5 MB ends at 12.5 rather than 12.
                tvLj.setText((animation.getAnimatedFraction() < 1 ? animation.getAnimatedValue().toString() : value) + unit);
            }
        });
        animator.start();
        countAnimator = animator;
    }

    private void showBlueAnimation() {
        // The image folder is set before the animation JSON whose frames use those images.
        lottieAnimationView.setImageAssetsFolder("home_blue/images");
        lottieAnimationView.setAnimation("home_blue/data.json");
        lottieAnimationView.playAnimation();
        //动画播放时监听
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void showRedAnimation() {
        // Same steps as showBlueAnimation, with the red assets and no listener.
        lottieAnimationView.setImageAssetsFolder("home_red/images");
        lottieAnimationView.setAnimation("home_red/data.json");
        lottieAnimationView.playAnimation();
    }
}
