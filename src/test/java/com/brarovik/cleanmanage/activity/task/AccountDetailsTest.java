/*
 * Tests the account details screen, whose ViewPager holds a cash tab and a gold tab, each a
 * BaseFragment with its own RecyclerView and SmartRefreshLayout. The first test creates real
 * records on the test server through an invite, four task applications and a withdrawal, puts the
 * balances in preferences, then reads rows, switches tabs and drives load-more and refresh. The
 * second test pulls to refresh with nobody logged in and only requires that the layout goes back
 * to idle. frames is the shared wait: every poll moves the clock by 20 ms, so lists lay out and
 * animations end.
 */
package com.brarovik.cleanmanage.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovik.cleanmanage.ApiTestSupport;
import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.adapter.TabPagerAdapter;
import com.brarovik.cleanmanage.base.BaseFragment;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // every row in sight
public class AccountDetailsTest {
    @Rule
    public final ApiTestSupport.ServerRule api = new ApiTestSupport.ServerRule();

    /** Waits for condition while the clock moves on, so lists lay out and animations end. */
    private static void frames(Callable<Boolean> condition) {
        Await.until(() -> {
            SystemClock.sleep(20);
            return condition.call();
        });
    }

    /**
     * Waits for the row at position to be bound, then reads one of its TextViews; if the row is
     * never laid out, frames keeps waiting.
     */
    private static String text(RecyclerView rows, int position, int id) {
        frames(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCashAndGoldRecordsPageByPage() throws Exception {
        // Two friends bind the code (1 yuan for the first, 100 gold each), four tasks pay gold, 1 yuan is withdrawn.
        ApiTestSupport.invite("wx-records", "wx-friend1", "wx-friend2");
        // The user id that the invite's login stored in preferences, sent as user_id in the task
        // and withdrawal posts.
        String userId = String.valueOf(PreferenceUtils.getLong("key_sp_userid"));
        // Activity ids 1, 2, 4 and 5 each add a gold record, so with the two invite rewards the
        // gold list holds six rows.
        for (String task : new String[]{"1", "2", "4", "5"}) {
            ApiTestSupport.post(ApiUrls.activityApplyUrl, "user_id", userId, "activity_id", task);
        }
        // Withdrawing 1 leaves a cash list of two rows: +1.00 from the first invite and -1.00 from
        // this withdrawal, for a balance of 0.
        ApiTestSupport.post(ApiUrls.withdrawApplyUrl, "user_id", userId, "amount", "1", "accountType", "2",
                "account", "records@example.com", "fullName", "张三");
        // The header reads the balances from preferences, and is expected to drop the trailing .0:
        // 0.0 shows as 0 and 335.0 as 335.
        PreferenceUtils.putString("key_sp_cashBalance", "0.0");
        PreferenceUtils.putString("key_sp_goldBalance", "335.0");

        Activity details = Robolectric.buildActivity(Activity_AccountDetails.class,
                new Intent().putExtra("type", 0)).setup().get();
        assertEquals("0", ((TextView) details.findViewById(R.id.tv_cash_amount)).getText().toString());
        assertEquals("335", ((TextView) details.findViewById(R.id.tv_gold)).getText().toString());
        ViewPager pager = details.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());

        // The fragment comes from the pager adapter's getItem, and its RecyclerView from the
        // fragment's rootView.
        RecyclerView cash = ((BaseFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(0)).rootView.findViewById(R.id.rv_list);
        frames(() -> cash.getAdapter().getItemCount() == 2);
        // The newest record is listed first, so the withdrawal comes before the invite reward.
        assertEquals("提现到支付宝", text(cash, 0, R.id.tv_account_remark));
        assertEquals("-1.00", text(cash, 0, R.id.tv_account_amount));
        assertEquals("+1.00", text(cash, 1, R.id.tv_account_amount));
        // The income row is expected in opaque ARGB colour 0xFFFF3333.
        assertEquals(0xFFFF3333, ((TextView) cash.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_account_amount)).getCurrentTextColor());

        ((ViewGroup) details.findViewById(R.id.tabs_sliding)).getChildAt(1).performClick();
        // Tapping the second tab's view moves the pager to item 1.
        assertEquals(1, pager.getCurrentItem());
        BaseFragment goldList = (BaseFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView gold = goldList.rootView.findViewById(R.id.rv_list);
        SmartRefreshLayout refresh = goldList.rootView.findViewById(R.id.refreshLayout);
        // Page 1 of the gold list holds five of the six records.
        frames(() -> gold.getAdapter().getItemCount() == 5);
        assertEquals("+5", text(gold, 0, R.id.tv_account_amount));
        // A load-more that fails ends, and the next one asks for the same page.
        ApiUrls.setBaseUrl("http://127.0.0.1:1/");
        // The base URL now points where no server answers, so this load-more fails.
        assertTrue(refresh.autoLoadMore());
        // The failed load-more must end and bring the layout back to None before the next one can
        // start.
        frames(() -> refresh.getState() == RefreshState.None);
        ApiUrls.setBaseUrl(api.server().baseUrl());
        // Page 2 of 2 is added; past the last page nothing more loads.
        assertTrue(refresh.autoLoadMore());
        // The retried page 2 adds the sixth record, the oldest, which comes from the invite made
        // before the tasks.
        frames(() -> gold.getAdapter().getItemCount() == 6);
        assertEquals("邀请好友赚钱", text(gold, 5, R.id.tv_account_remark));
        frames(() -> refresh.getState() == RefreshState.None);
        // Once the finish animation is over, the layout refuses to load past page 2.
        assertFalse(refresh.autoLoadMore());
        // A refresh goes back to page 1.
        assertTrue(refresh.autoRefresh());
        // Refresh reloads page 1 in place of both pages, so six rows drop back to five.
        frames(() -> gold.getAdapter().getItemCount() == 5);

        // The withdraw button opens Activity_withdraw.
        details.findViewById(R.id.btn_withdraw_cash).performClick();
        assertEquals(Activity_withdraw.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutAPullEndsWithoutARequest() {
        // Nothing logged in here, so the list has no user to ask for.
        Activity details = Robolectric.buildActivity(Activity_AccountDetails.class,
                new Intent().putExtra("type", 0)).setup().get();
        ViewPager pager = details.findViewById(R.id.viewPager);
        BaseFragment cashList = (BaseFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(0);
        SmartRefreshLayout refresh = cashList.rootView.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoRefresh());
        // Reaching None is the whole check: if the pull were never finished, frames would keep
        // waiting.
        frames(() -> refresh.getState() == RefreshState.None);
    }
}
