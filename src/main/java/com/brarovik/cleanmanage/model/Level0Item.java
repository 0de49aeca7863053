/*
 * A top-level row of an expandable multi-type list. It holds Level1Item children through
 * AbstractExpandableItem, along with display texts and a checked flag.
 */
package com.brarovik.cleanmanage.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Level0Item extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {
    public String subTitle;
    public String title;
    public String numSize;
    public boolean isChecked;

    public Level0Item(String title, String subTitle, String numSize,boolean isChecked) {
        this.subTitle = subTitle;
        this.title = title;
        this.numSize = numSize;
        this.isChecked = isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Type 0 tells these rows apart from Level1Item rows, which report type 1.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
