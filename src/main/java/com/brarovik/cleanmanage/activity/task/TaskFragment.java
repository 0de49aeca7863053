/*
 * Shows a task screen: a header with cached balances and a four-column grid of category-1 tasks,
 * above a list of every task with its reward and a button. fetchActivities loads the task list for
 * the stored user id and caches each known task's score in preferences. It then merges the tasks
 * into task_config.json, reloads taskConfigMap from that file and fills both adapters. bindItem
 * reads that map to grey out finished tasks. Taps are routed by uniqueName to an invite screen, a
 * share sheet, a web page or submitActivity, which reports a task to the server and records it as
 * done. initData builds the views before initView, because showBalances writes to the header
 * TextViews created there.
 */
package com.brarovik.cleanmanage.activity.task;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.WebViewActivity;
import com.brarovik.cleanmanage.activity.login.Activity_Login;
import com.brarovik.cleanmanage.base.BaseFragment;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.http.HttpRequest2;
import com.brarovik.cleanmanage.model.TaskFileBean;
import com.brarovik.cleanmanage.model.http.ActListsBean;
import com.brarovik.cleanmanage.model.http.ApplyBean;
import com.brarovik.cleanmanage.model.http.HttpRequest;
import com.brarovik.cleanmanage.utils.ArraysUtils;
import com.brarovik.cleanmanage.utils.CommonUtils;
import com.brarovik.cleanmanage.utils.DatePunchDialogUtils;
import com.brarovik.cleanmanage.utils.ImageLoadUtils;
import com.brarovik.cleanmanage.utils.JsonFileUtil;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.brarovik.cleanmanage.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskFragment extends BaseFragment {
    private RecyclerView taskRecyclerView;
    private RecyclerView headerRecyclerView;
    /**
     * Adapter for the main list; its header view holds the balance TextViews and the grid, so it
     * is created in setupTaskList before either is used.
     */
    private BaseQuickAdapter<ActListsBean.APIDATABean.ItemsBean, BaseViewHolder> taskAdapter;
    /**
     * Adapter for the grid inside the list header; it receives only the tasks whose
     * activityCategory is 1.
     */
    private BaseQuickAdapter<ActListsBean.APIDATABean.ItemsBean, BaseViewHolder> headerAdapter;
    private TextView cashAmountView;
    private TextView goldView;
    private TextView yesterdayIncomeView;
    /**
     * Task records keyed by uniqueName, parsed from task_config.json. It stays null until a
     * successful fetch finds a non-empty file, and bindItem passes it to isTaskDone in whatever
     * state it is.
     */
    private Map<String, TaskFileBean> taskConfigMap;

    @Override
    protected void parseArguments(Bundle args) {
    }

    @Override
    protected void initData(Bundle savedIn) {
        // The layout is inflated first because rootView is searched for the list straight after.
        inflateView(R.layout.fragment_task);

        taskRecyclerView = rootView.findViewById(R.id.rv_list);
        // setupTaskList assigns cashAmountView, goldView and yesterdayIncomeView, which
        // showBalances dereferences, so this has to run before initView.
        setupTaskList();
    }

    @Override
    protected void initView() {
        showBalances();
        loadData();
    }

    private void loadData() {
        fetchActivities();
    }

    /**
     * Re-reads the cached balances and fetches the task list again; nothing else is reset.
     */
    public void refresh() {
        initView();
    }

    /**
     * Each balance is a string in preferences, parsed with Double.valueOf and formatted by
     * formatNumber. An empty string skips that view, so it keeps its previous text; for example
     * yesterdayIncome "3.5" is shown as "+" plus the formatted 3.5 plus "元".
     */
    public void showBalances() {
        if (PreferenceUtils.getBoolean("key_sp_islogin")) {
            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_cashBalance"))) {
                UserSessionHelper.setTextIfNotEmpty(cashAmountView,
                        UserSessionHelper.formatNumber(Double.valueOf(PreferenceUtils.getString("key_sp_cashBalance"))));
            }

            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_goldBalance"))) {
                UserSessionHelper.setTextIfNotEmpty(goldView,
                        UserSessionHelper.formatNumber(Double.valueOf(PreferenceUtils.getString("key_sp_goldBalance"))));
            }

            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_yesterdayIncome"))) {
                UserSessionHelper.setTextIfNotEmpty(yesterdayIncomeView,
                        "+" + UserSessionHelper.formatNumber(Double.valueOf(PreferenceUtils.getString("key_sp_yesterdayIncome")))
                                + "元");
            }
        } else {
            // When logged out, zeros are shown whatever values are still cached.
            cashAmountView.setText("0");
            goldView.setText("0");
            yesterdayIncomeView.setText("+0元");
        }
    }

    @Override
    public void onViewClick(View v) {
        // Both ids are header views whose listener is set to this fragment in setupTaskList.
        switch (v.getId()) {
            case R.id.tv_mine_punch:
                // 我的打卡
                ToastUtils.makeToast(getString(R.string.auto_exchange_cash), true, Gravity.CENTER);
                break;

            case R.id.view_cash_amoun:
                // 账户明细
                if (PreferenceUtils.getBoolean("key_sp_islogin")) {
                    // Account details need a login; without one the login screen opens instead.
                    Activity_AccountDetails.start(activity, 0);
                } else {
                    Activity_Login.start(activity);
                }
                break;
        }
    }

    /**
     * The request carries the auth headers and the stored user id. Failures are ignored, so both
     * lists keep whatever data they showed before.
     */
    private void fetchActivities() {
        Map<String, String> headers = UserSessionHelper.authHeaders();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));

        HttpRequest2.create()
                .setUrl(ApiUrls.loginActivityListUrl)
                .setHeaders(headers)
                .setParams(params)
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        Logger.json(json);

                        ActListsBean activities = UserSessionHelper.parseHttpResponse(getActivity(), json, ActListsBean.class);
                        if (activities != null) {
                            // Only a non-empty item list updates preferences, the config file and
                            // the adapters; an empty list leaves everything as it was.
                            List<ActListsBean.APIDATABean.ItemsBean> items = activities.getAPIDATA().getItems();
                            if (!ArraysUtils.isEmpty(items)) {
                                for (ActListsBean.APIDATABean.ItemsBean item : items) {

                                    // Scores are cached under key_sp_ plus the name, for these
                                    // five names only; other tasks are not cached.
                                    switch (item.getUniqueName()) {
                                        case "card":
                                            PreferenceUtils.putInt("key_sp_card", item.getScore());
                                            break;
                                        case "invitermb":
                                            PreferenceUtils.putInt("key_sp_invitermb", item.getScore());
                                            break;
                                        case "invitegold":
                                            PreferenceUtils.putInt("key_sp_invitegold", item.getScore());
                                            break;
                                        case "bookkeeping":
                                            PreferenceUtils.putInt("key_sp_bookkeeping", item.getScore());
                                            break;
                                        case "share":
                                            PreferenceUtils.putInt("key_sp_share", item.getScore());
                                            break;
                                    }
                                }

                                // The file is rewritten before it is read back, so the reloaded
                                // map includes every task just received.
                                saveTaskConfig(items);

                                String content = JsonFileUtil.loadToFiles(activity, "task_config.json");
                                if (!TextUtils.isEmpty(content)) {
                                    // When the file read returns empty, the previous map is kept.
                                    taskConfigMap = UserSessionHelper.parseTaskConfig(content);
                                }

                                // taskConfigMap is reloaded before the new data is set, so the
                                // rows bind with the current done state.
                                taskAdapter.setNewData(items);

                                // Category-1 tasks appear in both lists. For example, categories
                                // [1, 2, 1] put the first and third tasks in the grid, and all
                                // three in the main list.
                                List<ActListsBean.APIDATABean.ItemsBean> headerList = new ArrayList<>();
                                for (ActListsBean.APIDATABean.ItemsBean item : items) {
                                    if (item.getActivityCategory() == 1) {
                                        headerList.add(item);
                                    }
                                }
                                headerAdapter.setNewData(headerList);
                            }
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    /**
     * The header is inflated against the list's parent only for layout parameters and is not
     * attached there. setHeaderView adds it to the adapter instead.
     */
    private void setupTaskList() {
        // 任务列表头部
        View header = getLayoutInflater().inflate(R.layout.item_task_header, (ViewGroup) taskRecyclerView.getParent(), false);

        // This rv_list is found inside the header, so it is a different view from the fragment's
        // own rv_list.
        headerRecyclerView = header.findViewById(R.id.rv_list);
        // setupHeaderList configures headerRecyclerView, so it must be assigned first.
        setupHeaderList();

        // 添加点击事件
        header.findViewById(R.id.view_cash_amoun).setOnClickListener(this);
        header.findViewById(R.id.tv_mine_punch).setOnClickListener(this);

        cashAmountView = header.findViewById(R.id.tv_cash_amount);
        goldView = header.findViewById(R.id.tv_gold);
        yesterdayIncomeView = header.findViewById(R.id.tv_yesterday_income);

        // 任务列表
        taskAdapter = new BaseQuickAdapter<ActListsBean.APIDATABean.ItemsBean, BaseViewHolder>(R.layout.item_task_list) {
            @Override
            protected void convert(BaseViewHolder helper, ActListsBean.APIDATABean.ItemsBean data) {
                bindItem(helper, data);
            }

            /**
             * 更新 item 控件
             *
             * @param helper
             *      {@link BaseViewHolder}
             * @param bean
             *      数据对象
             */
            protected void bindItem(BaseViewHolder helper, ActListsBean.APIDATABean.ItemsBean bean) {
                // A finished task gets a grey, disabled button reading carry_out_over. Otherwise
                // the button shows the server's buttonTitle in red and is enabled. The child-click
                // listener is added in both cases.
                if (UserSessionHelper.isTaskDone(taskConfigMap, bean.getUniqueName())) {
                    helper.setText(R.id.tv_go_invite, getString(R.string.carry_out_over));
                    helper.setTextColor(R.id.tv_go_invite, ContextCompat.getColor(activity, R.color.color_BBBDBF));
                    helper.setEnabled(R.id.tv_go_invite, false);
                } else {
                    helper.setText(R.id.tv_go_invite, bean.getButtonTitle());
                    helper.setTextColor(R.id.tv_go_invite, ContextCompat.getColor(activity, R.color.color_FF3333));
                    helper.setEnabled(R.id.tv_go_invite, true);
                }
                helper.addOnClickListener(R.id.tv_go_invite);
                helper.setText(R.id.tv_activityTitle, bean.getActivityTitle())
                        .setText(R.id.tv_activitySubtitle, bean.getActivitySubtitle());

                // Reward type 1 shows cash, for example score 5 becomes "5" plus the yuan string
                // with a red-envelope icon. Type 2 shows "+5" plus the gold string in blue with a
                // gold icon. Any other type leaves tv_score untouched, so a recycled row keeps its
                // earlier text and icon.
                if (bean.getRewardType() == 1) {
                    TextView scoreTv = helper.getView(R.id.tv_score);
                    scoreTv.setText(bean.getScore() + getString(R.string.yuan));
                    scoreTv.setTextColor(ContextCompat.getColor(activity, R.color.color_FF3333));
                    Drawable drawable = getResources().getDrawable(R.mipmap.red_envelope);
                    // setCompoundDrawables draws with the bounds already set on the drawable, so
                    // they are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    scoreTv.setCompoundDrawables(drawable, null, null, null);
                } else if (bean.getRewardType() == 2) {
                    helper.setText(R.id.tv_score, "+" + bean.getScore() + getString(R.string.gold))
                            .setTextColor(R.id.tv_score, ContextCompat.getColor(activity, R.color.color4e9aed));

                    TextView scoreTv = helper.getView(R.id.tv_score);
                    scoreTv.setText("+" + bean.getScore() + getString(R.string.gold));
                    scoreTv.setTextColor(ContextCompat.getColor(activity, R.color.color4e9aed));
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_find_gold);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    scoreTv.setCompoundDrawables(drawable, null, null, null);
                }

                // For invitermb, the invite flag in preferences overrides the state taken from the
                // config map: 0 enables the button and any other value shows it as finished.
                if (bean.getUniqueName().equals("invitermb")) {
                    if (PreferenceUtils.getInt("key_sp_invite_user_hasbeen", 0) == 0) {
                        helper.setText(R.id.tv_go_invite, bean.getButtonTitle());
                        helper.setTextColor(R.id.tv_go_invite, ContextCompat.getColor(activity, R.color.color_FF3333));
                        helper.setEnabled(R.id.tv_go_invite, true);
                    } else {
                        helper.setText(R.id.tv_go_invite, getString(R.string.carry_out_over));
                        helper.setTextColor(R.id.tv_go_invite, ContextCompat.getColor(activity, R.color.color_BBBDBF));
                        helper.setEnabled(R.id.tv_go_invite, false);
                    }
                }
            }
        };

        // The header scrolls as the first entry of the main list.
        taskAdapter.setHeaderView(header);

        taskRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        taskRecyclerView.setAdapter(taskAdapter);

        taskAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_go_invite:
                    // When notDoubleClick returns true, the tap is dropped.
                    if (CommonUtils.notDoubleClick()) return;
                    if (PreferenceUtils.getBoolean("key_sp_islogin")) {
                        // The tapped task is looked up in the adapter's data list by the reported
                        // position.
                        ActListsBean.APIDATABean.ItemsBean item = ((List<ActListsBean.APIDATABean.ItemsBean>) adapter.getData()).get(position);
                        switch (item.getUniqueName()) {
                            // invitermb has no break, so it falls through to invitegold and both
                            // open the invite screen.
                            case "invitermb":
                                // 邀请新用户返现
                            case "invitegold":
                                // 邀请好友赚钱
                                Activity_Invite.start(activity);
                                break;
                            case "share":
                                // 分享源生页面
                                if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_share_invitations"))) {
                                    new ShareAction(activity)
                                            .withText(PreferenceUtils.getString("key_sp_share_invitations"))
                                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .setCallback(new UMShareListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {

                                                }

                                                @Override
                                                public void onResult(SHARE_MEDIA share_media) {
                                                    long activityId = UserSessionHelper.getTaskActivityId("share");
                                                    if (activityId != -1) submitActivity(activityId, "share");
                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media) {

                                                }
                                            })
                                            .open();
                                }
                                break;
                            case "card":
                                // 打卡赚钱
                                long activityId = UserSessionHelper.getTaskActivityId("card");
                                if (activityId != -1) submitActivity(activityId, "card");
                                break;
                            // bookkeeping has no action on tap.
                            case "bookkeeping":
                                // 记账赚钱
                                break;
                            // Any other task opens its source in the web view and is submitted at
                            // the same time with its own id. Unlike grid taps, no done-today check
                            // is made first.
                            default:
                                WebViewActivity.start(activity, item.getSource());
                                submitActivity(item.getId(), item.getUniqueName());
                                break;
                        }
                    } else {
                        Activity_Login.start(activity);
                    }
                    break;
            }
        });
    }

    private void setupHeaderList() {
        headerAdapter = new BaseQuickAdapter<ActListsBean.APIDATABean.ItemsBean, BaseViewHolder>(R.layout.item_task_header_list) {
            @Override
            protected void convert(BaseViewHolder helper, ActListsBean.APIDATABean.ItemsBean data) {
                bindHeaderItem(helper, data);
            }

            /**
             * 更新 item 控件
             *
             * @param helper
             *      {@link BaseViewHolder}
             * @param bean
             *      数据对象
             */
            protected void bindHeaderItem(BaseViewHolder helper, ActListsBean.APIDATABean.ItemsBean bean) {
                helper.setText(R.id.tv_activityTitle, bean.getActivityTitle());
                ImageView imgView = helper.getView(R.id.img_task_header);
                ImageLoadUtils.getInstance().displayImage(activity, bean.getIcon(), imgView);
            }
        };

        // Header tasks are laid out four per row.
        headerRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        headerRecyclerView.setAdapter(headerAdapter);

        headerAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (CommonUtils.notDoubleClick()) { return; }
            if (PreferenceUtils.getBoolean("key_sp_islogin")) {
                ActListsBean.APIDATABean.ItemsBean item = ((List<ActListsBean.APIDATABean.ItemsBean>) adapter.getData()).get(position);
                WebViewActivity.start(activity, item.getSource());
                // A grid tap always opens the page, but the task is submitted only when
                // checkTaskDoneToday returns false.
                if (!UserSessionHelper.checkTaskDoneToday(item.getUniqueName()))
                    submitActivity(item.getId(), item.getUniqueName());
            } else {
                Activity_Login.start(activity);
            }
        });
    }

    /**
     * Posts the user id and activity id to the apply endpoint. The reply is parsed twice: as an
     * ApplyBean for the data, and as a raw HttpRequest for the status code. Either a parsed
     * ApplyBean or status "4000" marks uniqueName done through markTaskDone. The visible list is
     * not rebound here, so buttons change only on the next bind. Failures are ignored.
     */
    public void submitActivity(long activityId, final String uniqueName) {
        Map<String, String> headers = UserSessionHelper.authHeaders();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        params.put("activity_id", String.valueOf(activityId));

        HttpRequest2.create()
                .setUrl(ApiUrls.activityApplyUrl)
                .setHeaders(headers)
                .setParams(params)
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        Logger.t("httpRequest").d(json);
                        HttpRequest response = HttpRequest.resolve(json);
                        ApplyBean apply = UserSessionHelper.parseHttpResponse(getActivity(), json, ApplyBean.class);
                        if (apply != null) {
                            // For "card", the dialog then shows the awarded score and the total
                            // sign-in count.
                            UserSessionHelper.markTaskDone(uniqueName);

                            if (uniqueName.equals("card")) {
                                // 签到结果展示
                                DatePunchDialogUtils.showDatePunch(activity, apply.getAPIDATA().getScore(),
                                        apply.getAPIDATA().getTotalSigningCard(),
                                        new DatePunchDialogUtils.OnDatePunchListener() {
                                            @Override
                                            public void onResult(SHARE_MEDIA share) {
                                                long shareActivityId = UserSessionHelper.getTaskActivityId("share");
                                                // Sharing from the punch dialog calls submitActivity
                                                // again for the share task, when its id is known.
                                                if (shareActivityId != -1) submitActivity(shareActivityId, "share");
                                            }
                                        });
                            }
                        } else if (response.getAPISTATUS().equals("4000")) {
                            UserSessionHelper.markTaskDone(uniqueName);
                            if (uniqueName.equals("card")) {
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
     * Keeps one record per uniqueName in task_config.json. With no stored content, a record is
     * built for every item. Otherwise only names missing from the file are added, and existing
     * records are left unchanged, including their activity_id. For example, a file holding card
     * plus a reply of card and share adds only share. With duplicate names in items, the first
     * branch keeps the last one and the merge branch keeps the first.
     */
    private void saveTaskConfig(List<ActListsBean.APIDATABean.ItemsBean> items) {
        String content = JsonFileUtil.loadToFiles(activity, "task_config.json");
        if (TextUtils.isEmpty(content)) {
            Map<String, TaskFileBean> configMap = new HashMap<>();
            for (ActListsBean.APIDATABean.ItemsBean item : items) {
                TaskFileBean fileBean = new TaskFileBean();
                fileBean.setActivity_id(item.getId());
                fileBean.setUniqueName(item.getUniqueName());
                configMap.put(item.getUniqueName(), fileBean);
            }
            // Gson writes the map as a JSON object whose keys are the unique names.
            String json = new Gson().toJson(configMap);
            JsonFileUtil.saveToFiles(activity, "task_config.json", json);
        } else {
            Map<String, TaskFileBean> configMap = UserSessionHelper.parseTaskConfig(content);
            for (ActListsBean.APIDATABean.ItemsBean item : items) {
                if (configMap.get(item.getUniqueName()) == null) {
                    TaskFileBean fileBean = new TaskFileBean();
                    fileBean.setActivity_id(item.getId());
                    fileBean.setUniqueName(item.getUniqueName());
                    configMap.put(item.getUniqueName(), fileBean);
                }
            }

            // The whole merged map is written back, replacing the file's previous content.
            String json = new Gson().toJson(configMap);
            JsonFileUtil.saveToFiles(activity, "task_config.json", json);
        }
    }
}
