/*
 * Shows a paged list of gold changes, each with a remark, a date and a signed integer amount. It
 * uses the same layouts and paging flow as AccountListFragment but a different request URL.
 * initData builds the views and the adapter through setupList before initView starts the first
 * load, since loads and callbacks use refreshLayout and adapter. The pageIndex field is shared by
 * both listeners, the request and finishFailedLoad: it moves before each request and is stepped
 * back when a later page fails. Page 1 replaces the rows and later pages append.
 */
package com.brarovik.cleanmanage.activity.task;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseFragment;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.http.HttpRequest2;
import com.brarovik.cleanmanage.model.http.GoldListsBean;
import com.brarovik.cleanmanage.utils.ArraysUtils;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分
 */

public class GoldListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * 1-based page to request. It is reset to 1 on refresh and increased on load-more before the
     * request is sent. After a failed later page, finishFailedLoad returns it to its earlier
     * value.
     */
    private int pageIndex = 1;
    private BaseQuickAdapter<GoldListsBean.APIDATABean.ItemsBean, BaseViewHolder> adapter;
    /**
     * Inflated once and handed to the adapter after any successful response that leaves the
     * adapter with no rows.
     */
    private View emptyView;


    public static GoldListFragment newInstance() {
        return new GoldListFragment();
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reuses the fragment_account layout, so the same rv_list and refreshLayout ids are found
        // here.
        inflateView(R.layout.fragment_account);
        recyclerView = rootView.findViewById(R.id.rv_list);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        emptyView = LayoutInflater.from(activity).inflate(R.layout.view_empty, null);
        TextView textView = emptyView.findViewById(R.id.view_warning);
        textView.setText(getString(R.string.no_data));
        // Must run after the findViewById calls, because it attaches the adapter to recyclerView
        // and the listeners to refreshLayout.
        setupList();
    }

    @Override
    protected void initView() {
        // First load asks for page 1, the field's starting value.
        loadIfLoggedIn();
    }

    /**
     * Every load goes through this check. When "key_sp_islogin" is false nothing is requested,
     * the pull or load-more ends and the current rows stay.
     */
    private void loadIfLoggedIn() {
        if (PreferenceUtils.getBoolean("key_sp_islogin")) {
            loadGolds();
        } else {
            finishFailedLoad();
        }

    }

    private void setupList() {
        adapter = new BaseQuickAdapter<GoldListsBean.APIDATABean.ItemsBean, BaseViewHolder>(R.layout.item_account_details_list) {

            @Override
            protected void convert(BaseViewHolder helper, GoldListsBean.APIDATABean.ItemsBean item) {

                helper.setText(R.id.tv_account_remark, item.getRemark());
                helper.setText(R.id.tv_account_time, item.getAddDate());


                // Gold is an int, so the test is exact. A value of 1 or more gets color_FF3333 and
                // a "+" prefix, so 5 shows "+5". Zero and negatives get color_5BE786 with the
                // plain value, so -20 shows "-20" and 0 shows "0". Both branches set colour and
                // text, so a reused row never keeps the previous row's style.
                int gold = item.getGold();
               if (gold > 0) {
                    helper.setTextColor(R.id.tv_account_amount,
                            ContextCompat.getColor(activity, R.color.color_FF3333));
                    helper.setText(R.id.tv_account_amount, "+" + item.getGold());
                } else {
                    helper.setTextColor(R.id.tv_account_amount,
                           ContextCompat.getColor(activity, R.color.color_5BE786));
                    helper.setText(R.id.tv_account_amount, String.valueOf(item.getGold()));
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1, and that response replaces all rows.
                pageIndex = 1;
                loadIfLoggedIn();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so loadGolds sends the next page
                // number. With pageIndex 1, a load-more asks for page 2; if that fails, pageIndex
                // goes back to 1.
                pageIndex++;
                loadIfLoggedIn();
            }
        });
    }


    /**
     * 积分列表
     */
    private void loadGolds() {
        Map<String, String> params = new HashMap<>();
        // The user id is read as a long from preferences and sent as a decimal string with the
        // current page.
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        params.put("page", String.valueOf(pageIndex));
        HttpRequest2.create()
                .setUrl(ApiUrls.activityListLogUrl)
                .setHeaders(UserSessionHelper.authHeaders())
                .setParams(params)
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        // A null bean skips paging and row handling: the load ends as failed, and
                        // the empty-view check below still runs.
                        GoldListsBean bean = UserSessionHelper.parseHttpResponse(getActivity(), result, GoldListsBean.class);
                        if (bean != null) {
                            // With totalPage 2, page 1 takes this branch and page 2 the else
                            // branch. Page 1 gets the extra finishRefresh() call in both branches.
                            if (pageIndex < bean.getAPIDATA().getTotalPage()) {
                                if (pageIndex == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                if (pageIndex == 1) {
                                    refreshLayout.finishRefresh();
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                            List<GoldListsBean.APIDATABean.ItemsBean> list = bean.getAPIDATA().getItems();
                            // An empty later page leaves the adapter unchanged; page 1 replaces the
                            // rows, even with none, and later pages append.
                            if (pageIndex == 1 || !ArraysUtils.isEmpty(list)) {
                                if (pageIndex == 1) {
                                    // setNewData replaces every row, so a refresh drops the pages
                                    // loaded earlier.
                                    adapter.setNewData(list);
                                } else {
                                    // addData appends after the rows already shown.
                                    adapter.addData(list);
                                }
                            }
                        } else {
                            finishFailedLoad();
                        }
                        // The test counts all rows the adapter holds, not only the page just
                        // received, so an empty later page added below existing rows does not
                        // bring up the empty view.
                        if (adapter.getData().size() == 0)
                            adapter.setEmptyView(emptyView);

                    }

                    @Override
                    public void onFailure(String error) {
                        // On a request failure the rows stay as they are; only the indicator is
                        // finished.
                        finishFailedLoad();
                    }
                });
    }


    /**
     * Ends the pull or load-more that found no new page, and steps pageIndex back so that the next
     * load-more asks for the same page again.
     */
    private void finishFailedLoad() {
        if (pageIndex == 1) {
            // false marks the refresh as unsuccessful. Page 1 is never decremented, so this method
            // keeps pageIndex at 1 or above.
            refreshLayout.finishRefresh(false);
        } else {
            pageIndex--;
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onViewClick(View view) {

    }


}
