/*
 * Feeds a RecyclerView grid that mixes header rows (view type 0) and app entrance cells (view type
 * 1), all taken from one list of AppEntranceBean whose getTemplateType picks the type. When
 * attached to a GridLayoutManager it installs AppSpanSizeLookup, so headers fill a whole row while
 * entries take one span each. Entry clicks go through AppItemClickListener to the
 * OnItemClickListener given to setItemClickListener. setItems replaces the list and setEditMode
 * switches the edit look, and both rebind every row.
 */
package com.caldanor.lovehealthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.util.ScreenUtils;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.AppEntranceBean;

import java.util.ArrayList;

public class AllAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * paddingDp and columnCount are read only by the itemWidth sum in the constructor, so changing
     * them later has no effect.
     */
    private int paddingDp = 0;
    private float columnCount = 4;
    private Context context;
    private int itemWidth;
    private ArrayList<AppEntranceBean> items = new ArrayList<>();
    private boolean editMode;

    public AllAppAdapter(Context context) {
        this.context = context;
        // Computed once: the value MyApplication reports from getDeviceHeight, less paddingDp in
        // pixels, divided by columnCount. With padding 0 and 4 columns, a value of 1920 gives 480
        // pixels per entry.
        itemWidth = (int) ((MyApplication.getInstance().getDeviceHeight() - ScreenUtils.dpToPx(paddingDp)) / columnCount);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null bean maps to -1 instead of throwing; any other value comes straight from the
        // bean's template type.
        AppEntranceBean bean = items.get(position);
        if (bean != null) {
            return bean.getTemplateType();
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Only a GridLayoutManager gets the lookup; with any other layout manager nothing is
            // installed.
            gridManager.setSpanSizeLookup(new AppSpanSizeLookup(this, recyclerView, gridManager));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 final int position) {
        AppEntranceBean bean = items.get(position);

        int type = getItemViewType(position);
        // Type 1 is an app entrance cell; the instanceof check skips binding when the holder does
        // not match the type.
        if (type == 1) {
            if (holder instanceof AppEntranceHolder) {
                // Each bind forces the cell to itemWidth wide with wrapped height, replacing
                // whatever layout params the inflated view had.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(params);
                AppEntranceHolder entranceHolder = ((AppEntranceHolder) holder);
                if (bean != null) {
                    String title = "";
                    if (!StringUtils.isEmpty(bean.getTitle())) {
                        title = bean.getTitle();
                    }
                    // Titles whose StringUtils.getTextLength is over 4 drop to 11sp; a null or
                    // empty title becomes "" and gets 12sp.
                    if (StringUtils.getTextLength(title) > 4) {
                        entranceHolder.title.setTextSize(11);
                    } else {
                        entranceHolder.title.setTextSize(12);
                    }
                    entranceHolder.title.setText(title);
                    // Remote entries pass getImage to the loader with a square placeholder; local
                    // entries treat getImage as the name of a drawable resource.
                    if (!bean.isLocal()) {
                        ImageLoader.loadWithPlaceholder(context,
                                bean.getImage(),
                                R.drawable.default_square_icon,
                                entranceHolder.icon);
                    } else {
                        // getIdentifier returns 0 when this package has no drawable of that name.
                        int resId = context.getResources().getIdentifier(bean.getImage(),
                                "drawable", context.getPackageName());
                        ImageLoader.loadResId(context,
                                resId,
                                entranceHolder.icon);
                    }
                    if (editMode) {
                        entranceHolder.container.setBackgroundResource(R.drawable.gray_round_corner_shape_bg);
                    } else {
                        entranceHolder.container.setBackgroundResource(R.color.color_white);
                    }
                    // The add button shows only in edit mode for entries not yet added; both
                    // branches set it, so a recycled holder does not keep a stale state.
                    if (!editMode || bean.isAdded()) {
                        entranceHolder.addButton.setVisibility(View.GONE);
                    } else {
                        entranceHolder.addButton.setVisibility(View.VISIBLE);
                        entranceHolder.addButton.setImageResource(R.drawable.add_app_icon);
                    }
                    holder.itemView.setTag(bean);
                    // The listener captures this bind's position and bean, so it reports the
                    // position the row had when it was last bound.
                    holder.itemView.setOnClickListener(new AppItemClickListener(this, position, bean));
                }
            }
        } else if (type == 0) {
            // Type 0 is a header row that shows the bean's getNam, or "" when that is empty.
            if (holder instanceof HeaderHolder) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                if (bean != null) {
                    String name = bean.getNam();
                    if (StringUtils.isEmpty(name)) {
                        name = "";
                    }
                    headerHolder.title.setText(name);
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        // Type 0 inflates the header layout and type 1 the entrance layout; any other type returns
        // null.
        if (viewType == 0) {
            View header = LayoutInflater.from(context).inflate(R.layout.grid_item_header, parent, false);
            return new HeaderHolder(header);
        } else if (viewType == 1) {
            View item = LayoutInflater.from(context).inflate(R.layout.grid_item_app_entrace, parent, false);
            return new AppEntranceHolder(item);
        }

        return null;
    }

    /**
     * Clears the adapter's own list and copies into it, so later changes to the caller's list are
     * not seen; a null argument makes addAll throw NullPointerException.
     */
    public void setItems(ArrayList<AppEntranceBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row, so backgrounds and add buttons follow the new mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Package-private so AppItemClickListener can read it at click time; while it is null, clicks
     * are ignored.
     */
    OnItemClickListener itemClickListener;

    final boolean isHeaderViewType(int viewType) {
        return viewType == 0;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_header_title);
        }
    }

    public class AppEntranceHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;
        ImageView addButton;
        RelativeLayout container;


        public AppEntranceHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_function_name);
            icon = itemView.findViewById(R.id.iv_function_icon);
            addButton = itemView.findViewById(R.id.add_or_delete_btn);
            container = itemView.findViewById(R.id.rl_item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AllAppAdapter adapter, int position, AppEntranceBean item);
    }
}
