/*
 * Invitation screen. It shows the stored invite code, the gold and cash rewards per invite, a
 * share text built from those rewards, and an 11-column grid of invited friends' avatars. initData
 * fills the header from preferences and, when logged in, requests the invite list, which either
 * fills the grid or installs an empty-state view. The copy button puts the stored code on the
 * clipboard. Each share button first calls the invite-apply endpoint, saves the returned code and
 * message to preferences, and then shares that message to WeChat or WeChat Moments through the
 * Umeng share API.
 */
package com.brarovik.cleanmanage.activity.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.http.HttpRequest2;
import com.brarovik.cleanmanage.model.http.InviteApplyBean;
import com.brarovik.cleanmanage.model.http.InviteListsBean;
import com.brarovik.cleanmanage.utils.ArraysUtils;
import com.brarovik.cleanmanage.utils.ImageLoadUtils;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.brarovik.cleanmanage.utils.StatusBarUtils;
import com.brarovik.cleanmanage.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的邀请
 */
public class Activity_Invite extends BaseActivity {

    private TextView inviteCodeView;
    private TextView goldView;
    private TextView yuanView;
    private TextView shareFriendsTextView;
    private RecyclerView recyclerView;
    /**
     * Adapter for the avatar grid; the anonymous subclass in setupRecyclerView binds each item.
     */
    private BaseQuickAdapter<InviteListsBean.APIDATABean.ItemsBean, BaseViewHolder> adapter;
    /**
     * Empty-state view built once in initView with the no-friends warning text and color; it is
     * installed on the adapter only when the invite list comes back empty.
     */
    private View emptyView;

    public static void start(Context context) {
        Intent starter = new Intent(context, Activity_Invite.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_titlebar_left).setOnClickListener(this);
        inviteCodeView = findViewById(R.id.tv_invitation_code);
        goldView = findViewById(R.id.tv_gold);
        yuanView = findViewById(R.id.tv_yuan);
        shareFriendsTextView = findViewById(R.id.tv_share_friends_text);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.view_share_wx).setOnClickListener(this);
        findViewById(R.id.view_share_wx_pyq).setOnClickListener(this);

        StatusBarUtils.setTransparentWindow(this, false);

        recyclerView = findViewById(R.id.rv_list);
        // Inflated without a parent, because the adapter attaches it later as its empty view.
        emptyView = LayoutInflater.from(instance).inflate(R.layout.view_no_nor_a, null);
        TextView warningView = emptyView.findViewById(R.id.view_warning);
        warningView.setText(getString(R.string.no_data_friend));
        warningView.setTextColor(ContextCompat.getColor(instance,R.color.color_FF3333));

        setupRecyclerView();
    }

    @Override
    protected void initData() {
        refreshInviteInfo();
        // The list is requested only when logged in; otherwise the grid stays without items and
        // without the empty view.
        if (PreferenceUtils.getBoolean("key_sp_islogin")){
            loadInviteList();
        }
    }

    /**
     * Header fields are written only when logged in. The reward values are ints read with default
     * 0, so a missing value shows 0. The share text passes the cash reward first and the gold
     * reward second into share_friends_text.
     */
    @SuppressLint("StringFormatMatches")
    public void refreshInviteInfo() {
        if (PreferenceUtils.getBoolean("key_sp_islogin")) {
            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_InviteCode"))) {
                UserSessionHelper.setTextIfNotEmpty(inviteCodeView, PreferenceUtils.getString("key_sp_InviteCode"));
            }
            UserSessionHelper.setTextIfNotEmpty(goldView, String.valueOf(PreferenceUtils.getInt("key_sp_invitegold",0)));
            UserSessionHelper.setTextIfNotEmpty(yuanView, String.valueOf(PreferenceUtils.getInt("key_sp_invitermb",0)));
            UserSessionHelper.setTextIfNotEmpty(shareFriendsTextView, getString(R.string.share_friends_text,
                    PreferenceUtils.getInt("key_sp_invitermb",0), PreferenceUtils.getInt("key_sp_invitegold",0)));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.tv_copy:
                // When no code is stored, nothing is copied and no toast appears.
                if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_InviteCode"))) {
                    UserSessionHelper.copyToClipboard(PreferenceUtils.getString("key_sp_InviteCode"));
                    ToastUtils.makeToast(getString(R.string.copied_to_clipboard));
                }
                break;
            case R.id.view_share_wx:
                shareInvite(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.view_share_wx_pyq:
                shareInvite(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }

    }

    private void setupRecyclerView() {
        adapter = new BaseQuickAdapter<InviteListsBean.APIDATABean.ItemsBean, BaseViewHolder>(R.layout.item_invite_avatar_list) {
            @Override
            protected void convert(BaseViewHolder helper, InviteListsBean.APIDATABean.ItemsBean item) {
                bindAvatar(helper, item);
            }

            protected void bindAvatar(BaseViewHolder helper, InviteListsBean.APIDATABean.ItemsBean item) {
                ImageView avatarImageView = helper.getView(R.id.img_invite_avatar);
                // An empty avatar URL falls back to the bundled default avatar drawable.
                if (!TextUtils.isEmpty(item.getAvatar())) {
                    ImageLoadUtils.getInstance().displayImage(instance, item.getAvatar(), avatarImageView);
                } else {
                    ImageLoadUtils.getInstance().displayImage(instance, R.drawable.default_avatar, avatarImageView);
                }
            }
        };

        // Eleven avatars per row.
        recyclerView.setLayoutManager(new GridLayoutManager(instance, 11));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Share result listener whose callbacks are all empty, so the outcome of a share triggers no
     * further action.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {

        }

        @Override
        public void onResult(SHARE_MEDIA media) {

        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA media) {

        }
    };

    /**
     * 邀请-申请
     */
    public void shareInvite(SHARE_MEDIA platform) {
        // Both callbacks close the loading indicator before anything else runs.
        showLoding();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        HttpRequest2.create().setUrl(ApiUrls.inviteApplyUrl).setHeaders(UserSessionHelper.authHeaders()).setParams(params).execute(new HttpRequest2.Callback() {
            @Override
            public void onSuccess(String response) {
                closeLoding();
                // parseHttpResponse takes the activity, the body and the target class. A null
                // result means nothing is stored and no share starts.
                InviteApplyBean apply =
                        UserSessionHelper.parseHttpResponse(Activity_Invite.this, response, InviteApplyBean.class);
                if (apply != null) {
                    // The code and message are saved before sharing, so the copy button and
                    // refreshInviteInfo read the newest values.
                    PreferenceUtils.putString("key_sp_InviteCode", apply.getAPIDATA().getCode());
                    PreferenceUtils.putString("key_sp_share_invitations", apply.getAPIDATA().getMsg());

                    // The share is built on this activity and sends only the returned message text
                    // to the platform chosen by the click.
                    new ShareAction(instance)
                            .setPlatform(platform)
                            .withText(apply.getAPIDATA().getMsg())
                            .setCallback(shareListener)
                            .share();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                closeLoding();
            }
        });
    }

    /**
     * 获取邀请列表
     */
    public void loadInviteList() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        HttpRequest2.create().setUrl(ApiUrls.inviteListUrl).setHeaders(UserSessionHelper.authHeaders()).setParams(params).execute(new HttpRequest2.Callback() {
            @Override
            public void onSuccess(String response) {
                InviteListsBean invites = UserSessionHelper.parseHttpResponse(Activity_Invite.this, response, InviteListsBean.class);
                if (invites != null) {
                    // ArraysUtils.isEmpty on these items decides between replacing the grid data
                    // and showing the empty view.
                    List<InviteListsBean.APIDATABean.ItemsBean> items = invites.getAPIDATA().getItems();

                    if (!ArraysUtils.isEmpty(items)){
                        // setNewData replaces any earlier items instead of appending to them.
                        adapter.setNewData(items);
                    } else {
                        adapter.setEmptyView(emptyView);
                    }

                }
            }

            // Failures are ignored, and the grid keeps whatever it already showed.
            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

}
