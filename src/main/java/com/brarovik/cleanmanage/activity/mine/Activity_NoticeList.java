/*
 * Shows the signed-in user's notices as a paged list with pull-to-refresh and load-more, fetched
 * from ApiUrls.noticeListUrl with the user id kept in preferences. The page field and the adapter
 * are shared by the refresh listeners, the list request and its callback, and finishFailedLoad,
 * which steps page back after a failed load-more. Tapping a row opens either a web page or a
 * detail screen and reports it read through updateReadStatus. A confirmed long press sends a
 * delete through the same call and removes the row at once.
 */
package com.brarovik.cleanmanage.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarovik.cleanmanage.Interface.AngDialogInterface;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.WebViewActivity;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.http.HttpRequest2;
import com.brarovik.cleanmanage.model.http.HttpRequest;
import com.brarovik.cleanmanage.model.http.NoticeBean;
import com.brarovik.cleanmanage.utils.ArraysUtils;
import com.brarovik.cleanmanage.utils.CommonUtils;
import com.brarovik.cleanmanage.utils.DateUtil;
import com.brarovik.cleanmanage.utils.DialogUtils;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.brarovik.cleanmanage.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//消息中心
public class Activity_NoticeList extends BaseActivity {

   private RecyclerView noticeList;
   private RefreshLayout refreshLayout;
   private BaseQuickAdapter<NoticeBean.APIDATABean.ItemsBean, BaseViewHolder> adapter;
   /**
    * Next page to request, 1-based. The response callback reads this field when the answer
    * arrives, not the value that was sent, and uses it to pick between replacing and appending
    * rows.
    */
   private int page = 1;
   /**
    * Inflated once in initView and attached to the adapter only when a response leaves the list
    * with no rows.
    */
   private View emptyView;

   /**
    * Convenience launcher; the screen needs no extras.
    */
   public static void start(Context context) {
      Intent intent = new Intent(context, Activity_NoticeList.class);
      context.startActivity(intent);
   }

   @Override
   public void onBaseClick(View v) {
      // Only the title/back view is handled; any other click id does nothing.
      switch (v.getId()) {
         case R.id.tv_back:
            finish();
            break;
      }
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_notice_list;
   }

   @Override
   protected void initView() {
      // The same tv_back view shows the screen title and also acts as the close button through
      // onBaseClick.
      TextView tv_title = findViewById(R.id.tv_back);
      tv_title.setText(getString(R.string.message));
      tv_title.setOnClickListener(this);

      noticeList = findViewById(R.id.rv_list);
      refreshLayout = findViewById(R.id.refreshLayout);

      // Inflated without a parent because the adapter, not this layout, decides where it is
      // placed.
      emptyView = LayoutInflater.from(instance).inflate(R.layout.view_empty, null);
      TextView emptyText = emptyView.findViewById(R.id.view_warning);
      emptyText.setText(getString(R.string.no_data));

      // Must run after noticeList and refreshLayout are looked up, since setupList uses both.
      setupList();
   }

   @Override
   protected void initData() {
      // The first load uses page 1 from the field initializer.
      loadNotices();
   }

   private void loadNotices() { // 重载list
      requestNoticeList();
   }

   private void setupList() {
      adapter = new BaseQuickAdapter<NoticeBean.APIDATABean.ItemsBean, BaseViewHolder>(R.layout.item_notice_list) {

         @Override
         protected void convert(BaseViewHolder helper, NoticeBean.APIDATABean.ItemsBean item) {
            bindItem(helper, item);
         }

         // The time text comes from addTime passed through DateUtil.sToms and formatted with
         // DATE_TIME_FORMAT. Category 1 colours status and title 666666. Category 2 colours both
         // 999999 when readStatus is 1, otherwise status FF3333 and title 666666. Any other
         // category sets no colour.
         protected void bindItem(BaseViewHolder holder, NoticeBean.APIDATABean.ItemsBean item) {
            holder.setText(R.id.tv_notice_title, item.getTitle());
            holder.setText(R.id.tv_notice_time, DateUtil.format(DateUtil.DATE_TIME_FORMAT, new Date(DateUtil.sToms(item.getAddTime()))));

            if (item.getCategory() == 1) {
               holder.setTextColor(R.id.tv_notice_status, ContextCompat.getColor(instance, R.color.ang_666666));
               holder.setTextColor(R.id.tv_notice_title, ContextCompat.getColor(instance, R.color.ang_666666));
            } else if (item.getCategory() == 2) {
               // 1 为已读
               if (item.getReadStatus() == 1) {
                  holder.setTextColor(R.id.tv_notice_status, ContextCompat.getColor(instance, R.color.ang_999999));
                  holder.setTextColor(R.id.tv_notice_title, ContextCompat.getColor(instance, R.color.ang_999999));
               } else {
                  holder.setTextColor(R.id.tv_notice_status, ContextCompat.getColor(instance, R.color.color_FF3333));
                  holder.setTextColor(R.id.tv_notice_title, ContextCompat.getColor(instance, R.color.ang_666666));
               }
            }

         }
      };
      noticeList.setLayoutManager(new LinearLayoutManager(instance));
      noticeList.setAdapter(adapter);

      refreshLayout.setOnRefreshListener(new OnRefreshListener() {
         @Override
         public void onRefresh(RefreshLayout refreshLayout) {
            // Resetting to 1 makes the response replace the rows with setNewData instead of
            // appending.
            page = 1;
            loadNotices();
         }
      });

      refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
         @Override
         public void onLoadMore(RefreshLayout refreshLayout) {
            // Incremented before the request is sent; finishFailedLoad undoes this when the load
            // fails.
            page++;
            loadNotices();
         }
      });

      adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Returns early, dropping the tap, whenever CommonUtils.notDoubleClick() is true.
            if (CommonUtils.notDoubleClick()) {
               return;
            }
            // A non-empty url goes to the web view, otherwise to the detail screen. Either way,
            // read status "1" is sent even if the notice is already read.
            NoticeBean.APIDATABean.ItemsBean itemsBean = (NoticeBean.APIDATABean.ItemsBean) adapter.getData().get(position);
            if (itemsBean != null) {
               // 可能能跳转ＷＥＢ
               if (!TextUtils.isEmpty(itemsBean.getUrl())) {
                  WebViewActivity.start(instance, itemsBean.getUrl());
               } else {
                  Activity_NoticaDetail.start(instance, (NoticeBean.APIDATABean.ItemsBean) adapter.getItem(position));
               }
               // 标记未读已读
               updateReadStatus(itemsBean.getId(), position, "1");
            }
         }
      });

      adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
         @Override
         public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
            // The item and position are captured here and used later, when the dialog's confirm
            // runs.
            final NoticeBean.APIDATABean.ItemsBean itemsBean = (NoticeBean.APIDATABean.ItemsBean) adapter.getData().get(position);

            DialogUtils.showOkCancel(instance, getString(R.string.confirm_delete_message), null, new AngDialogInterface.OnAlertClickListener() {
               @Override
               public void confirm(Dialog dialog) {
                  // The row is removed locally straight away, without waiting for the server's
                  // answer to the "-1" request.
                  updateReadStatus(itemsBean.getId(), position, "-1");
                  Activity_NoticeList.this.adapter.getData().remove(position);
                  Activity_NoticeList.this.adapter.notifyDataSetChanged();
                  dialog.dismiss();
               }

               @Override
               public void cancel() {

               }
            });

            // Consumed, so letting go after the press does not also open the notice as a tap.
            return true;
         }
      });
   }

   //获取 list
   public void requestNoticeList() {
      Map<String, String> params = new HashMap<>();
      // The user id comes from preferences under key_sp_userid and is sent with the 1-based page
      // number.
      params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
      params.put("page", String.valueOf(page));

      HttpRequest2.create()
              .setUrl(ApiUrls.noticeListUrl)
              .setHeaders(UserSessionHelper.authHeaders())
              .setParams(params)
              .execute(new HttpRequest2.Callback() {
                 @Override
                 public void onSuccess(String response) {
                    // A null result from parseHttpResponse is handled like a network failure,
                    // through finishFailedLoad.
                    NoticeBean bean = UserSessionHelper.parseHttpResponse(Activity_NoticeList.this, response, NoticeBean.class);
                    if (bean != null) {
                       // Pages are 1-based and compared with the server's total page count. With a
                       // total of 3, pages 1 and 2 take this branch and page 3 takes the else
                       // branch, so finishLoadMoreWithNoMoreData() runs only once the last page has loaded.
                       if (page < bean.getAPIDATA().getTotalPage()) {
                          // Page 1 is a pull-to-refresh or the first load, so finishRefresh() answers it;
                          // later pages come from load-more and get finishLoadMore().
                          if (page == 1) {
                             refreshLayout.finishRefresh();
                          } else {
                             refreshLayout.finishLoadMore();
                          }
                       } else {
                          if (page == 1) {
                             refreshLayout.finishRefresh();
                             refreshLayout.finishLoadMoreWithNoMoreData();
                          } else {
                             refreshLayout.finishLoadMoreWithNoMoreData();
                          }
                       }

                       List<NoticeBean.APIDATABean.ItemsBean> items = bean.getAPIDATA().getItems();
                       // An empty or missing item list changes nothing on a later page; on page 1
                       // it clears the rows already shown.
                       if (page == 1 || !ArraysUtils.isEmpty(items)) {
                          if (page == 1) {
                             // setNewData replaces all rows for page 1; addData appends a later
                             // page after the rows already shown.
                             adapter.setNewData(items);
                          } else {
                             adapter.addData(items);
                          }
                       }
                    } else {
                       finishFailedLoad();
                    }
                    // Checked after every successful response, including one that failed to parse,
                    // so an empty list always shows emptyView.
                    if (adapter.getData().size() == 0) {
                       adapter.setEmptyView(emptyView);
                    }
                 }

                 @Override
                 public void onFailure(String error) {
                    finishFailedLoad();
                 }
              });
   }

   /**
    * Ends the pull or load-more that found no new page, and steps page back so that the next
    * load-more asks for the same page again.
    */
   private void finishFailedLoad() {
      if (page == 1) {
         // Passing false reports the refresh as unsuccessful to the refresh layout.
         refreshLayout.finishRefresh(false);
      } else {
         page--;
         refreshLayout.finishLoadMore(false);
      }
   }

   /**
    * Sends status "1" to mark a notice read or "-1" to delete it, for the user id in preferences.
    * The UI changes only when handleApiStatus accepts the answer. On failure only a toast is
    * shown, so a row removed by a delete stays removed.
    */
   public void updateReadStatus(long id, final int position, String status) {
      Map<String, String> params = new HashMap<>();
      params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
      params.put("notice_id", String.valueOf(id));
      params.put("readStatus", status); //-1 删除 1 已读

      HttpRequest2.create()
              .setUrl(ApiUrls.noticeReadUrl)
              .setHeaders(UserSessionHelper.authHeaders())
              .setParams(params)
              .execute(new HttpRequest2.Callback() {
                 @Override
                 public void onSuccess(String response) {
                    Logger.t("httpRequest").d(response);
                    // The raw response is parsed only for its API status, which decides whether
                    // the list is updated.
                    HttpRequest request = HttpRequest.resolve(response);
                    if (UserSessionHelper.handleApiStatus(Activity_NoticeList.this, request.getAPISTATUS())) {
                       // A read ("1") answer marks the row at the captured position read; a
                       // delete ("-1") has already removed its row, so it marks none.
                       if ("1".equals(status)) adapter.getData().get(position).setReadStatus(1);
                       // Redraws the whole list, so a read row switches to its read colours.
                       adapter.notifyDataSetChanged();
                    }
                 }

                 @Override
                 public void onFailure(String error) {
                    // The error text from HttpRequest2 is shown to the user as it is.
                    ToastUtils.makeToast(error);
                 }
              });
   }
}
