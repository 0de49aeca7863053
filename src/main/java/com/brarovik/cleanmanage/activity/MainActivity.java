/*
 * Hosts the app's three main tabs and keeps account and invite data fresh on each resume. The
 * launch extra "type_activity" picks the first tab shown. Each tab click clears all highlights,
 * selects the clicked tab and shows its fragment. When the user is logged in, onResume fetches the
 * invite code and the account info, and the fragments refresh from those callbacks; otherwise they
 * refresh at once. The screen also checks usage-access permission, sends the user to system
 * settings when it is missing, and checks again on return.
 */
package com.brarovik.cleanmanage.activity;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.home.Homefragment;
import com.brarovik.cleanmanage.activity.mine.MineFragment;
import com.brarovik.cleanmanage.activity.task.TaskFragment;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.http.HttpRequest2;
import com.brarovik.cleanmanage.model.http.InviteApplyBean;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.brarovik.cleanmanage.utils.StatusBarUtils;
import com.brarovik.cleanmanage.view.IconText;

import java.util.HashMap;
import java.util.Map;

/**
 * Host screen with three bottom tabs, each showing one fragment in mContent. All three fragments are
 * created at start, so each stores its values before its tab is opened, and afterwards are only
 * hidden or shown, so their state survives tab switches.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.mIconText1)
    IconText mIconText1;
    @BindView(R.id.mIconText2)
    IconText mIconText2;
    @BindView(R.id.mIconText3)
    IconText mIconText3;
    @BindView(R.id.mLLBottom)
    LinearLayout mLLBottom;
    @BindView(R.id.mContent)
    FrameLayout mContent;

    /**
     * Written on each tab click and starts as the first tab.
     */
    private int selectedTabId = R.id.mIconText1;

    private Homefragment homeFragment;
    private TaskFragment taskFragment;
    private MineFragment mineFragment;

    private FragmentManager fragmentManager;

    /**
     * 启动主页并显示 type 对应的页面（1、2、3）
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type_activity", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        StatusBarUtils.setTransparentWindow(this, true);

        mIconText1.setOnClickListener(this);
        mIconText2.setOnClickListener(this);
        mIconText3.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        homeFragment = new Homefragment();
        taskFragment = new TaskFragment();
        mineFragment = new MineFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(R.id.mContent, homeFragment)
                .add(R.id.mContent, taskFragment).add(R.id.mContent, mineFragment);
        // Hiding in the same transaction as the adds keeps the three fragments from drawing over
        // each other in mContent before a tab is chosen.
        hideFragments(transaction);
        transaction.commit();
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 1, the home tab.
        int type = getIntent().getIntExtra("type_activity", 1);
        if (type == 1) {
            // Goes through the click handler so highlighting and fragment switching stay in one
            // place.
            onBaseClick(mIconText1);
        } else if (type == 2) {
            onBaseClick(mIconText2);
        } else if (type == 3) {
            onBaseClick(mIconText3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When logged in, the fetches refresh the fragments from their callbacks, so only the
        // logged-out branch refreshes them directly.
        if (PreferenceUtils.getBoolean("key_sp_islogin")) {
            fetchInviteInfo();
            fetchAccountInfo();
        } else {
            if (taskFragment != null) taskFragment.refresh();
            if (mineFragment != null) mineFragment.refreshUserInfo();
        }
    }

    @Override
    public void onBaseClick(View view) {
        selectedTabId = view.getId();
        // Clears all three highlights first so exactly one tab ends up selected; the cast that
        // follows expects only the IconText tabs to reach this handler.
        clearTabSelection();
        ((IconText) view).setSelected(true);
        switch (view.getId()) {
            case R.id.mIconText1:
                showFragment(1);
                break;
            case R.id.mIconText2:
                showFragment(2);
                break;
            case R.id.mIconText3:
                showFragment(3);
                break;

            default:
                break;
        }
    }

    /**
     * Index 1 to 3 maps to home, task and mine; any other value commits a transaction that only
     * hides, which leaves mContent empty.
     */
    private void showFragment(int index) {
        // Hiding every fragment and then showing the target in one transaction leaves only the
        // chosen fragment visible.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏所有的fragment
        hideFragments(transaction);
        switch (index) {
            case 1:
                transaction.show(homeFragment);
                break;
            case 2:
                transaction.show(taskFragment);
                break;
            case 3:
                transaction.show(mineFragment);
                break;

            default:
                break;
        }
        // commit schedules the transaction on the main thread rather than applying it at once.
        transaction.commit(); // 提交
    }

    private void clearTabSelection() {
        mIconText1.setSelected(false);
        mIconText2.setSelected(false);
        mIconText3.setSelected(false);
    }

    // 隐藏所有fragment
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks let this run with whichever fragments exist; initView creates all three
        // before its call.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (taskFragment != null) {
            transaction.hide(taskFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * 获取个人账户信息
     */
    public void fetchAccountInfo() {
        // UserSessionHelper runs the callback once the account request is answered, and the
        // callback then refreshes the task and mine fragments.
        UserSessionHelper.fetchAccountInfo(this, () -> {
            // An answer that arrives after the screen is gone is only stored.
            if (isDestroyed()) return;
            if (taskFragment != null) taskFragment.refresh();
            if (mineFragment != null) mineFragment.refreshUserInfo();
        });
    }

    /**
     * 获取邀请码
     */
    public void fetchInviteInfo() {
        Map<String, String> params = new HashMap<>();
        // The stored user id is a long and is sent as its decimal string; for example, 42 becomes
        // "42".
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        HttpRequest2.create().setUrl(ApiUrls.inviteApplyUrl).setHeaders(UserSessionHelper.authHeaders())
                .setParams(params).execute(new HttpRequest2.Callback() {
            @Override
            public void onSuccess(String response) {
                InviteApplyBean applyBean = UserSessionHelper.parseHttpResponse(MainActivity.this, response, InviteApplyBean.class);
                // A null result skips both storing and refreshing; parsing and any error handling
                // are left to UserSessionHelper.
                if (applyBean != null) {
                    // Code and message are stored before the refresh below runs.
                    PreferenceUtils.putString("key_sp_InviteCode", applyBean.getAPIDATA().getCode());
                    PreferenceUtils.putString("key_sp_share_invitations", applyBean.getAPIDATA().getMsg());
                    // Skipped once the activity is destroyed, because the request may finish after
                    // the screen is gone.
                    if (mineFragment != null && !isDestroyed()) mineFragment.refreshUserInfo();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 判断用户是否开启“有权查看使用情况”的应用的权限
     */
    public boolean checkUsageStatsPermission() {
        // Releases below LOLLIPOP have no usage-stats operation, so they are treated as granted
        // without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts as
            // granted, so any other mode leads to the settings screen.
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
            boolean granted = mode == AppOpsManager.MODE_ALLOWED;
            if (!granted) {
                // 若未开启“有权查看使用情况”的应用的权限，则启动对应的设置界面进行设置
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // Request code 1 must match the check in onActivityResult. Returning false tells
                // the caller that access is not yet granted.
                startActivityForResult(intent, 1);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grant is read back from AppOpsManager rather than from resultCode, using the same
        // op, uid and package as the first check.
        if (requestCode == 1) {
            // 从设置界面返回后仍未授权则提示
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
            if (mode != AppOpsManager.MODE_ALLOWED) {
                Toast.makeText(this, "请开启该权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
