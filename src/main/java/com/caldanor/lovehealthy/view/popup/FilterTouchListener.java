/*
 * Touch listener for FilterPopup's content view that dismisses the popup when a touch ends below
 * the panel or to its left or right.
 */
package com.caldanor.lovehealthy.view.popup;

import android.view.MotionEvent;
import android.view.View;

/**
 * 顶部选择POPUP点击事件
 */
class FilterTouchListener implements View.OnTouchListener {

    final FilterPopup popup;

    FilterTouchListener(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 消失弹窗
        int height = popup.popupLayout.getBottom();
        int leftX = popup.popupLayout.getLeft();
        int rightX = popup.popupLayout.getRight();
        int y = (int) event.getY();
        int x = (int) event.getX();
        // Coordinates are relative to the view this listener is attached to; returning true
        // consumes every event that reaches it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y > height || x < leftX || x > rightX) {
                popup.dismiss();
            }
        }
        return true;
    }
}
