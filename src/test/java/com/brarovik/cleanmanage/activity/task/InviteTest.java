/*
 * Tests the invite screen: one friend is bound to the inviter's code on the test server and the
 * reward amounts are put in preferences, then the test checks the reward texts and waits for the
 * friend list to show that one friend. It then taps share and copy, checking the code and share
 * text the app stores and the code it puts on the clipboard.
 */
package com.brarovik.cleanmanage.activity.task;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brarovik.cleanmanage.ApiTestSupport;
import com.brarovik.cleanmanage.Await;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.utils.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @Rule
    public final ApiTestSupport.ServerRule api = new ApiTestSupport.ServerRule();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRewardsAndFriendsAndSharesTheCode() throws Exception {
        // invite returns the inviter's code, against which the stored code and the clipboard are
        // checked.
        String code = ApiTestSupport.invite("wx-inviter", "wx-friend");
        // The rewards the task list stores from login/listsActivity.
        PreferenceUtils.putInt("key_sp_invitermb", 1);
        PreferenceUtils.putInt("key_sp_invitegold", 100);
        // The two stored rewards, 1 and 100, show up both on their own and inside the sentence
        // below.
        Activity invite = Robolectric.buildActivity(Activity_Invite.class).setup().get();
        assertEquals("1", text(invite, R.id.tv_yuan));
        assertEquals("100", text(invite, R.id.tv_gold));
        assertEquals("每成功邀请1位好友，可得1元现金和100金币", text(invite, R.id.tv_share_friends_text));
        RecyclerView friends = invite.findViewById(R.id.rv_list);
        // The friend list loads asynchronously and should hold one row for the single bound
        // friend.
        Await.until(() -> friends.getAdapter().getItemCount() == 1);

        // A WeChat share first asks invite/apply for the code and the text it shares.
        invite.findViewById(R.id.view_share_wx).performClick();
        // The share fetches the code in the background; the wait ends when the stored code matches
        // the server's.
        Await.until(() -> code.equals(PreferenceUtils.getString("key_sp_InviteCode")));
        // The stored share text has to contain the code as well.
        assertTrue(PreferenceUtils.getString("key_sp_share_invitations").contains(code));

        // Copy is tapped after the share has stored the code; the clipboard must hold that same
        // code.
        invite.findViewById(R.id.tv_copy).performClick();
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
