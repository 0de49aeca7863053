/* Stand-in for BRVAH's MultiItemEntity (com.chad.library), which no registry serves: an item whose
 * type picks its layout in BaseMultiItemQuickAdapter. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
