package com.brarovik.cleanmanage.wechat.presenter;

import com.brarovik.cleanmanage.wechat.model.CleanCategory;
import com.brarovik.cleanmanage.wechat.model.CleanItem;
import com.brarovik.cleanmanage.wechat.model.ParentCategory;

import java.util.List;

/**
 * MVP contract for selectable file cleanup pages.
 */
public interface FileCleanContract<T extends CleanCategory> {

    ParentCategory getWechatData();

    /**
     * Number of selected items; 0 when nothing is selected.
     */
    int getSelectedCount();

    int getItemCount();

    void deleteSelected();

    void exportFiles(int count);

    void toggleItem(CleanItem item);

    void setAllSelected(List<CleanItem> items, boolean selected);

    /**
     * @return explanation for limit exceeded, or {@code null} when the selection is exportable.
     */
    String getLimitMessage();

    /**
     * True only when free storage is known and exceeds what the selection needs.
     */
    boolean hasEnoughSpace();
}
