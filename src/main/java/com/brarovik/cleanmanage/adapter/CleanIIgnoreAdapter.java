package com.brarovik.cleanmanage.adapter;

import android.widget.ImageView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.model.CleanIgnoreVo;
import com.brarovik.cleanmanage.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds each CleanIgnoreVo row to item_spead_clean, showing its app name in tv_name, its icon
 * in iv_head and whether it is selected in iv_check.
 */
public class CleanIIgnoreAdapter extends BaseQuickAdapter<CleanIgnoreVo, BaseViewHolder> {

    public CleanIIgnoreAdapter(List<CleanIgnoreVo> datas) {
        super(R.layout.item_spead_clean, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, CleanIgnoreVo item) {
        bindIgnoreItem(holder, item);
    }

    /**
     * Protected, so a subclass can replace the row binding while convert keeps calling it.
     */
    protected void bindIgnoreItem(BaseViewHolder holder, CleanIgnoreVo item) {
        holder.setText(R.id.tv_name, item.getAppName());
        ImageView iconView = holder.getView(R.id.iv_head);
        ImageUtils.displayImage(item.getIcon(), iconView);
        holder.getView(R.id.iv_check).setSelected(item.isSelect());
    }

}
