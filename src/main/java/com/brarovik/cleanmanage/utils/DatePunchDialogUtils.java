/*
 * Shows a daily check-in dialog and wires its buttons. The inflated view shows the streak count
 * and a seven-step strip. Each step pairs a reward with a date label or "今天", and is marked 1 up
 * to today or -1 after it. The close button dismisses the dialog. The share button opens a share
 * panel limited to WeChat and WeChat Moments, using text stored in preferences. A successful share
 * is passed to the caller's OnDatePunchListener.
 */
package com.brarovik.cleanmanage.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.dialog.ViewDialog;
import com.brarovik.cleanmanage.view.step.StepBean;
import com.brarovik.cleanmanage.view.step.StepView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePunchDialogUtils {

    public static ViewDialog showDatePunch(Activity activity, int award, int count, OnDatePunchListener listener) {

        View view = LayoutInflater.from(activity).inflate(R.layout.view_dialog_punch, null);

        ViewDialog madeDialog = new ViewDialog(view);

        TextView tv_card_day = view.findViewById(R.id.tv_card_day);
        tv_card_day.setText(String.valueOf(count));
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        StepView step_view = view.findViewById(R.id.step_view);
        List<StepBean> stepsBeanList = new ArrayList<>();
        // For a streak of at most seven days, the strip starts on the streak's first day. The
        // calendar moves back count days, and each iteration then steps forward one. With count 3,
        // i=1 is two days ago, i=3 is today and i=4..7 are future days. Rewards divide before
        // multiplying, so award 10 with count 3 gives 3, 6, 9, 12 and so on.
        if (count <= 7) {
            c.add(Calendar.DATE, -count);
            for (int i = 1; i <= 7; i++) {
                c.add(Calendar.DATE, 1);
                if (i < count)
                    stepsBeanList.add(new StepBean(1, award / count * i, format.format(c.getTime())));
                else if (i == count)
                    stepsBeanList.add(new StepBean(1, award / count * i, "今天"));
                else stepsBeanList.add(new StepBean(-1, award / count * i, format.format(c.getTime())));
            }
        } else {
            // Longer streaks pin today to the fourth slot. Backing up four days and then stepping
            // forward once per iteration gives three past days, today and three future days. Every
            // slot shows the full award.
            c.add(Calendar.DATE, -4);
            for (int i = 1; i <= 7; i++) {
                c.add(Calendar.DATE, 1);
                if (i < 4)
                    stepsBeanList.add(new StepBean(1, award, format.format(c.getTime())));
                else if (i == 4)
                    stepsBeanList.add(new StepBean(1, award, "今天"));
                else stepsBeanList.add(new StepBean(-1, award, format.format(c.getTime())));
            }
        }
        // The finished list of StepBean entries is passed to the StepView.
        step_view.setStepNum(stepsBeanList);


        view.findViewById(R.id.view_punch_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                madeDialog.dismiss();
            }
        });


        view.findViewById(R.id.view_share_friends).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing goes ahead only when a stored share text exists. Otherwise the tap does
                // nothing and the dialog stays open.
                if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_share_invitations"))) {
                    new ShareAction(activity).withText(PreferenceUtils.getString("key_sp_share_invitations")).setDisplayList(
                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(new UMShareListener() {

                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            // Only a successful share reaches the listener. Start, error and
                            // cancel callbacks are left empty.
                            listener.onResult(share_media);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                        }
                    }).open();
                    // The dialog is dismissed as soon as the share panel opens, without waiting
                    // for a result. The listener is still called later through the callback, which
                    // captured it.
                    madeDialog.dismiss();
                }
            }
        });
        // With cancel turned off, the back key cannot close the dialog. Only the close button or a
        // share with stored text removes it.
        madeDialog.setCancelable(false);
        madeDialog.show();

        return madeDialog;
    }

    /**
     * Callback that receives the platform a share succeeded on.
     */
    public interface OnDatePunchListener {

        void onResult(SHARE_MEDIA share_media);
    }
}
