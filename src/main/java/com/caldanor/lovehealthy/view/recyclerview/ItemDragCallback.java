/*
 * ItemTouchHelper callback that allows items to be reordered and, in list layouts, swiped, and
 * passes the resulting positions to an ItemDragListener. Holders that implement DragStateListener
 * are told in onSelectedChanged when a drag or swipe starts, and in clearView when it ends.
 * Long-press drag and item view swipe are both off, so a gesture begins only when the code that
 * owns the ItemTouchHelper starts it.
 */
package com.caldanor.lovehealthy.view.recyclerview;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemDragCallback extends ItemTouchHelper.Callback {
    //监听RecyclerView滑动、拖拽情况
    private ItemDragListener listener;

    public ItemDragCallback(ItemDragListener listener) {
        this.listener = listener;
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener)viewHolder).onDragEnded();
        }
    }

    /**
     * Grid and staggered grid layouts drag in all four directions with swipe off; any other layout
     * manager, including a null one, drags only up and down and swipes toward start or end.
     */
    @Override
    public int getMovementFlags(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder) {
        //设置item可拖拽的方向
        int dragFlags, swipeFlags;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);

    }

    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    //拖动排序时回调
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        //如果两个item不是同一个类型，我们让他不可以拖动
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            // A move across view types is refused, so ItemTouchHelper leaves the dragged item
            // where it is and the listener is not called.
            return false;
        }
        //回调listener的onItemMoved方法
        listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the item now sits at the target position.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, swipe as well as drag, triggers onDragStarted; the matching
        // onDragEnded comes from clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DragStateListener) {
                ((DragStateListener)viewHolder).onDragStarted();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Only the swiped item's adapter position is passed on; the swipe direction i is not used.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        //回调listener的onItemSwiped方法
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    /**
     * 返回false，不让ItemTouchHelper管理滑动
     * 这里注意：要调用ItemTouchHelper的滑动操作，还需要调用startSwipe方法
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * 返回false，不让ItemTouchHelper管理拖拽
     * 这里注意：要调用ItemTouchHelper的拖拽操作，还需要调用startDrag方法
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
