/* Stand-in for BRVAH's BaseMultiItemQuickAdapter (com.chad.library), which no registry serves: one
 * layout per item type, and expandable groups whose sub items are shown below them. */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Here nothing is returned and every row is redrawn; BRVAH's expand and collapse return how many
 * sub items they moved and notify just that range, animated by default.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int dataPosition) {
        return mData.get(dataPosition).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    private AbstractExpandableItem<?> expandableAt(int position) {
        T item = getItem(position - getHeaderLayoutCount());
        return item instanceof AbstractExpandableItem ? (AbstractExpandableItem<?>) item : null;
    }

    /** Shows the sub items of the group at this adapter position right below it. */
    public void expand(int position) {
        if (insertSubItems(position)) notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private boolean insertSubItems(int position) {
        AbstractExpandableItem<?> group = expandableAt(position);
        if (group == null || group.isExpanded()) return false;
        group.setExpanded(true);
        mData.addAll(position - getHeaderLayoutCount() + 1, (List<T>) group.getSubItems());
        return true;
    }

    /** Hides the sub items of the group at this adapter position. */
    public void collapse(int position) {
        AbstractExpandableItem<?> group = expandableAt(position);
        if (group == null || !group.isExpanded()) return;
        group.setExpanded(false);
        int first = position - getHeaderLayoutCount() + 1;
        mData.subList(first, first + group.getSubItems().size()).clear();
        notifyDataSetChanged();
    }

    /** Expands every group in the list, last first so earlier positions stay valid. */
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            insertSubItems(i + getHeaderLayoutCount());
        }
        notifyDataSetChanged();
    }
}
