/*
 * Refreshes the stored account values whenever a broadcast arrives; the empty callback means
 * nothing else happens once the fetch ends.
 */
package com.brarovik.cleanmanage.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarovik.cleanmanage.common.UserSessionHelper;

/**
 * Receives UserSessionHelper.sendReceiverBroadcast's two actions, sync_info (an invite code was
 * bound) and save_task_config (a task was saved as done): each refreshes the stored account values
 * from user/userAccountInfo, as MainActivity's sync does.
 */
public class AppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not checked, so both actions take the same path.
        UserSessionHelper.fetchAccountInfo(context, () -> {
        });
    }
}
