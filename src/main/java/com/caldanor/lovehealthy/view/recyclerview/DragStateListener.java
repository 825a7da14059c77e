/*
 * Callbacks a view holder implements to react when a drag starts and ends.
 */
package com.caldanor.lovehealthy.view.recyclerview;

// 监听RecyclerView是否处于拖拽状态
public interface DragStateListener {
    void onDragStarted();

    void onDragEnded();
}
