/*
 * Shows the user's cash and gold balances from stored preferences above two tabbed lists, cash
 * income and gold coin income. The lists sit in a ViewPager tied to a SlidingTabLayout. The type
 * extra from the launching intent picks the opening tab. The back label closes the screen, and the
 * withdraw button opens the withdrawal screen.
 */
package com.brarovik.cleanmanage.activity.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.adapter.TabPagerAdapter;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户明细
 */
public class Activity_AccountDetails extends BaseActivity {

    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Index of the tab the user last selected, written by the page change listener.
     */
    private int currentPosition;
    private TextView cashAmountView;
    private TextView goldView;
    /**
     * Opening tab: 0 selects cash income and 1 selects gold. It is read from the intent and
     * defaults to 1 when the extra is absent.
     */
    private int type;

    /**
     * Starts this screen with a type that setupViewPager later uses to choose the opening tab.
     */
    public static void start(Context context,int type) {
        Intent starter = new Intent(context, Activity_AccountDetails.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type",1);
        TextView tvBack = findViewById(R.id.tv_back);
        tvBack.setText(getString(R.string.account_details));
        tvBack.setOnClickListener(this);
        cashAmountView = findViewById(R.id.tv_cash_amount);
        goldView = findViewById(R.id.tv_gold);


        findViewById(R.id.btn_withdraw_cash).setOnClickListener(this);

        // Fragments and titles are filled in the same order, cash first and gold second, so each
        // title sits at the same index as its fragment.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        AccountListFragment accountFragment = AccountListFragment.newInstance();
        GoldListFragment goldFragment = GoldListFragment.newInstance();
        fragments.add(accountFragment);
        fragments.add(goldFragment);
        titles.add(getString(R.string.cash_income));
        titles.add(getString(R.string.gold_coin_income));
        setupViewPager();
    }

    @Override
    protected void initData() {
        refreshBalance();
    }

    /**
     * Balances are stored as strings and parsed with Double.valueOf before formatting. An empty
     * stored string leaves that view's current text unchanged. When the user is not logged in,
     * both views show 0.
     */
    public void refreshBalance(){
        if (PreferenceUtils.getBoolean("key_sp_islogin")) {
            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_cashBalance"))){
                UserSessionHelper.setTextIfNotEmpty(cashAmountView,
                        UserSessionHelper.formatNumber(Double.valueOf(PreferenceUtils.getString("key_sp_cashBalance"))));
            }
            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_goldBalance"))){
                UserSessionHelper.setTextIfNotEmpty(goldView,
                        UserSessionHelper.formatNumber(Double.valueOf(PreferenceUtils.getString("key_sp_goldBalance"))));
            }
        } else {
            cashAmountView.setText("0");
            goldView.setText("0");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_details;
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_withdraw_cash:
                Activity_withdraw.start(instance);
                break;
        }

    }

    private void setupViewPager() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        SlidingTabLayout tabLayout = findViewById(R.id.tabs_sliding);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setViewPager(viewPager);

        // Only 0 and 1 move the pager; any other type leaves it on the page it starts on.
        if (type == 0) {
            viewPager.setCurrentItem(0);
        } else if (type == 1) {
            viewPager.setCurrentItem(1);
        }

        //viewpager页面切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
