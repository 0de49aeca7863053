package com.brarovik.cleanmanage.wechat.view;

import com.brarovik.cleanmanage.wechat.model.CountStats;
import com.brarovik.cleanmanage.wechat.model.ItemInfo;

/**
 * Adds callbacks for list refreshes, export progress and results, messages, the export state, the
 * loading dialog and groups removed by a delete.
 */
public interface ScanView extends BaseView {
    void refreshList();

    void showExportProgress(ItemInfo progress);

    void showExportResult(CountStats stats);

    void showMessage(String msg);

    void setLoading(boolean isLoading);

    void showLoadingDialog();

    void onGroupsRemoved();
}
