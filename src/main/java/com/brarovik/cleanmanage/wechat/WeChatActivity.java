/*
 * Screen that drives the shared scan service and shows its result. initData starts a scan on the
 * service singleton. The service calls showProgress and onFinished from the disk IO thread, and
 * both hop to the main thread before touching views. refresh is the one place that prunes the
 * result and updates the adapter count, the total and the clean button. It runs after the scan,
 * after a clean, after a tap on the junk row, and when the detail screen reports a change. The
 * list and the detail screen address categories by the same positions in the service's result.
 */
package com.brarovik.cleanmanage.wechat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.utils.FileTreeUtils;
import com.brarovik.cleanmanage.utils.FormatUtils;
import com.brarovik.cleanmanage.wechat.model.CleanCategory;
import com.brarovik.cleanmanage.wechat.model.CleanItem;
import com.brarovik.cleanmanage.wechat.model.CleanResult;
import com.brarovik.cleanmanage.wechat.model.FileCategory;
import com.brarovik.cleanmanage.wechat.view.BaseView;
import com.brarovik.cleanmanage.wechat.view.CircularProgress;

import executor.AppExecutors;

/**
 * Scans WeChat's folders, then lists the categories with their sizes and the total. The junk
 * category is selected by a tap and cleaned with the button; a media category opens
 * WeChatDetailActivity.
 */
public class WeChatActivity extends BaseActivity implements BaseView {

    private static final int REQUEST_DETAIL = 1;

    private CircularProgress progressView;
    private TextView totalText;
    private View cleanButton;
    private BaseAdapter adapter;
    /** The rows shown; it follows the result only in refresh, on the main thread. */
    private int shownCount;
    private final WechatScanService service = WechatScanService.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.activity_we_chat;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        progressView = findViewById(R.id.cp_scan);
        totalText = findViewById(R.id.tv_total);
        cleanButton = findViewById(R.id.btn_clean);
        cleanButton.setOnClickListener(this);
        ListView listView = findViewById(R.id.lv_category);
        adapter = new CategoryAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are those of the service's current result, the same list the adapter
                // reads through getGroup.
                if (service.getGroup(position) instanceof FileCategory) {
                    service.selectSource(position);
                    refresh();
                } else {
                    Intent intent = new Intent(WeChatActivity.this, WeChatDetailActivity.class);
                    intent.putExtra("wechat_position", position);
                    // The detail screen is started for a result, so its change flag can trigger
                    // refresh in onActivityResult.
                    startActivityForResult(intent, REQUEST_DETAIL);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The label shows 0 percent until the first report. Because the service is a singleton, a
        // scan still running from an earlier screen reports to this one instead of starting again.
        showProgress(0);
        service.startScan(this);
    }

    @Override
    public void onBaseClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.btn_clean) {
            cleanJunk();
        }
    }

    /**
     * Deletes the files of the selected junk category off the main thread and lowers the total.
     */
    private void cleanJunk() {
        // Disabling first keeps a second tap from queueing another delete; refresh enables the
        // button again only if a selected junk category remains.
        cleanButton.setEnabled(false);
        // Running on diskIO orders the deletes after any scan task already queued on that single
        // thread.
        AppExecutors.diskIO.execute(new Runnable() {
            @Override
            public void run() {
                CleanResult result = service.getScanResult();
                for (int i = 0; i < result.getCount(); i++) {
                    CleanCategory category = result.getItem(i);
                    if (category instanceof FileCategory && category.isSelected()) {
                        for (CleanItem item : ((FileCategory) category).getItems()) {
                            FileTreeUtils.simpleDeleteFile(item.path);
                        }
                        // The category's size is taken off the total, and its status is set to 2,
                        // before refresh runs removeDeleted.
                        service.subtractSize(category.getSize());
                        category.setStatus(2);
                    }
                }
                AppExecutors.mainThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with flag_change true refreshes; a cancelled or unchanged result
        // leaves the list as it was.
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("flag_change", false)) {
            refresh();
        }
    }

    /**
     * Drops deleted and emptied categories, then shows the list, the total and the clean button.
     */
    private void refresh() {
        CleanResult result = service.getScanResult();
        // Pruning happens here on the main thread, before shownCount is read, so the count matches
        // the pruned rows.
        result.removeDeleted();
        result.removeEmpty(null);
        shownCount = result.getCount();
        adapter.notifyDataSetChanged();
        totalText.setText(getString(R.string.wechat_total, FormatUtils.formatFileSize(service.getTotalSize())));
        boolean junkSelected = false;
        for (int i = 0; i < result.getCount(); i++) {
            // The clean button is enabled only while at least one junk FileCategory is selected.
            junkSelected |= result.getItem(i) instanceof FileCategory && result.getItem(i).isSelected();
        }
        cleanButton.setEnabled(junkSelected);
    }

    @Override
    public void showProgress(final int pro) {
        AppExecutors.mainThread.execute(new Runnable() {
            @Override
            public void run() {
                // Called from the scan thread with a percentage, e.g. 28 after the first media
                // category.
                totalText.setText(getString(R.string.wechat_scanning, pro));
            }
        });
    }

    @Override
    public void onFinished() {
        AppExecutors.mainThread.execute(new Runnable() {
            @Override
            public void run() {
                // The progress view is hidden before refresh fills the list with the final result.
                progressView.setVisibility(View.GONE);
                refresh();
            }
        });
    }

    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownCount;
        }

        @Override
        public Object getItem(int position) {
            return service.getGroup(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The date-group row: the name, the size, and the check box for the junk category; a
         * media category shows an arrow instead.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled, so every field below is set on each call, including visibility,
            // check state and arrow; otherwise a reused row would keep the previous category's
            // look.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.wechat_group_view, parent, false);
            }
            CleanCategory category = service.getGroup(position);
            TextView nameText = view.findViewById(R.id.tv_time);
            nameText.setText(category.getName());
            ((TextView) view.findViewById(R.id.tv_size)).setText(FormatUtils.formatFileSize(category.getSize()));
            View checkBox = view.findViewById(R.id.cb_status);
            boolean junk = category instanceof FileCategory;
            checkBox.setVisibility(junk ? View.VISIBLE : View.GONE);
            checkBox.setSelected(category.isSelected());
            // The junk row gets no right drawable; media rows show the arrow that leads to the
            // detail screen.
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, junk ? 0 : R.mipmap.icon_arrows_right, 0);
            return view;
        }
    }
}
