package com.brarovik.cleanmanage.wechat.view;

import com.brarovik.cleanmanage.wechat.model.CountStats;
import com.brarovik.cleanmanage.wechat.model.ItemInfo;

/**
 * Adds scan callbacks for item results, album counts, messages, loading state, and empty and error
 * outcomes.
 */
public interface ScanView extends BaseView {
    void refreshList();

    void showImageItem(ItemInfo imageItem);

    void showAlbumItem(CountStats albumItem);

    void showMessage(String msg);

    void setLoading(boolean isLoading);

    void showEmpty();

    void onError();
}
