package com.caldanor.lovehealthy.view.recyclerview;

/**
 * Implementations move their own data; ItemDragCallback only reports adapter positions.
 */
public interface ItemDragListener {
    /**
     * 拖拽过程中，数据所在位置改变后回调
     *
     * @param oldPosition 旧的位置
     * @param newPosition 新的位置
     */
    void onItemMoved(int oldPosition, int newPosition);

    /**
     * 滑动后回调
     */
    void onItemSwiped(int position);
}
