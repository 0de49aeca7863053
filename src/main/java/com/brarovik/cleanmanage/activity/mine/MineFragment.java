/*
 * Renders the signed-in user's profile, balances, invite code and daily check-in state from stored
 * preferences, and sends each tap on the page to the screen or request it belongs to. The
 * key_sp_islogin preference decides between the logged-in view and a placeholder view, and it
 * gates most navigation. The network calls go through HttpRequest2 with the session's auth
 * headers: the check-in or share application, the invite-code binding and the system-config
 * download. Their results are written back into preferences or shown in the bound views. initData
 * must inflate and bind the views before initView renders them, and onDestroyView unbinds them, so
 * late callbacks may find the view fields null.
 */
package com.brarovik.cleanmanage.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.SettingActivity;
import com.brarovik.cleanmanage.activity.WebViewActivity;
import com.brarovik.cleanmanage.activity.login.Activity_Login;
import com.brarovik.cleanmanage.activity.task.Activity_AccountDetails;
import com.brarovik.cleanmanage.activity.task.Activity_Invite;
import com.brarovik.cleanmanage.activity.task.Activity_withdraw;
import com.brarovik.cleanmanage.base.BaseFragment;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.dialog.ViewDialog;
import com.brarovik.cleanmanage.http.HttpRequest2;
import com.brarovik.cleanmanage.model.http.ApplyBean;
import com.brarovik.cleanmanage.model.http.HttpRequest;
import com.brarovik.cleanmanage.model.http.SystemListsBean;
import com.brarovik.cleanmanage.utils.ArraysUtils;
import com.brarovik.cleanmanage.utils.DatePunchDialogUtils;
import com.brarovik.cleanmanage.utils.ImageLoadUtils;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.brarovik.cleanmanage.utils.ToastUtils;
import com.brarovik.cleanmanage.view.rclayout.RCImageView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * the page of Mine
 */
public class MineFragment extends BaseFragment {
    /**
     * Handle returned by ButterKnife.bind in initData; onDestroyView releases it, which sets every
     * bound view field back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_head_pic)
    RCImageView ivHeadPic;//头像
    @BindView(R.id.tv_user_name)
    TextView tvUserName;//用户名
    @BindView(R.id.tv_code_copy)
    TextView tvCodeCopy;//邀请码
    /**
     * tvSign and tvSigned form a pair: refreshUserInfo and applySign keep at most one of them
     * visible, and both are hidden while logged out.
     */
    @BindView(R.id.tv_sign)
    TextView tvSign;//签到
    @BindView(R.id.tv_signed)
    TextView tvSigned;//已签到
    @BindView(R.id.tv_money)
    TextView tvMoney;//资产
    @BindView(R.id.tv_money_jb)
    TextView tvMoneyJb;//金币
    @BindView(R.id.tv_clean_size)
    TextView tvCleanSize;
    @BindView(R.id.tv_clean_count)
    TextView tvCleanCount;
    @BindView(R.id.tv_tab_message)
    TextView tvTabMessage;//消息提醒
    @BindView(R.id.tv_tab_tx)
    TextView tvTabTx;//提现
    @BindView(R.id.tv_tab_share)
    TextView tvTabShare;//邀请好友
    @BindView(R.id.tv_tab_share_code)
    TextView tvTabShareCode;//绑定邀请码
    @BindView(R.id.tv_money_gl)
    TextView tvMoneyGl;//赚钱攻略
    @BindView(R.id.tv_setting)
    TextView tvSetting;//设置


    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.ll_money_jb)
    LinearLayout llMoneyJb;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Inflation has to come first, because bind looks up each id inside rootView.
        inflateView(R.layout.fragment_mine);
        unbinder = ButterKnife.bind(this, rootView);
        // The fragment itself listens on these twelve views; tvSigned, the balance texts and the
        // clean counters get no listener.
        ivHeadPic.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        tvCodeCopy.setOnClickListener(this);
        tvSign.setOnClickListener(this);
        tvTabMessage.setOnClickListener(this);
        tvTabTx.setOnClickListener(this);
        tvTabShare.setOnClickListener(this);
        tvTabShareCode.setOnClickListener(this);
        tvMoneyGl.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        llMoney.setOnClickListener(this);
        llMoneyJb.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        // Fills the views from stored preferences at once, so the page shows cached values before
        // any network answer arrives.
        refreshUserInfo();
        if (PreferenceUtils.getBoolean("key_sp_islogin")) {
            fetchSystemConfig();
        }
    }

    @Override
    public void onViewClick(View v) {
        // Most cases check key_sp_islogin and open the login screen for a logged-out user. The
        // copy and sign cases rely instead on refreshUserInfo hiding their views while logged out,
        // and the money-guide and setting cases open for anyone.
        switch (v.getId()) {
            // The head picture and the name share one branch: the profile screen when logged in,
            // the login screen otherwise.
            case R.id.iv_head_pic://头像
            case R.id.tv_user_name://用户名
                if (PreferenceUtils.getBoolean("key_sp_islogin")) {
                    Activity_Info.start(activity);
                } else {
                    Activity_Login.start(activity);
                }
                break;
            case R.id.tv_code_copy://邀请码
                // Nothing happens when no code is stored, so an empty string never reaches the
                // clipboard.
                if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_InviteCode"))) {
                    UserSessionHelper.copyToClipboard(PreferenceUtils.getString("key_sp_InviteCode"));
                    ToastUtils.makeToast(getString(R.string.copied_to_clipboard));
                }
                break;

            case R.id.tv_sign://没签到
                // -1 means no activity id is stored for the "card" task, and the tap is then
                // ignored.
                long signId = UserSessionHelper.getTaskActivityId("card");
                if (signId != -1) {
                    applySign(signId, "card");
                }
                break;
            case R.id.ll_money:
                if (PreferenceUtils.getBoolean("key_sp_islogin")) {
                    // Both balance blocks open the same details screen: the second argument is 0
                    // here and 1 for the gold block below.
                    Activity_AccountDetails.start(activity, 0);
                } else {
                    Activity_Login.start(activity);
                }
                break;
            case R.id.ll_money_jb:
                if (PreferenceUtils.getBoolean("key_sp_islogin")) {
                    Activity_AccountDetails.start(activity, 1);
                } else {
                    Activity_Login.start(activity);
                }
                break;
            case R.id.tv_tab_message://消息提醒
                if (PreferenceUtils.getBoolean("key_sp_islogin")) {
                    Activity_NoticeList.start(activity);
                } else {
                    Activity_Login.start(activity);
                }
                break;
            case R.id.tv_tab_tx://提现
                if (PreferenceUtils.getBoolean("key_sp_islogin")) {
                    Activity_withdraw.start(activity);
                } else {
                    Activity_Login.start(activity);
                }
                break;
            case R.id.tv_tab_share://邀请好友
                if (PreferenceUtils.getBoolean("key_sp_islogin")) {
                    Activity_Invite.start(activity);
                } else {
                    Activity_Login.start(activity);
                }
                break;
            case R.id.tv_tab_share_code:
                if (PreferenceUtils.getBoolean("key_sp_islogin")) {
                    // A stored inviter id of 0 means no code is bound yet; 0 is also the default
                    // when the key is absent. Any other value blocks a second binding with a
                    // toast.
                    if (PreferenceUtils.getLong("key_sp_invite_user_id", 0L) == 0L) {//没填过邀请码
                        showInviteCodeDialog();
                    } else {
                        ToastUtils.makeToast(getString(R.string.you_already_entered_code));
                    }
                } else {
                    Activity_Login.start(activity);
                }
                break;

            case R.id.tv_money_gl://赚钱攻略
                WebViewActivity.start(activity, ApiUrls.moneyGuideUrl);
                break;
            case R.id.tv_setting://设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void parseArguments(Bundle args) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound field, which is why applySign checks tvSign before touching the
        // labels. A second call would throw IllegalStateException.
        unbinder.unbind();

    }

    /**
     * Public, so other code can re-render the page after the stored state changes. Every value
     * comes from preferences, and a logged-in user also triggers a config fetch.
     */
    public void refreshUserInfo() {

        if (PreferenceUtils.getBoolean("key_sp_islogin")) {
            fetchSystemConfig();
        }
        if (PreferenceUtils.getBoolean("key_sp_islogin")) {
            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_facepath"))) {
                ImageLoadUtils.getInstance().displayImage(activity, PreferenceUtils.getString("key_sp_facepath"), ivHeadPic);
            } else {
                ImageLoadUtils.getInstance().displayImage(activity, R.drawable.default_avatar, ivHeadPic);
            }
            // The name falls back in order: nickname, then WeChat nickname, then mobile. For
            // example, an empty nickname with a WeChat nickname of "Amy" shows "Amy". If all three
            // are empty, the label keeps its previous text.
            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_nickname"))) {
                UserSessionHelper.setTextIfNotEmpty(tvUserName, PreferenceUtils.getString("key_sp_nickname"));
            } else if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_wx_nickname"))) {
                UserSessionHelper.setTextIfNotEmpty(tvUserName, PreferenceUtils.getString("key_sp_wx_nickname"));
            } else if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_mobile"))) {
                UserSessionHelper.setTextIfNotEmpty(tvUserName, PreferenceUtils.getString("key_sp_mobile"));
            }
            // The label reads as the copy prompt, a space and the code. With no code it is hidden,
            // so the copy case cannot be reached.
            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_InviteCode"))) {
                tvCodeCopy.setVisibility(View.VISIBLE);
                UserSessionHelper.setTextIfNotEmpty(tvCodeCopy, getString(R.string.click_copy_invitation_code) + " " + PreferenceUtils.getString("key_sp_InviteCode"));
            } else {
                tvCodeCopy.setVisibility(View.GONE);
            }
            // An empty balance leaves the previous text. A non-empty one must parse as a number,
            // or Double.valueOf throws NumberFormatException; formatNumber then turns it into the
            // shown text.
            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_cashBalance"))) {
                UserSessionHelper.setTextIfNotEmpty(tvMoney, UserSessionHelper.formatNumber(Double.valueOf(PreferenceUtils.getString("key_sp_cashBalance"))));
            }
            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_goldBalance"))) {
                UserSessionHelper.setTextIfNotEmpty(tvMoneyJb, UserSessionHelper.formatNumber(Double.valueOf(PreferenceUtils.getString("key_sp_goldBalance"))));
            }
            // This reads the daily mark that applySign sets through markTaskDone.
            if (UserSessionHelper.checkTaskDoneToday("card")) {
                tvSign.setVisibility(View.GONE);
                tvSigned.setVisibility(View.VISIBLE);
            } else {
                tvSign.setVisibility(View.VISIBLE);
                tvSigned.setVisibility(View.GONE);
            }
        } else {
            // The logged-out state shows the generic head icon and a placeholder name, hides the
            // code and both sign labels, and sets both balances to the literal "0".
            ImageLoadUtils.getInstance().displayImage(activity, R.mipmap.icon_head, ivHeadPic);
            UserSessionHelper.setTextIfNotEmpty(tvUserName, getString(R.string.ang_nologin));
            tvCodeCopy.setVisibility(View.GONE);
            tvSign.setVisibility(View.GONE);
            tvSigned.setVisibility(View.GONE);
            tvMoney.setText("0");
            tvMoneyJb.setText("0");

        }
    }


    /**
     * Because setCancelable(false) is set below, only the close view or a non-empty submit
     * dismisses this dialog.
     */
    private void showInviteCodeDialog() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.view_dialog_inputcode, null);
        ViewDialog viewDialog = new ViewDialog(dialogView);
        EditText ed_input = dialogView.findViewById(R.id.ed_input);
        dialogView.findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty; in that case a toast is
                // shown and the dialog stays open.
                String invite = ed_input.getText().toString().trim();
                if (TextUtils.isEmpty(invite)) {
                    ToastUtils.makeToast(getString(R.string.please_input_code));
                    return;
                } else {
                    submitInviteCode(invite);
                }
                // The dialog closes as soon as the request starts, not when the reply comes;
                // submitInviteCode reports the outcome by toast.
                viewDialog.dismiss();

            }
        });
        viewDialog.setCancelable(false);
        viewDialog.show();

    }

    /**
     * Binds an invite code for the stored user id. On an accepted status it broadcasts the sync
     * action; otherwise it toasts the server's description. A failed request toasts its error.
     */
    public void submitInviteCode(String inviteCode) {
        Map<String, String> params = new HashMap<>();
        // The stored user id is sent as a decimal string.
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        params.put("inviteCode", inviteCode);
        HttpRequest2.create()
                .setUrl(ApiUrls.inviteBindUrl)
                .setHeaders(UserSessionHelper.authHeaders())
                .setParams(params)
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.t("httpRequest").d(result);
                        HttpRequest httpRequest = HttpRequest.resolve(result);
                        if (UserSessionHelper.handleApiStatus(getActivity(), httpRequest.getAPISTATUS())) {
                            ToastUtils.makeToast(getString(R.string.invitation_success));
                            UserSessionHelper.sendReceiverBroadcast("android.bookkeeping.action.sync_info");
                        } else {
                            ToastUtils.makeToast(httpRequest.getAPIDEC());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.makeToast(error);
                    }
                });
    }


    /**
     * Posts the user id and activity id. The type chooses the follow-up: "card" flips the sign
     * labels and shows the punch dialog, while any other type only marks the task done. The
     * dialog's callback calls this method again with "share".
     */
    public void applySign(long activity_id, final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        params.put("activity_id", String.valueOf(activity_id));
        HttpRequest2.create().setUrl(ApiUrls.activityApplyUrl)
                .setHeaders(UserSessionHelper.authHeaders())
                .setParams(params)
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        // Resolved first, so the status code is still available when
                        // parseHttpResponse yields null.
                        final HttpRequest httpRequest = HttpRequest.resolve(result);
                        ApplyBean applyBean = UserSessionHelper.parseHttpResponse(getActivity(), result, ApplyBean.class);
                        if (applyBean != null) {
                            // The mark is set before the view checks, so a later refreshUserInfo
                            // shows the signed state even if the page was left before the answer
                            // came.
                            UserSessionHelper.markTaskDone(type);
                            // The labels and the dialog only while the view is there: leaving the
                            // page before the answer unbinds them.
                            if (type.equals("card") && tvSign != null) {
                                tvSign.setVisibility(View.GONE);
                                tvSigned.setVisibility(View.VISIBLE);
                                // The dialog shows the score and the total sign-card count from
                                // the response. Its result callback applies for the share task, if
                                // a share activity id is stored.
                                DatePunchDialogUtils.showDatePunch(activity, applyBean.getAPIDATA().getScore(),
                                        applyBean.getAPIDATA().getTotalSigningCard(),
                                        new DatePunchDialogUtils.OnDatePunchListener() {
                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {
                                                long shareId = UserSessionHelper.getTaskActivityId("share");
                                                if (shareId != -1) {
                                                    applySign(shareId, "share");
                                                }
                                            }
                                        });

                            }
                        } else if (httpRequest.getAPISTATUS().equals("4000")) {
                            UserSessionHelper.markTaskDone(type);
                            if (type.equals("card") && tvSign != null) {
                                tvSign.setVisibility(View.GONE);
                                tvSigned.setVisibility(View.VISIBLE);
                                ToastUtils.makeToast(getString(R.string.punched_today));
                            }
                        }

                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }


    /**
     * Sends an empty parameter map and copies five known system keys into preferences for other
     * screens to read. Unknown keys are ignored, and if a key repeats, the last value wins.
     */
    public void fetchSystemConfig() {
        HashMap<String, String> params = new HashMap<>();
        HttpRequest2.create().setUrl(ApiUrls.systemListUrl)
                .setHeaders(UserSessionHelper.authHeaders())
                .setParams(params)
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.json(result);
                        SystemListsBean listsBean = UserSessionHelper.parseHttpResponse(getActivity(), result, SystemListsBean.class);
                        if (listsBean != null) {
                            List<SystemListsBean.APIDATABean> beanList = listsBean.getAPIDATA();
                            if (!ArraysUtils.isEmpty(beanList)) {
                                for (SystemListsBean.APIDATABean dataBean : beanList) {
                                    if (dataBean.getSysKey().equals("goldExchangeRate")) {
                                        PreferenceUtils.putString("key_sp_goldExchangeRate", dataBean.getSysVal());
                                    }
                                    if (dataBean.getSysKey().equals("minWithdrawalAmount")) {
                                        PreferenceUtils.putString("key_sp_minWithdrawalAmount", dataBean.getSysVal());
                                    }
                                    if (dataBean.getSysKey().equals("withdrawalAmountConfig")) {
                                        PreferenceUtils.putString("key_sp_withdrawalAmountConfig", dataBean.getSysVal());
                                    }
                                    if (dataBean.getSysKey().equals("withdrawalDescription")) {
                                        // These two values are stored under the key_sp_share_
                                        // prefix, unlike the three above, so any reader must use
                                        // exactly these names.
                                        PreferenceUtils.putString("key_sp_share_withdrawalDescription", dataBean.getSysVal());
                                    }
                                    if (dataBean.getSysKey().equals("incomeStatement")) {
                                        PreferenceUtils.putString("key_sp_share_incomeStatement", dataBean.getSysVal());
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }


}
