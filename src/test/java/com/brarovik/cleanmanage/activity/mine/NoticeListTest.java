/*
 * Tests the notice list screen against the test server held by the rule: a logged-in user opens
 * Activity_NoticeList, and each test starts once the first page's five notices sit in the list's
 * adapter. Tests tap rows and check which activity is started, long-press a row and confirm its
 * deletion in a dialog, and drive the SmartRefreshLayout's refresh and load-more, always reading
 * the adapter's data for the result. The helpers share the activity and adapter fields that setUp
 * fills. Real-time sleeps keep taps apart, while idling the main looper moves the layout's
 * animations forward.
 */
package com.brarovik.cleanmanage.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brarovik.cleanmanage.ApiTestSupport;
import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.WebViewActivity;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.model.http.NoticeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {
    /**
     * Tests read the server's baseUrl from this rule to check the page URLs the app builds from
     * it.
     */
    @Rule
    public final ApiTestSupport.ServerRule api = new ApiTestSupport.ServerRule();
    private Activity list;
    /**
     * The holder type is left as a wildcard, since the tests only read the data list and register
     * observers.
     */
    private BaseQuickAdapter<NoticeBean.APIDATABean.ItemsBean, ?> adapter;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        // Logs in before the activity is built, so the session is already in place for the request
        // the activity makes during setup.
        ApiTestSupport.login(ApiUrls.wxRegUrl, "openId", "wx-notice");
        list = Robolectric.buildActivity(Activity_NoticeList.class).setup().get();
        // The adapter is taken from the RecyclerView once setup has run; the cast cannot be
        // checked, hence the suppressed warning on the method.
        adapter = (BaseQuickAdapter<NoticeBean.APIDATABean.ItemsBean, ?>) this.<RecyclerView>view(R.id.rv_list).getAdapter();
        // The first page arrives asynchronously; waiting for all five rows gives every test the
        // same starting list, with ids 6, 5, 4, 3 and 2.
        Await.until(() -> adapter.getData().size() == 5);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(int id) {
        // The generic cast lets callers assign straight to the view type they expect; a wrong type
        // only fails at the assignment.
        return (V) list.findViewById(id);
    }

    private View row(int position) throws InterruptedException {
        // Taps closer than half a second (of real time) are dropped, so each tap comes later.
        Thread.sleep(600);
        RecyclerView rows = view(R.id.rv_list);
        // findViewHolderForAdapterPosition returns null until the row has been laid out and bound,
        // so the method waits before dereferencing it.
        Await.until(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the layout's pull or load animation to its end, which calls the app's listener. */
    private void pull(boolean refresh) {
        SmartRefreshLayout layout = view(R.id.refreshLayout);
        // autoRefresh and autoLoadMore return false when the layout will not start; asserting true
        // makes sure the listener really runs, and the last test relies on the false answer after
        // the final page.
        assertTrue(refresh ? layout.autoRefresh() : layout.autoLoadMore());
        // idleFor moves the main looper's clock two seconds ahead, running the animation frames
        // and the callbacks they schedule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Ids in adapter order, so they can be compared with a whole expected list.
     */
    private List<Long> ids() {
        List<Long> ids = new ArrayList<>();
        for (NoticeBean.APIDATABean.ItemsBean item : adapter.getData()) ids.add(item.getId());
        return ids;
    }

    @Test
    public void opensANoticeWithoutAUrlAsTextAndOneWithAUrlAsTheWebPage() throws Exception {
        // The first notice has no URL, so it opens the text detail screen.
        row(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Activity_NoticaDetail.class.getName(), open.getComponent().getClassName());
        // Each tap must start exactly one activity; a second started intent would show up here.
        assertNull(shadowOf(list).getNextStartedActivity());
        // Building the detail screen from the same intent makes it read the extras the list
        // passed.
        Activity detail = Robolectric.buildActivity(Activity_NoticaDetail.class, open).setup().get();
        assertEquals("欢迎使用", ((TextView) detail.findViewById(R.id.tv_back)).getText().toString());
        assertEquals("感谢使用手机清理，每天打卡、邀请好友都能领奖励。",
                ((TextView) detail.findViewById(R.id.tv_msg_content)).getText().toString());

        row(1).performClick();
        open = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        // The notice's page name is resolved against the server's base URL, giving baseUrl
        // followed by moneyGuide.html.
        assertEquals(api.server().baseUrl() + "moneyGuide.html", open.getStringExtra("loadUrl"));
        assertNull(shadowOf(list).getNextStartedActivity());
        // Opening a notice marks it read in the background; both opened rows must reach readStatus
        // 1.
        Await.until(() -> adapter.getData().get(0).getReadStatus() == 1 && adapter.getData().get(1).getReadStatus() == 1);
    }

    @Test
    public void deletesAConfirmedNoticeAndRefreshesFromTheServer() throws Exception {
        // The delete's answer must leave the row that moves up into its place unread.
        int[] changes = {0};
        // Only onChanged is counted, not the range callbacks, so the wait below counts whole-list
        // updates.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Pressed and held, then let go.
        View row = row(1);
        // Both events share one down time so they form a single gesture; the second of looper time
        // between them is longer than the platform's long-press timeout, so a long click fires
        // instead of a tap.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The long press must not also open the notice.
        assertNull(shadowOf(list).getNextStartedActivity());
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches the text anywhere in a view, which is why the title is found
        // as well.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick(); // the title holds the word too; the button comes last
        // The row is removed as soon as the button is clicked, before the server answers: six
        // minus one leaves four.
        assertEquals(4, adapter.getData().size());
        // Two full-list updates are needed before the data is read, so the delete's answer has
        // already been applied.
        Await.until(() -> changes[0] == 2);
        // Deleting position 1 (id 5) moves id 4 up into its place, giving 6, 4, 3, 2.
        assertEquals(4L, adapter.getData().get(1).getId());
        assertEquals(0, adapter.getData().get(1).getReadStatus());

        // A pull to refresh shows what the server kept.
        pull(true);
        Await.until(() -> adapter.getData().size() == 5);
        // The refreshed first page holds the five notices left on the server, so id 1 moves onto
        // page 1.
        assertEquals(Arrays.asList(6L, 4L, 3L, 2L, 1L), ids());
    }

    @Test
    public void loadsMoreUpToTheLastPage() {
        // A load-more that fails ends, and the next one asks for the same page.
        ApiUrls.setBaseUrl("http://127.0.0.1:1/");
        // Requests now go to a base URL with nothing behind it, so this load-more fails.
        pull(false);
        SmartRefreshLayout layout = view(R.id.refreshLayout);
        // Each poll sleeps 20 ms, moving the clock so the failed load-more can finish its
        // animation and return to None.
        Await.until(() -> {
            SystemClock.sleep(20);
            return layout.getState() == RefreshState.None;
        });
        // With the real base URL restored, the next load-more asks for page 2 again and brings the
        // sixth notice.
        ApiUrls.setBaseUrl(api.server().baseUrl());
        pull(false);
        Await.until(() -> adapter.getData().size() == 6);
        assertEquals(Arrays.asList(6L, 5L, 4L, 3L, 2L, 1L), ids());
        // Page 2 of 2 was the last: no more loading is offered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the finish animation has run, the layout refuses another load-more because page 2
        // was the last.
        assertFalse(((SmartRefreshLayout) view(R.id.refreshLayout)).autoLoadMore());
    }
}
