/*
 * Touch listener for LocationMapPopup's content view that dismisses the popup when a touch ends
 * above the top of the layout_top view; it consumes every touch it receives.
 */
package com.caldanor.lovehealthy.view.popup;

import android.view.MotionEvent;
import android.view.View;

import com.caldanor.lovehealthy.R;

class LocationMapTouchListener implements View.OnTouchListener {

    final LocationMapPopup popup;

    LocationMapTouchListener(LocationMapPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int height = popup.contentView.findViewById(R.id.layout_top).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popup.dismiss();
            }
        }
        return true;
    }
}
