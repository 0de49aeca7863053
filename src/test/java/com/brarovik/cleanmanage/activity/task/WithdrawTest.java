/*
 * Tests the withdraw screen without any server: everything it reads is put into preferences first,
 * namely the login flag, the cash balance, the least amount, the offered amounts as a JSON array
 * and the rules text. With a balance of 5, the first test checks the header, the rules dialog,
 * that the 5 amount opens the confirm screen and that 10 is refused with a dialog. With 0.5, below
 * the least amount of 1, the second checks the balance view and its button to the task tab.
 */
package com.brarovik.cleanmanage.activity.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.MainActivity;
import com.brarovik.cleanmanage.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /** The screen, with the balance MainActivity stores and the keys the Mine tab stores from system/lists. */
    private static Activity withdraw(String cashBalance) {
        PreferenceUtils.putBoolean("key_sp_islogin", true);
        PreferenceUtils.putString("key_sp_cashBalance", cashBalance);
        PreferenceUtils.putString("key_sp_minWithdrawalAmount", "1");
        // A JSON array of strings; its three entries become the three grid items.
        PreferenceUtils.putString("key_sp_withdrawalAmountConfig", "[\"1\",\"5\",\"10\"]");
        PreferenceUtils.putString("key_sp_share_withdrawalDescription", "单次提现不低于1元");
        return Robolectric.buildActivity(Activity_withdraw.class).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the amount at position, half a second (of real time) after the last tap, which is dropped otherwise. */
    private static void tapAmount(Activity activity, int position) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.rv_list);
        Await.until(() -> {
            SystemClock.sleep(20); // a frame
            return grid.findViewHolderForAdapterPosition(position) != null;
        });
        Thread.sleep(600);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void offersTheConfiguredAmountsUpToTheBalance() throws Exception {
        Activity activity = withdraw("5.0");
        // The header shows a balance of 5.0 as 5.
        assertEquals("5", text(activity.getWindow().getDecorView(), R.id.tv_cash_amount));
        // A balance at or above the least amount hides the low-balance view.
        assertEquals(View.GONE, activity.findViewById(R.id.view_current_balance).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.rv_list);
        assertEquals(3, grid.getAdapter().getItemCount());

        // The title's right-hand button opens the rules dialog with the stored description.
        activity.findViewById(R.id.tv_title_right).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("规则说明", text(rules.getWindow().getDecorView(), R.id.titleTextView));
        assertEquals("单次提现不低于1元", text(rules.getWindow().getDecorView(), R.id.messageTextView));
        // Its confirm button only closes the dialog.
        rules.findViewById(R.id.tv_confirm).performClick();
        assertFalse(rules.isShowing());

        // The whole balance may be drawn; more is refused.
        tapAmount(activity, 1);
        // Position 1 is amount 5, equal to the balance of 5, so the confirm screen opens with 5 as
        // the amount.
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_withdrawalConfirm.class.getName(), confirm.getComponent().getClassName());
        assertEquals("5", confirm.getStringExtra("Withdraw"));
        tapAmount(activity, 2);
        Dialog refused = ShadowDialog.getLatestDialog();
        // Position 2 is 10, more than 5, so a dialog refuses it.
        assertEquals("余额不足，请攒够后再试", text(refused.getWindow().getDecorView(), R.id.messageTextView));
        // The refused amount's row stays in the grid, shown with the 元 suffix.
        assertEquals("10元", text(grid.findViewHolderForAdapterPosition(2).itemView, R.id.tv_withdrawal_amount));
        // The refusal starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void belowTheLeastAmountSendsTheUserToTheTasks() {
        // 0.5 is below the stored least amount of 1.
        Activity activity = withdraw("0.5");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_current_balance).getVisibility());
        activity.findViewById(R.id.btn_go_task_make).performClick();
        Intent tasks = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tasks.getComponent().getClassName());
        // type_activity 2 opens the task tab, as in TaskFragmentTest; the default of 1 makes a
        // missing extra fail.
        assertEquals(2, tasks.getIntExtra("type_activity", 1));
    }
}
