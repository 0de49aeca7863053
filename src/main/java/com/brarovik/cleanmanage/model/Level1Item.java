/*
 * A child row under Level0Item with a title, a subtitle and a checked flag. It reports item type 1
 * so the list can tell it apart from the type 0 parent rows.
 */
package com.brarovik.cleanmanage.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Level1Item implements MultiItemEntity {
    public String subTitle;
    public String title;
    public boolean isChecked;
    public Level1Item(String title, String subTitle, boolean isChecked) {
        this.subTitle = subTitle;
        this.title = title;
        this.isChecked = isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int getItemType() {
        return 1;
    }

}
