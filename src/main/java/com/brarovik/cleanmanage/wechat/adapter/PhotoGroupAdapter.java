/*
 * Turns a ParentCategory's FileGroups into an expandable list. Each group header shows the group
 * name, its size, an arrow that follows the expand state and a select-all box. Each child row
 * shows three CleanItems side by side. Selection changes go through the FileCleanContract
 * (toggleItem or setAllSelected) and are then followed by notifyDataSetChanged, so every view is
 * redrawn from the items' selected flags. The showTime flag is fixed at construction and picks
 * between two modes: a date plus a default icon, or an export badge plus a Glide thumbnail that
 * opens the file when tapped.
 */
package com.brarovik.cleanmanage.wechat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.cleanutils.AppContextHolder;
import com.brarovik.cleanmanage.utils.DateUtils;
import com.brarovik.cleanmanage.utils.DisplayUtil;
import com.brarovik.cleanmanage.utils.FormatUtils;
import com.brarovik.cleanmanage.utils.PhotoUtils;
import com.brarovik.cleanmanage.wechat.detail.PicDetailActivity;
import com.brarovik.cleanmanage.wechat.model.CleanItem;
import com.brarovik.cleanmanage.wechat.model.FileGroup;
import com.brarovik.cleanmanage.wechat.model.ParentCategory;
import com.brarovik.cleanmanage.wechat.presenter.FileCleanContract;
import com.brarovik.cleanmanage.wechat.screen.ScreenSize;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

/**
 * Implementing View.OnClickListener lets this single instance handle every cell checkbox. The
 * tapped CleanItem is carried in the view's R.id.item_index tag.
 */
public class PhotoGroupAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Stays null when the constructor gets a null parent; getGroupCount then reports 0, so the
     * list asks for no groups or children.
     */
    private List<FileGroup> groups;
    private Activity activity;
    private LayoutInflater inflater;
    private FileCleanContract selectionManager;
    private Resources resources;
    private boolean showTime;// 展示时间, 否则展示导出状态和缩略图
    private int itemWidth = 0;

    public PhotoGroupAdapter(Activity activity, FileCleanContract selectionManager,
            ParentCategory parent) {
        this.activity = activity;
        inflater = LayoutInflater.from(AppContextHolder.getContext());
        resources = AppContextHolder.getContext().getResources();
        this.selectionManager = selectionManager;
        if (parent != null) {
            // Only category type 1 shows dates; every other type, and a null parent, leaves
            // showTime false and shows export status with thumbnails.
            showTime = parent.getType() == 1;
            groups = parent.getGroups();
        }

        computeItemWidth(activity);
    }

    private void computeItemWidth(Activity activity) {
        int width = ScreenSize.getScreenWidth(activity);
        // One third of the screen width after a 12dp margin; for example, 1080 px wide at density
        // 3 gives (1080 - 36) / 3 = 348 px.
        itemWidth = (width - DisplayUtil.dip2px(activity, 12f)) / 3;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            List<CleanItem> cleanItems = groups.get(groupPosition).getContent();
            // Rows are ceil(size / 3), so 7 items give 3 rows and 6 items give 2. Any exception,
            // such as a null groups list or an out-of-range position, yields 0 rows.
            return cleanItems != null ? (int) Math.ceil(cleanItems.size() / 3d) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getPhotoGroup(groupPosition);
    }

    public FileGroup getPhotoGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        FileGroup group = getPhotoGroup(groupPosition);
        // Only the first item of the row is returned, at index childPosition * 3; the other two
        // cells are reached through getChildView.
        return group == null ? null : group.getContent().get(childPosition * 3);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups; hasStableIds returns false, so the list does not depend on
        // them being unique.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder = null;
        final FileGroup group = getPhotoGroup(groupPosition);
        if (view == null) {
            holder = new GroupViewHolder();
            view = inflater.inflate(R.layout.wechat_group_view, viewGroup, false);
            holder.timeText = view.findViewById(R.id.tv_time);
            holder.sizeText = view.findViewById(R.id.tv_size);
            holder.checkBox = view.findViewById(R.id.cb_status);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        holder.timeText.setText(group.getName());
        holder.sizeText.setText(FormatUtils.formatFileSize(group.getCurrentSize()));

        // 展开的显示向下箭头,折叠的显示向上箭头
        if (group.isExpand()) {
            holder.timeText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    resources.getDrawable(R.mipmap.junk_group_arrow_down), null);
        } else {
            holder.timeText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    resources.getDrawable(R.mipmap.junk_group_arrow_up), null);
        }

        // The value is captured when the header is bound, and the click handler sets the inverse.
        // Because notifyDataSetChanged rebinds the header, the next click sees the new state.
        final boolean selected = allSelected(group.getContent());
        // 全选
        if (selected) {
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setSelected(false);
        }

        // 点击组选框,全选或取消全选该组
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionManager.setAllSelected(group.getContent(), !selected);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private boolean allSelected(List<CleanItem> items) {
        // An empty or null group never counts as fully selected, so its box shows unselected and a
        // click asks to select all.
        if (items == null || items.size() == 0) {
            return false;
        }

        for (CleanItem item : items) {
            // Null entries are skipped rather than treated as unselected.
            if (item != null && !item.selected) {
                return false; // 有一个item是未选中的状态,则表示不是全选
            }
        }
        return true;
    }

    static class GroupViewHolder {
        public TextView timeText;
        public TextView sizeText;
        public ImageView checkBox;
    }

    /**
     * Each child row shows up to three items side by side, so row childPosition covers content
     * indices childPosition*3 to childPosition*3+2.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final FileGroup photoGroup = getPhotoGroup(groupPosition);

        // Cells past the end of the list stay null. With 7 items, row 2 starts at index 6: get(6)
        // succeeds, get(7) throws, and items[1] and items[2] remain null, so those cells are
        // hidden below.
        final CleanItem[] items = new CleanItem[3];
        int index = childPosition * 3;
        // The three reads run in order, so an exception on a later index keeps the items already
        // read.
        try {
            List<CleanItem> contents = photoGroup.getContent();
            items[0] = contents.get(index);
            items[1] = contents.get(index + 1);
            items[2] = contents.get(index + 2);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        ChildViewHolder holder = null;
        if (view == null) {
            holder = new ChildViewHolder();
            view = inflater.inflate(R.layout.wechat_child_view, viewGroup, false);

            holder.frame0 = view.findViewById(R.id.fl0);
            holder.image0 = view.findViewById(R.id.sdv0);
            holder.playIcon0 = view.findViewById(R.id.iv_video_play0);
            holder.checkBox0 = view.findViewById(R.id.cb_status0);
            holder.sizeText0 = view.findViewById(R.id.tv_size0);
            holder.timeText0 = view.findViewById(R.id.tv_time0);

            holder.frame1 = view.findViewById(R.id.fl1);
            holder.image1 = view.findViewById(R.id.sdv1);
            holder.playIcon1 = view.findViewById(R.id.iv_video_play1);
            holder.checkBox1 = view.findViewById(R.id.cb_status1);
            holder.sizeText1 = view.findViewById(R.id.tv_size1);
            holder.timeText1 = view.findViewById(R.id.tv_time1);

            holder.frame2 = view.findViewById(R.id.fl2);
            holder.image2 = view.findViewById(R.id.sdv2);
            holder.playIcon2 = view.findViewById(R.id.iv_video_play2);
            holder.checkBox2 = view.findViewById(R.id.cb_status2);
            holder.sizeText2 = view.findViewById(R.id.tv_size2);
            holder.timeText2 = view.findViewById(R.id.tv_time2);

            // The default icon is loaded only when a row is first inflated. Recycled rows keep it
            // because showTime never changes for this adapter and no thumbnail is loaded in this
            // mode.
            if (showTime) { // 显示默认图标
                loadPlaceholder(holder.image0);
                loadPlaceholder(holder.image1);
                loadPlaceholder(holder.image2);
            }

            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        // Every bound cell resets its visibility, tag, listener, selection and text, so a recycled
        // row shows nothing left over from its previous items.
        if (items[0] != null) {
            holder.frame0.setVisibility(View.VISIBLE);
            holder.sizeText0.setText(FormatUtils.formatFileSize(items[0].size));
            // The tag is read back by onClick to find which item to toggle; binding a recycled row
            // overwrites it with the current item.
            holder.checkBox0.setTag(R.id.item_index, items[0]);
            holder.checkBox0.setOnClickListener(this);
            if (items[0].selected) {
                holder.checkBox0.setSelected(true);
            } else {
                holder.checkBox0.setSelected(false);
            }

            if (showTime) {
                holder.timeText0.setVisibility(View.VISIBLE);
                holder.timeText0.setText(DateUtils.long2DateSimple(items[0].time));
            } else {
                bindExportStatus(holder.timeText0, items[0]);
                // The frame carries the item too, so the open listener can find its path.
                holder.frame0.setTag(R.id.item_index, items[0]); // 丢在tag中
                // A new listener is created on each bind; it reads the item from the tag at click
                // time, not from this binding.
                holder.frame0.setOnClickListener(createOpenListener());
                Glide.with(activity)
                        .load("file://" + items[0].path).apply(
                        new RequestOptions()
                                .placeholder(R.mipmap.image_item_griw_default)
                                .error(R.mipmap.image_item_griw_default)
                                .centerCrop()).into(holder.image0);
            }

            // Video detection is a case-sensitive suffix check, so "clip.mp4" shows the play icon
            // and "clip.MP4" does not.
            if (items[0].path.endsWith("mp4")) {
                holder.playIcon0.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon0.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space, so the filled cells of a
            // short last row stay in their columns.
            holder.frame0.setVisibility(View.INVISIBLE);
        }

        if (items[1] != null) {
            holder.frame1.setVisibility(View.VISIBLE);
            holder.sizeText1.setText(FormatUtils.formatFileSize(items[1].size));
            holder.checkBox1.setTag(R.id.item_index, items[1]);
            holder.checkBox1.setOnClickListener(this);
            if (items[1].selected) {
                holder.checkBox1.setSelected(true);
            } else {
                holder.checkBox1.setSelected(false);
            }

            if (showTime) {
                holder.timeText1.setVisibility(View.VISIBLE);
                holder.timeText1.setText(DateUtils.long2DateSimple(items[1].time));
            } else {
                bindExportStatus(holder.timeText1, items[1]);
                holder.frame1.setTag(R.id.item_index, items[1]);
                holder.frame1.setOnClickListener(createOpenListener());
                Glide.with(activity)
                        .load("file://" + items[1].path).apply(
                        new RequestOptions()
                                .placeholder(R.mipmap.image_item_griw_default)
                                .error(R.mipmap.image_item_griw_default)
                                .centerCrop()).into(holder.image1);
            }

            if (items[1].path.endsWith("mp4")) {
                holder.playIcon1.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon1.setVisibility(View.GONE);
            }
        } else {
            holder.frame1.setVisibility(View.INVISIBLE);
        }

        if (items[2] != null) {
            holder.frame2.setVisibility(View.VISIBLE);
            holder.sizeText2.setText(FormatUtils.formatFileSize(items[2].size));
            holder.checkBox2.setTag(R.id.item_index, items[2]);
            holder.checkBox2.setOnClickListener(this);
            if (items[2].selected) {
                holder.checkBox2.setSelected(true);
            } else {
                holder.checkBox2.setSelected(false);
            }

            if (showTime) {
                holder.timeText2.setVisibility(View.VISIBLE);
                holder.timeText2.setText(DateUtils.long2DateSimple(items[2].time));
            } else {
                bindExportStatus(holder.timeText2, items[2]);
                holder.frame2.setTag(R.id.item_index, items[2]);
                holder.frame2.setOnClickListener(createOpenListener());
                Glide.with(activity)
                        .load("file://" + items[2].path).apply(
                        new RequestOptions()
                                .placeholder(R.mipmap.image_item_griw_default)
                                .error(R.mipmap.image_item_griw_default)
                                .centerCrop()).into(holder.image2);
            }

            if (items[2].path.endsWith("mp4")) {
                holder.playIcon2.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon2.setVisibility(View.GONE);
            }
        } else {
            holder.frame2.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * describe:绑定导出状态
     */
    private void bindExportStatus(TextView tvState, CleanItem item) {
        // With a null view or item nothing changes, so the label keeps whatever state it had
        // before.
        if (tvState == null || item == null) {
            return;
        }
        int exportStatus = item.getExportStatus();
        if (exportStatus == 1) {// 已导出状态
            tvState.setVisibility(View.VISIBLE);
            // Text size is set in sp; setPadding below takes raw pixels.
            tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tvState.setTextColor(Color.WHITE);
            tvState.setText(R.string.has_export);
            tvState.setPadding(4, 2, 4, 2);
            tvState.setBackgroundColor(resources.getColor(R.color.wechat_export_success_bg));
        } else if (exportStatus == 2) {// 导出失败状态
            tvState.setVisibility(View.VISIBLE);
            tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tvState.setTextColor(Color.WHITE);
            tvState.setPadding(4, 2, 4, 2);
            tvState.setText(R.string.export_fail);
            tvState.setBackgroundColor(resources.getColor(R.color.wechat_export_fail_bg));
        } else {// 未导出情况
            // Hiding the label here matters for recycled rows: a label from an exported item would
            // otherwise stay visible on a cell that was never exported.
            tvState.setVisibility(View.GONE);
        }
    }

    static class ChildViewHolder {
        public View frame0;
        public ImageView image0;
        public View playIcon0;
        public ImageView checkBox0;
        public TextView sizeText0;
        public TextView timeText0;

        public View frame1;
        public ImageView image1;
        public View playIcon1;
        public ImageView checkBox1;
        public TextView sizeText1;
        public TextView timeText1;

        public View frame2;
        public ImageView image2;
        public View playIcon2;
        public ImageView checkBox2;
        public TextView sizeText2;
        public TextView timeText2;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // Only views tagged with a CleanItem react; the clicked checkbox was tagged during
            // getChildView.
            Object tag = view.getTag(R.id.item_index);
            if (tag != null && tag instanceof CleanItem) {
                CleanItem item = (CleanItem) tag;
                // The contract flips the item's selection, and the redraw then updates both the
                // cell checkbox and the group's select-all box.
                selectionManager.toggleItem(item);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means taps on child rows are not treated as list item clicks; all
        // interaction goes through the listeners attached to each cell's checkbox and frame.
        return false;
    }

    private void loadPlaceholder(ImageView iv) {
        if (iv == null) {
            return;
        }

        // Shows the voice_default image; the image_item_griw_default resource appears only if that
        // load fails.
        Glide.with(activity)
                .load(R.mipmap.voice_default).apply(
                new RequestOptions()
                        .placeholder(R.mipmap.voice_default)
                        .error(R.mipmap.image_item_griw_default)
                        .centerCrop()).into(iv);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // The expand flag is stored on the FileGroup because getGroupView reads isExpand to choose
        // between the down and up arrow.
        super.onGroupExpanded(groupPosition);
        FileGroup photoGroup = getPhotoGroup(groupPosition);
        if (photoGroup != null) {
            photoGroup.setExpand(true);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Mirrors onGroupExpanded; together they keep each FileGroup's flag in step with the
        // list's state for the next header bind.
        super.onGroupCollapsed(groupPosition);
        FileGroup photoGroup = getPhotoGroup(groupPosition);
        if (photoGroup != null) {
            photoGroup.setExpand(false);
        }
    }

    private View.OnClickListener createOpenListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null) {
                    Object tag = view.getTag(R.id.item_index);
                    if (tag != null && tag instanceof CleanItem) {
                        CleanItem item = (CleanItem) tag;
                        String path = item.path;
                        File f = new File(path);
                        // The tap is ignored unless the path is non-empty and the file still
                        // exists on disk.
                        if (!TextUtils.isEmpty(path) && f.exists()) {
                            // Paths ending in "mp4" open in an external viewer chosen by the
                            // system; all others open in PicDetailActivity with the path passed as
                            // "extra_path".
                            if (path.endsWith("mp4")) {
                                Intent intent = new Intent();
                                // The intent carries a read-permission grant, so the receiving app
                                // can read the URI from PhotoUtils.getUriForFile.
                                // FLAG_ACTIVITY_NEW_TASK starts the viewer in a new task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(PhotoUtils.getUriForFile(activity, f), "video/*");
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(AppContextHolder.getContext(), PicDetailActivity.class);
                                intent.putExtra("extra_path", path);
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
            }
        };
    }
}
