/*
 * A RecyclerView adapter that shows app entrance entries in one of two layouts, chosen by the type
 * passed to the constructor. Type 0 inflates an icon-only list item, is capped at nine rows, and
 * shows a fixed "more" icon in the ninth row. Any other type inflates a grid item with a title, an
 * edit-mode background and a remove button. In the grid, a tap goes through onAppClicked, which
 * removes the entry and reports it to the OnRemoveListener; holding and then moving hands the
 * holder to the OnHoldListener, and drag callbacks reorder the list through moveItem. Every add,
 * move and remove sets dataChanged.
 */
package com.caldanor.lovehealthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.util.StringUtils;
import com.caldanor.lovehealthy.MyApplication;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.AppEntranceBean;
import com.caldanor.lovehealthy.util.CommonUtils;
import com.caldanor.lovehealthy.view.recyclerview.CustomViewHolder;
import com.caldanor.lovehealthy.view.recyclerview.ItemDragListener;

import java.util.Collections;
import java.util.List;

public class UserCustomAppAdapter extends RecyclerView.Adapter<CustomViewHolder> implements ItemDragListener {

    private Context context;
    private List<AppEntranceBean> items;
    private int itemWidth;
    private int type;
    /**
     * Number of columns the computed width is split into: 9 for type 0 and 4 for every other type.
     */
    private float columnDivisor;
    /**
     * Amount in dp subtracted before dividing; it stays 0 for every type except 0.
     */
    private float horizontalPadding = 0;
    /**
     * Read only at bind time, so setEditMode does not refresh rows that are already bound; they
     * keep their background and button until they are bound again.
     */
    public boolean editMode;
    /**
     * Blocks a second removal once one has started; onAppClicked sets it and only setBusy clears
     * it, so the caller must call setBusy(false) before another removal is accepted.
     */
    private boolean busy = false;
    private OnRemoveListener removeListener;
    public OnHoldListener holdListener;
    /**
     * Time of the latest ACTION_DOWN on any row; all rows share it, and it is reset to 0 on up or
     * cancel.
     */
    private long lastTouchTime;
    //记录列表数据是否被修改
    private boolean dataChanged = false;


    /**
     * @param context 传递过来的context
     * @param items   传递过来的展示数据
     */
    public UserCustomAppAdapter(Context context, @Nullable List<AppEntranceBean> items, int type) {
        // The list is held by reference, so moves, adds and removals change the caller's list; a
        // null list yields zero rows in getItemCount.
        this.context = context;
        this.items = items;
        this.type = type;
        // Other types use 4 columns and no padding, e.g. a height of 1920 gives 480 per item.
        if (type == 0) {
            columnDivisor = 9;
            horizontalPadding = 20;
        } else {
            columnDivisor = 4;
        }
        // Computed once: (device height minus the padding in px) / divisor, truncated to int.
        // For example, height 1920, a padding of 60 px and divisor 9 give 206.
        itemWidth = (int) ((MyApplication.getInstance().getDeviceHeight() - ScreenUtils.dpToPx(horizontalPadding)) / columnDivisor);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        AppEntranceBean ab = items.get(position);
        // The width is the precomputed itemWidth and the height is -2, i.e. WRAP_CONTENT; this is
        // needed because the row is inflated without a parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, -2);
        holder.itemView.setLayoutParams(layoutParams);
        if (null != ab) {
            if (type == 0) {//小应用
                // When the list has more than eight entries, getItemCount stops at nine rows, so
                // index 8 is the last row and shows the "more" drawable instead of the entry's
                // image. This also happens when there are exactly nine entries.
                if (position == 8) {
                    ImageLoader.loadResId(context, context.getResources().getIdentifier
                            ("small_app_more_icon", "drawable", context.getPackageName()), holder.iconView);
                } else {
                    // Remote entries load getImage as a URL with a placeholder; local entries
                    // treat getImage as the name of a drawable resource resolved through
                    // getIdentifier.
                    if (!ab.isLocal()) {
                        ImageLoader.loadWithPlaceholder(context, ab.getImage(),
                                R.drawable.default_square_icon, holder.iconView);
                    } else {
                        ImageLoader.loadResId(context, context.getResources().getIdentifier
                                (ab.getImage(), "drawable", context.getPackageName()), holder.iconView);
                    }
                }

            } else {

                String title;
                if (!StringUtils.isEmpty(ab.getTitle())) {
                    title = ab.getTitle();
                } else {
                    title = "";
                }
                // Titles whose StringUtils.getTextLength exceeds 4 get 11sp text, others 12sp; a
                // null or empty title is shown as an empty string.
                if (StringUtils.getTextLength(title) > 4.0) {
                    holder.nameText.setTextSize(11);
                } else {
                    holder.nameText.setTextSize(12);
                }
                holder.nameText.setText(title);

                if (!ab.isLocal()) {
                    ImageLoader.loadWithPlaceholder(context, ab.getImage(),
                            R.drawable.default_square_icon, holder.iconView);
                } else {
                    ImageLoader.loadResId(context, context.getResources().getIdentifier
                                    (ab.getImage(), "drawable", context.getPackageName()),
                            holder.iconView);
                }
                //编辑状态下，修改bg
                if (editMode) {
                    holder.itemLayout.setBackgroundResource(R.drawable.gray_round_corner_shape_bg);
                } else {
                    holder.itemLayout.setBackgroundResource(R.color.color_white);
                }
                //编辑状态下，可删除的条目显示删除“-”按钮
                if (editMode && ab.isCcm()) {
                    holder.addOrDeleteButton.setVisibility(View.VISIBLE);
                    holder.addOrDeleteButton.setImageResource(R.drawable.remove_app_icon);
                } else {
                    holder.addOrDeleteButton.setVisibility(View.INVISIBLE);
                }
                // The captured position is passed on, but the removal itself uses the holder's
                // layout position, which stays correct after earlier rows have moved.
                View.OnClickListener click = v -> onAppClicked(holder, ab, position);
                holder.addOrDeleteButton.setOnClickListener(click);
                //item body与删除按钮共用同一点击处理
                holder.itemView.setOnClickListener(click);

                //处理长按拖动排序整个item点击事件拦截逻辑
                holder.itemView.setOnTouchListener((v, event) -> {
                    // Every branch returns false, so the touch is never consumed and the click
                    // listener still receives the tap.
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            lastTouchTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            long time = System.currentTimeMillis();
                            //按下时间超过阀值启动拖拽
                            if (time - lastTouchTime > 100 &&
                                    holder.itemView.getVisibility() == View.VISIBLE) {
                                if (holdListener != null) {
                                    holdListener.onHold(holder);
                                    // Each further ACTION_MOVE past the threshold calls onHold
                                    // again, because lastTouchTime is reset only on up or cancel.
                                    return false;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            lastTouchTime = 0L;
                            break;
                        default:
                            break;
                    }
                    return false;
                });
            }
        }
    }


    /**
     * 此方法用来交换list中移动前和移动后的数据
     *
     * @param from 移动item原始位置
     * @param to   移动item之后的位置
     */
    void moveItem(int from, int to) {
        // Moves by adjacent swaps so the entries in between shift one step; e.g. moving 1 to 3 in
        // [A,B,C,D] gives [A,C,D,B]. When from equals to, nothing is swapped, but dataChanged is
        // still set.
        if (from < to) {
            //这里是从头到尾交换数据
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            //这里是从尾到头交换数据
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        dataChanged = true;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        int count = items.size();
        // Caps type 0 at nine rows; the ninth is the "more" row.
        if (type == 0 && count > 8) {
            count = 9;
        }
        return count;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (type == 0) {//小应用
            // Inflated with a null parent, so the root's XML layout params are dropped;
            // onBindViewHolder supplies them.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_app_entrace, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.grid_item_app_entrace, null);
        }
        return new CustomViewHolder(view);
    }

    /**
     * Swipes are ignored; only drag moves change the data.
     */
    @Override
    public void onItemSwiped(int p) {

    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    private void onAppClicked(CustomViewHolder holder, AppEntranceBean ab, int position) {
        // Taps that CommonUtils.isNotRapidClick(0) rejects do nothing.
        if (!CommonUtils.isNotRapidClick(0)) {
            return;
        }
        // Without a remove listener a tap does nothing, and outside edit mode a tap never removes
        // anything.
        if (null != removeListener) {
            if (editMode && ab.isCcm() && !busy) {
                busy = true;
                // The item is removed before onRemove runs, so the listener sees the list without
                // it. The index passed is the row's layout position at the time of the tap.
                int removedPos = holder.getLayoutPosition();
                removeItem(holder, holder.addOrDeleteButton);
                removeListener.onRemove(this, removedPos, ab);
            }
        }
    }

    /**
     * 拖动交换数据的回调
     *
     * @param fromPosition 移动item原始位置
     * @param toPosition   移动item之后的位置
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition);
    }

    public void setRemoveListener(OnRemoveListener listener) {
        this.removeListener = listener;
    }

    /**
     * Appends at the end and notifies the last index. For type 0, rows past the ninth stay hidden
     * by getItemCount.
     */
    public void addItem(AppEntranceBean item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
        dataChanged = true;
    }

    public void setEditMode(boolean editing) {
        this.editMode = editing;
    }


    /**
     * Hides the button first because the holder is recycled for another entry. The full
     * notifyDataSetChanged after notifyItemRemoved rebinds every row so that the positions
     * captured by click listeners are refreshed.
     */
    private void removeItem(BaseViewHolder holder, ImageView addOrDeleteBtn) {
        int pos = holder.getLayoutPosition();
        addOrDeleteBtn.setVisibility(View.GONE);
        items.remove(pos);
        notifyItemRemoved(pos);
        notifyDataSetChanged();
        dataChanged = true;
    }

    /**
     * 列表数据是否被修改
     */
    public boolean isDataChanged() {
        return dataChanged;
    }

    //删除接口
    public interface OnRemoveListener {
        /**
         * Called after the item has left the list, with this adapter, the row's index before
         * removal and the removed entry.
         */
        void onRemove(RecyclerView.Adapter adapter, int index, AppEntranceBean item);
    }

    //拖动接口
    public interface OnHoldListener {
        /**
         * Receives the touched row's holder so the caller can begin dragging it.
         */
        void onHold(RecyclerView.ViewHolder vh);
    }

    public void setHoldListener(OnHoldListener listener) {
        this.holdListener = listener;
    }
}
