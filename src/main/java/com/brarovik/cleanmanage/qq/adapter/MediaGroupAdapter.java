/*
 * Binds a scan result's file groups to an expandable list in which each group header shows its
 * name, size and an all-or-nothing select toggle, and each child row shows up to three items as
 * tiles. Child rows map to item indexes in steps of three, so row r covers items 3r to 3r+2. Every
 * selection change goes through SelectionController and then notifyDataSetChanged, so each view is
 * rebuilt and reads the items' selected flags again. The expand and collapse callbacks store their
 * state in each FileGroup, and the header arrow is drawn from that stored state.
 */
package com.brarovik.cleanmanage.qq.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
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
import com.brarovik.cleanmanage.qq.controller.SelectionController;
import com.brarovik.cleanmanage.qq.model.PicScanResult;
import com.brarovik.cleanmanage.utils.DateUtils;
import com.brarovik.cleanmanage.utils.DisplayUtil;
import com.brarovik.cleanmanage.utils.FormatUtils;
import com.brarovik.cleanmanage.utils.PhotoUtils;
import com.brarovik.cleanmanage.wechat.detail.PicDetailActivity;
import com.brarovik.cleanmanage.wechat.model.CleanItem;
import com.brarovik.cleanmanage.wechat.model.FileGroup;
import com.brarovik.cleanmanage.wechat.screen.ScreenSize;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

public class MediaGroupAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private boolean voiceMode;
    private Activity activity;
    private int itemWidth = 0;
    private Resources resources;
    /**
     * Stays null when the adapter is built with a null scan result, and then the list shows no
     * groups.
     */
    private List<FileGroup> groups;
    /**
     * Receives every selection change, both from single tiles and from whole groups.
     */
    private SelectionController selectionController;
    private PicScanResult scanResult;

    public MediaGroupAdapter(Activity activity, SelectionController selectionController, PicScanResult picScanResult) {
        this.activity = activity;
        inflater = LayoutInflater.from(AppContextHolder.getContext());
        resources = AppContextHolder.getContext().getResources();
        scanResult = picScanResult;
        this.selectionController = selectionController;

        if (picScanResult != null) {
            // Type 1 selects voice mode. In that mode tiles show a default image and the item
            // date, and tapping a tile opens nothing. Otherwise tiles load the file thumbnail,
            // show export status and open on tap.
            this.voiceMode = picScanResult.getType() == 1;
            groups = picScanResult.getPics();
        }
        // The width is computed once at construction and is not updated if the screen width
        // changes later.
        computeItemWidth(activity);
    }

    private void computeItemWidth(Activity activity) {
        // Splits the screen width, minus 12dp of margin, into three columns with integer division;
        // e.g. a 1080px screen where dip2px returns 36 gives (1080 - 36) / 3 = 348.
        itemWidth = (ScreenSize.getScreenWidth(activity) - DisplayUtil.dip2px(activity, 12.0F)) / 3;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups rather than failing.
        return null == groups ? 0 : groups.size();
    }

    /**
     * one ceil contains three pics.
     *
     * @param groupPosition group position
     * @return ceil
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Any failure, such as a null group list or a bad position, yields zero rows instead of an
        // exception.
        try {
            List<CleanItem> list = groups.get(groupPosition).getContent();
            // Rounds up so a partial last row still counts; e.g. 7 items give ceil(2.33) = 3 rows,
            // and an empty list gives 0.
            return list != null ? (int) Math.ceil(list.size() / 3.0) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public FileGroup getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        FileGroup group = getGroupItem(groupPosition);
        // Returns only the first item of the row, at index childPosition * 3; e.g. child 2 returns
        // item 6.
        return null == group ? null : group.getContent().get(childPosition * 3);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the row index, so the same id repeats across groups, which fits with
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Reuses the holder stored in the recycled view's tag, so the lookups in the inflate
        // branch run once per header view.
        final FileGroup group = getGroupItem(groupPosition);

        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.wechat_group_view, parent, false);
            holder.timeText = convertView.findViewById(R.id.tv_time);
            holder.sizeText = convertView.findViewById(R.id.tv_size);
            holder.checkBox = convertView.findViewById(R.id.cb_status);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.timeText.setText(group.getName());
        holder.sizeText.setText(FormatUtils.formatFileSize(group.getCurrentSize()));
        // The arrow comes from the group's stored expand flag, which onGroupExpanded and
        // onGroupCollapsed keep in step with the list.
        if (group.isExpand()) {
            holder.timeText.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.junk_group_arrow_down), null);
        } else {
            holder.timeText.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.junk_group_arrow_up), null);
        }

        // The listener below captures this value from bind time, so a tap deselects everything
        // when all were selected and otherwise selects the whole group.
        final boolean allChecked = allSelected(group.getContent());
        if (allChecked) {
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setSelected(false);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is rebuilt on each bind, so after notifyDataSetChanged it captures
                // the new allChecked value.
                selectionController.setItemsSelected(group.getContent(), !allChecked);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Counts as all selected only if no non-null item is unselected; a null or empty list gives
     * false, but a list holding only nulls gives true.
     */
    private boolean allSelected(List<CleanItem> cleanItems) {
        if (null == cleanItems || cleanItems.size() == 0) {
            return false;
        }

        for (CleanItem item : cleanItems) {
            if (item == null) {
                continue;
            }
            if (!item.selected) return false;
        }

        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final FileGroup group = getGroupItem(groupPosition);
        CleanItem[] itemArray = new CleanItem[3];
        // Row r starts at item 3r; e.g. row 2 reads items 6, 7 and 8.
        int basePosition = childPosition * 3;
        try {
            List<CleanItem> itemList = group.getContent();
            // The first missing index throws and leaves that slot and the later ones null; e.g.
            // with 7 items, row 2 fills slot 0 with item 6, and slots 1 and 2 stay null and are
            // hidden below.
            itemArray[0] = itemList.get(basePosition);
            itemArray[1] = itemList.get(basePosition + 1);
            itemArray[2] = itemList.get(basePosition + 2);
        } catch (IndexOutOfBoundsException e) {
            // the last row may hold fewer than three items
        }

        // Holder fields ending in 0, 1 and 2 match the three slots of itemArray.
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.wechat_child_view, parent, false);

            holder.frame0 = convertView.findViewById(R.id.fl0);
            holder.image0 = convertView.findViewById(R.id.sdv0);
            holder.playIcon0 = convertView.findViewById(R.id.iv_video_play0);
            holder.checkBox0 = convertView.findViewById(R.id.cb_status0);
            holder.sizeText0 = convertView.findViewById(R.id.tv_size0);
            holder.timeText0 = convertView.findViewById(R.id.tv_time0);

            holder.frame1 = convertView.findViewById(R.id.fl1);
            holder.image1 = convertView.findViewById(R.id.sdv1);
            holder.playIcon1 = convertView.findViewById(R.id.iv_video_play1);
            holder.checkBox1 = convertView.findViewById(R.id.cb_status1);
            holder.sizeText1 = convertView.findViewById(R.id.tv_size1);
            holder.timeText1 = convertView.findViewById(R.id.tv_time1);

            holder.frame2 = convertView.findViewById(R.id.fl2);
            holder.image2 = convertView.findViewById(R.id.sdv2);
            holder.playIcon2 = convertView.findViewById(R.id.iv_video_play2);
            holder.checkBox2 = convertView.findViewById(R.id.cb_status2);
            holder.sizeText2 = convertView.findViewById(R.id.tv_size2);
            holder.timeText2 = convertView.findViewById(R.id.tv_time2);

            // The default image is set only when the row is first inflated. In voice mode no
            // per-bind image load replaces it.
            if (voiceMode) {
                showDefaultImage(holder.image0);
                showDefaultImage(holder.image1);
                showDefaultImage(holder.image2);
            }
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Every binding step below runs on each call, because a recycled row may have last shown
        // other items or a hidden slot.
        if (itemArray[0] != null) {
            holder.frame0.setVisibility(View.VISIBLE);
            holder.sizeText0.setText(FormatUtils.formatFileSize(itemArray[0].size));
            // The checkbox carries its item under R.id.item_index, so the shared onClick can tell
            // which item was tapped.
            holder.checkBox0.setTag(R.id.item_index, itemArray[0]);
            holder.checkBox0.setOnClickListener(this);
            if (itemArray[0].selected) {
                holder.checkBox0.setSelected(true);
            } else {
                holder.checkBox0.setSelected(false);
            }
            // The same text view shows the item date in voice mode and the export status
            // otherwise.
            if (voiceMode) {
                holder.timeText0.setVisibility(View.VISIBLE);
                holder.timeText0.setText(DateUtils.long2DateSimple(itemArray[0].time));
            } else {
                bindExportStatus(holder.timeText0, itemArray[0]);

                // Only non-voice tiles get a tap-to-open listener and a thumbnail load.
                holder.frame0.setTag(R.id.item_index, itemArray[0]);
                holder.frame0.setOnClickListener(createOpenListener());

                Glide.with(activity)
                        .load("file://" + itemArray[0].path)
                        .apply(new RequestOptions().placeholder(R.mipmap.image_item_griw_default).error(R.mipmap.image_item_griw_default).centerCrop())
                        .into(holder.image0);
            }

            // The play icon depends only on the path ending in "mp4" (case-sensitive), not on
            // voiceMode.
            if (itemArray[0].path.endsWith("mp4")) {
                holder.playIcon0.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon0.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the tiles before it stay
            // the same width and position.
            holder.frame0.setVisibility(View.INVISIBLE);
        }

        // The second slot repeats the first slot's steps for item 3r + 1.
        if (itemArray[1] != null) {
            holder.frame1.setVisibility(View.VISIBLE);
            holder.sizeText1.setText(FormatUtils.formatFileSize(itemArray[1].size));
            holder.checkBox1.setTag(R.id.item_index, itemArray[1]);
            holder.checkBox1.setOnClickListener(this);
            if (itemArray[1].selected) {
                holder.checkBox1.setSelected(true);
            } else {
                holder.checkBox1.setSelected(false);
            }
            if (voiceMode) {
                holder.timeText1.setVisibility(View.VISIBLE);
                holder.timeText1.setText(DateUtils.long2DateSimple(itemArray[1].time));
            } else {
                bindExportStatus(holder.timeText1, itemArray[1]);

                holder.frame1.setTag(R.id.item_index, itemArray[1]);
                holder.frame1.setOnClickListener(createOpenListener());

                Glide.with(activity)
                        .load("file://" + itemArray[1].path)
                        .apply(new RequestOptions().placeholder(R.mipmap.image_item_griw_default).error(R.mipmap.image_item_griw_default).centerCrop())
                        .into(holder.image1);
            }
            if (itemArray[1].path.endsWith("mp4")) {
                holder.playIcon1.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon1.setVisibility(View.GONE);
            }
        } else {
            holder.frame1.setVisibility(View.INVISIBLE);
        }

        // The third slot repeats them for item 3r + 2.
        if (itemArray[2] != null) {
            holder.frame2.setVisibility(View.VISIBLE);
            holder.sizeText2.setText(FormatUtils.formatFileSize(itemArray[2].size));
            holder.checkBox2.setTag(R.id.item_index, itemArray[2]);
            holder.checkBox2.setOnClickListener(this);
            if (itemArray[2].selected) {
                holder.checkBox2.setSelected(true);
            } else {
                holder.checkBox2.setSelected(false);
            }
            if (voiceMode) {
                holder.timeText2.setVisibility(View.VISIBLE);
                holder.timeText2.setText(DateUtils.long2DateSimple(itemArray[2].time));
            } else {
                bindExportStatus(holder.timeText2, itemArray[2]);
                holder.frame2.setTag(R.id.item_index, itemArray[2]);
                holder.frame2.setOnClickListener(createOpenListener());

                Glide.with(activity)
                        .load("file://" + itemArray[2].path)
                        .apply(new RequestOptions().placeholder(R.mipmap.image_item_griw_default).error(R.mipmap.image_item_griw_default).centerCrop())
                        .into(holder.image2);
            }
            if (itemArray[2].path.endsWith("mp4")) {
                holder.playIcon2.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon2.setVisibility(View.GONE);
            }
        } else {
            holder.frame2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Sets every style property in both visible branches because the text view may be recycled
     * from a tile in the other state.
     */
    private void bindExportStatus(TextView exportText, CleanItem item) {
        if (null == exportText || null == item) {
            return;
        }
        int exportStatus = item.getExportStatus();
        // 1 = exported, 2 = export failed
        if (exportStatus == 1) {
            exportText.setVisibility(View.VISIBLE);
            exportText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            exportText.setTextColor(Color.WHITE);
            exportText.setText(R.string.has_export);
            // setPadding takes raw pixels, so this padding does not scale with screen density.
            exportText.setPadding(4, 2, 4, 2);
            exportText.setBackgroundColor(resources.getColor(R.color.wechat_export_success_bg));
        } else if (exportStatus == 2) {
            exportText.setVisibility(View.VISIBLE);
            exportText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            exportText.setTextColor(Color.WHITE);
            exportText.setPadding(4, 2, 4, 2);
            exportText.setText(R.string.export_fail);
            exportText.setBackgroundColor(resources.getColor(R.color.wechat_export_fail_bg));
        } else {
            // Any status other than 1 or 2 hides the label.
            exportText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as a whole; taps are handled by the per-tile frame and
        // checkbox listeners.
        return false;
    }

    /**
     * Shared by all tile checkboxes; it finds the item through the tag set during binding.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        Object obj = v.getTag(R.id.item_index);
        // Views without a CleanItem tag are ignored, so a click with no bound item changes
        // nothing.
        if (obj != null && obj instanceof CleanItem) {
            CleanItem item = (CleanItem) obj;
            selectionController.toggleItem(item);
            // Redraws so the tile checkbox and the group header's all-selected state both show the
            // toggle.
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the voice image as both the request and the placeholder, and falls back to the grid
     * default image only on error.
     */
    private void showDefaultImage(ImageView imageView) {
        if (null == imageView) {
            return;
        }
        Glide.with(activity).load(R.mipmap.voice_default)
                .apply(new RequestOptions().placeholder(R.mipmap.voice_default).error(R.mipmap.image_item_griw_default).centerCrop())
                .into(imageView);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Stores the state so the next getGroupView draws the down arrow.
        FileGroup fileGroup = getGroupItem(groupPosition);
        if (fileGroup != null) {
            fileGroup.setExpand(true);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Stores the state so the next getGroupView draws the up arrow.
        FileGroup group = getGroupItem(groupPosition);
        if (group != null) {
            group.setExpand(false);
        }
    }

    /**
     * Each bind gets a new listener, which reads the item from the clicked view's tag at tap time.
     */
    private View.OnClickListener createOpenListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                Object itemObj = v.getTag(R.id.item_index);
                if (itemObj == null || !(itemObj instanceof CleanItem)) {
                    return;
                }
                CleanItem item = (CleanItem) itemObj;

                String filePath = item.path;
                Logger.d(filePath);
                File file = new File(filePath);
                // Nothing opens when the path is empty or the file no longer exists on disk.
                if (TextUtils.isEmpty(filePath) || !file.exists()) {
                    return;
                }

                // The type is chosen by a case-sensitive "mp4" suffix, the same test that decides
                // whether the play icon shows.
                if (filePath.endsWith("mp4")) {
                    Intent intent;
                    Uri uri;
                    intent = new Intent();
                    uri = PhotoUtils.getUriForFile(activity, file);
                    Logger.d(uri.getPath());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "video/*");
                    activity.startActivity(intent);
                } else {
                    // Paths without the suffix go to PicDetailActivity, which receives the path as
                    // "extra_path".
                    Intent intent = new Intent(AppContextHolder.getContext(), PicDetailActivity.class);
                    intent.putExtra("extra_path", filePath);
                    activity.startActivity(intent);
                }
            }
        };
    }

    /**
     * Caches the header's child views in the view tag so that recycling skips the lookups.
     */
    static class GroupViewHolder {
        public TextView timeText;
        public TextView sizeText;
        public ImageView checkBox;
    }

    /**
     * Holds the views of the three tiles, grouped by the slot suffix 0, 1 or 2.
     */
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
}
