package com.brarovik.cleanmanage.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.model.Level0Item;
import com.brarovik.cleanmanage.model.Level1Item;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Two-level expandable list: Level0Item groups are bound with item_clean_lv0, Level1Item children
 * with item_clean_lv1.
 */
public class CleanNormalAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = CleanNormalAdapter.class.getSimpleName();

    /**
     * The view type selects both the layout and the cast in bindItem: type 0 is cast to
     * Level0Item, type 1 to Level1Item, so an item reporting the wrong type throws
     * ClassCastException.
     */
    private static final int ITEM_TYPE_PARENT = 0;
    private static final int ITEM_TYPE_CHILD = 1;

    private boolean selectable = false;

    public CleanNormalAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_TYPE_PARENT, R.layout.item_clean_lv0);
        addItemType(ITEM_TYPE_CHILD, R.layout.item_clean_lv1);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case ITEM_TYPE_PARENT:
                final Level0Item level0Item = (Level0Item) item;
                holder.setText(R.id.tv_title_0, level0Item.title)
                        .setText(R.id.tv_desc_0, level0Item.subTitle)
                        .setText(R.id.tv_size_0, level0Item.numSize)
                        //判断是否是展开的状态，这里项目是箭头的方向
                        .setImageResource(R.id.iv_arrows_0, level0Item.isExpanded() ? R.mipmap.icon_arrows_down : R.mipmap.icon_arrows_right);
                // Tapping a group row collapses it when expanded and expands it otherwise; the
                // arrow icon set above is only refreshed when the row is bound again. The position
                // is read at the tap, since an expand above moves the row without rebinding it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = holder.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + position);
                        if (level0Item.isExpanded()) {
                            collapse(position);
                        } else {
                            expand(position);
                        }
                    }
                });

                // The check state is reapplied from the model on every bind, because a recycled
                // view still holds the previous row's state. The listener left from the earlier
                // bind is taken off first, so that it doesn't see this change.
                CheckBox checkBox = holder.getView(R.id.iv_check_0);
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(level0Item.isChecked);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        level0Item.setChecked(isChecked);
                        for (Level1Item sub : level0Item.getSubItems()) sub.setChecked(isChecked);
                        notifyDataSetChanged();
                    }
                });

                break;
            case ITEM_TYPE_CHILD:
                final Level1Item level1Item = (Level1Item) item;
                holder.setText(R.id.tv_title_1, level1Item.title)
                        .setText(R.id.tv_size_1, level1Item.subTitle);

                checkBox = holder.getView(R.id.iv_check_1);
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(level1Item.isChecked);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        level1Item.setChecked(isChecked);
                    }
                });
                break;
            // Any other view type gets no binding.
            default:
                break;
        }
    }

}
