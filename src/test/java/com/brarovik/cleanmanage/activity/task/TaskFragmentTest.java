/*
 * Tests the task tab of MainActivity against the test server. setUp binds a friend to the user's
 * invite code, opens MainActivity on the task tab, finds the TaskFragment among the fragment
 * manager's fragments, and waits for its six list rows, a header at position 0 followed by the
 * task rows. The first test reads the header balances and task rows, taps each kind of button and
 * checks the activity started or the task marked done today. The second signs in from the card
 * row, shares from the punch dialog, then signs in again on the same day. row, text and tap all
 * work on the list field.
 */
package com.brarovik.cleanmanage.activity.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarovik.cleanmanage.ApiTestSupport;
import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.MainActivity;
import com.brarovik.cleanmanage.activity.WebViewActivity;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // every row in sight
public class TaskFragmentTest {
    @Rule
    public final ApiTestSupport.ServerRule api = new ApiTestSupport.ServerRule();
    private MainActivity main;
    /**
     * Set by the search in setUp; the rootView list and refresh() are used through it.
     */
    private TaskFragment tasks;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // A friend binds the invite code: the server pays the first invite's 1元 and 100 gold.
        ApiTestSupport.invite("wx-task", "wx-task-friend");
        // The app's main screen opened on the task tab, as MainActivity.start(context, 2) asks.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type_activity", 2)).setup().get();
        // The fragment is found by type; if there are several, the last one wins, and if there are
        // none, tasks stays null and the next line fails.
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskFragment) tasks = (TaskFragment) fragment;
        }
        list = tasks.rootView.findViewById(R.id.rv_list);
        // Six rows: the header and the task rows below it.
        Await.until(() -> list.getAdapter().getItemCount() == 6);
    }

    /** The row at adapter position (the header is 0) once the list has laid it out. */
    private View row(int position) {
        Await.until(() -> {
            SystemClock.sleep(20); // a frame
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** Taps closer than the double-tap interval are dropped, so each tap waits it out. */
    private void tap(int position, int id) throws InterruptedException {
        Thread.sleep(500);
        row(position).findViewById(id).performClick();
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call gives the next
        // started activity, or null when none is left.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void listsTheTasksAndDoesWhatEachButtonSays() throws Exception {
        // The header shows the balances MainActivity's sync stores from user/userAccountInfo.
        Await.until(() -> text(0, R.id.tv_gold).equals("100"));
        // The first invite pays 1 in cash and 100 gold, which is what the header shows.
        assertEquals("1", text(0, R.id.tv_cash_amount));
        assertEquals("+0元", text(0, R.id.tv_yesterday_income));
        assertEquals(10, PreferenceUtils.getInt("key_sp_card", 0));
        // The share task is stored under activity id 2.
        assertEquals(2, UserSessionHelper.getTaskActivityId("share"));
        assertEquals("邀请好友赚钱", text(4, R.id.tv_activityTitle));
        // The invite row's 100-gold reward is shown as +100 followed by the gold label.
        assertEquals("+100金币", text(4, R.id.tv_score));
        assertEquals("1元", text(3, R.id.tv_score));

        tap(4, R.id.tv_go_invite);
        assertEquals(Activity_Invite.class.getName(), started().getComponent().getClassName());
        // The cash amount in the header opens account details on the cash tab.
        tap(0, R.id.view_cash_amoun);
        Intent details = started();
        assertEquals(Activity_AccountDetails.class.getName(), details.getComponent().getClassName());
        // The default of 1 differs from the expected 0, so a missing extra makes this fail.
        assertEquals(0, details.getIntExtra("type", 1));

        // The header grid holds the category 1 task: it opens its page and is applied for.
        RecyclerView grid = row(0).findViewById(R.id.rv_list);
        // The header's nested grid is read by child index, which is the order of laid-out children
        // rather than adapter position.
        assertEquals("记账赚钱", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_activityTitle)).getText().toString());
        // The same real-time gap as tap, so this click is not dropped as a double tap.
        Thread.sleep(500);
        grid.getChildAt(0).performClick();
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(api.server().baseUrl() + "moneyGuide.html", page.getStringExtra("loadUrl"));
        // Opening the page also applies for the task in the background; the wait ends once it is
        // marked done today.
        Await.until(() -> UserSessionHelper.checkTaskDoneToday("bookkeeping"));
        // Only a reload of the list changes the row, so refresh runs before the button's text is
        // checked.
        tasks.refresh();
        Await.until(() -> text(5, R.id.tv_go_invite).equals("已完成"));
        // A finished task's button is shown as done and also disabled.
        assertFalse(row(5).findViewById(R.id.tv_go_invite).isEnabled());
    }

    @Test
    public void signsInOnceADayFromTheCardAndSharesFromThePunchDialog() throws Exception {
        PreferenceUtils.putString("key_sp_share_invitations", "快来一起赚零花钱");
        tap(1, R.id.tv_go_invite);
        // The first tap on the card row signs in, marks the card task done today and opens the
        // punch dialog.
        Await.until(() -> UserSessionHelper.checkTaskDoneToday("card"));
        Dialog punch = ShadowDialog.getLatestDialog();
        assertTrue(punch.isShowing());
        // A first sign-in shows day 1.
        assertEquals("1", ((TextView) punch.findViewById(R.id.tv_card_day)).getText().toString());

        // Share, pick WeChat in the share panel: the share task is applied for.
        punch.findViewById(R.id.view_share_friends).performClick();
        // The share button closes the punch dialog before the share panel opens.
        assertFalse(punch.isShowing());
        // clickOnItem picks the first item of the share panel's list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Await.until(() -> UserSessionHelper.checkTaskDoneToday("share"));

        // The same day again: the server answers 4000.
        tap(1, R.id.tv_go_invite);
        // The refused sign-in only raises a toast; the card task stays done.
        Await.until(() -> "今日已打卡".equals(ShadowToast.getTextOfLatestToast()));
        tasks.refresh();
        // After a reload, the card row shows as done.
        Await.until(() -> text(1, R.id.tv_go_invite).equals("已完成"));
    }
}
