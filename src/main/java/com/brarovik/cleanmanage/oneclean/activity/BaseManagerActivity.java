/*
 * Shared screen for one category of files. initData builds a list adapter, scans on an io thread
 * and, back on the main thread, stores the count and size with the scanner and shows them. Tapping
 * a row toggles it in selected; delete asks for confirmation, removes the selected files from the
 * disk and the media store, and lowers the scanner's figures by what went. The scanner taken from
 * getInstance is released in onDestroy.
 */
package com.brarovik.cleanmanage.oneclean.activity;

import android.app.Dialog;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.cleanmanage.Interface.AngDialogInterface;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.cleanutils.FileCategory;
import com.brarovik.cleanmanage.cleanutils.FileInfo;
import com.brarovik.cleanmanage.cleanutils.MediaScanner;
import com.brarovik.cleanmanage.cleanutils.SizeFormatUtils;
import com.brarovik.cleanmanage.utils.DialogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One category of MediaScanner's files: scans them off the main thread, lists name and size, and
 * deletes the selected ones after a confirm. Each manager names its title, category and scan.
 */
public abstract class BaseManagerActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * The adapter is built on this same list object, so it must be changed in place, never
     * reassigned.
     */
    protected List<FileInfo> files = new ArrayList<>();
    /**
     * FileInfo defines no equals, so selection is kept by object identity.
     */
    private Set<FileInfo> selected = new HashSet<>();
    private MediaScanner scanner;
    private BaseQuickAdapter<FileInfo, BaseViewHolder> adapter;

    protected abstract String getTitleText();

    protected abstract FileCategory.Category getCategory();

    /**
     * Runs off the main thread; the result is copied, so the scanner may reuse its lists.
     */
    protected abstract List<FileInfo> scan(MediaScanner scanner);

    /**
     * The heading shown above the row at this position, or null for none.
     */
    protected String getHeader(int position) {
        // Subclasses override this to group rows under headings; the default shows none.
        return null;
    }

    @Override
    protected void initView() {
        // Binding has to come before the listeners, since the view fields are null until then.
        ButterKnife.bind(this);
        tvBack.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The back button's text also serves as the screen title.
        tvBack.setText(getTitleText());
        scanner = MediaScanner.getInstance(this);
        adapter = new BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.item_manager_file, files) {
            @Override
            protected void convert(BaseViewHolder helper, FileInfo item) {
                // The layout position is used so the heading matches the row's current place in
                // the list.
                String header = getHeader(helper.getLayoutPosition());
                helper.setText(R.id.tv_bucket, header)
                        .setText(R.id.tv_name, item.fileName)
                        .setText(R.id.tv_size, SizeFormatUtils.formatSize(item.fileSize));
                // Hidden when null, so rows without a heading take no space.
                helper.getView(R.id.tv_bucket).setVisibility(header == null ? View.GONE : View.VISIBLE);
                // The tick is read from selected at bind time, so notifyItemChanged is enough to
                // redraw a toggle.
                helper.getView(R.id.iv_check).setSelected(selected.contains(item));
            }
        };
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            FileInfo file = files.get(position);
            // remove returns false when the file was not selected, so this one call decides
            // whether to add it and the toggle works both ways.
            if (!selected.remove(file)) {
                selected.add(file);
            }
            adapter.notifyItemChanged(position);
            tvDelete.setText(getString(R.string.delete_count, selected.size()));
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        startLoading();
        // fromCallable runs the scan on the io scheduler, and observeOn brings the result back to
        // the main thread before files or any view is touched.
        Observable.fromCallable(() -> new ArrayList<>(scan(scanner)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    closeLoading();
                    // Files of 1024 and 2048 bytes give a count of 2 and a size of 3072, which
                    // formatSize shows as "3.0KB".
                    long size = 0;
                    for (FileInfo file : list) {
                        size += file.fileSize;
                    }
                    // MediaScanner sets no stats for music and videos; for the others these figures are its own.
                    scanner.setStats(getCategory(), list.size(), size);
                    // Added after the stats are set, so showFiles reads the new figures.
                    files.addAll(list);
                    showFiles();
                }, Throwable::printStackTrace);
    }

    private void showFiles() {
        // The total comes from the scanner's stats, not from files, so it follows what setStats
        // and decreaseStats recorded.
        MediaScanner.CategoryStats stats = scanner.getStats(getCategory());
        tvTotal.setText(getString(R.string.file_total, stats.count, SizeFormatUtils.formatSize(stats.totalSize)));
        tvNoData.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        tvDelete.setText(getString(R.string.delete_count, selected.size()));
        // Redraws the whole list, since files may have grown or shrunk anywhere.
        adapter.notifyDataSetChanged();
    }

    /**
     * A file leaves the list once it is gone from the disk; a media file also leaves the media
     * store, so it is not listed again.
     */
    private void deleteSelected() {
        int count = 0;
        long size = 0;
        for (FileInfo file : selected) {
            // A null path becomes an empty File, which neither deletes nor exists, so the file
            // counts as already gone.
            File disk = new File(file.filePath == null ? "" : file.filePath);
            // A file counts as removed when delete succeeds or it was already missing; one that
            // exists but cannot be deleted stays in files and in the stats.
            if (disk.delete() || !disk.exists()) {
                if (file.fileId != 0) {
                    // fileId 0 marks a file found on disk with no media store row, so there is
                    // nothing to remove there.
                    getContentResolver().delete(MediaStore.Files.getContentUri("external", file.fileId), null, null);
                }
                // files is a different collection from the one being iterated, so removing from it
                // does not disturb the loop.
                files.remove(file);
                count++;
                size += file.fileSize;
            }
        }
        selected.clear();
        // Passes only what actually went: deleting two of three selected 1 MB files, with the
        // third failing, passes 2 and 2097152.
        scanner.decreaseStats(getCategory(), count, size);
        showFiles();
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_delete:
                // With nothing selected no dialog opens.
                if (selected.isEmpty()) {
                    break;
                }
                DialogUtils.showOkCancel(this, getString(R.string.alert),
                        getString(R.string.confir_delete_count_file, selected.size()),
                        new AngDialogInterface.OnAlertClickListener() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void confirm(Dialog baseDialog) {
                                baseDialog.dismiss();
                                // The deletion runs on the main thread after the dialog closes.
                                deleteSelected();
                            }
                        });
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_manager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the getInstance call in initData.
        scanner.release();
    }
}
