/*
 * Click listener for the popup's cancel button; it dismisses the LocationMapPopup it was given.
 */
package com.caldanor.lovehealthy.view.popup;

import android.view.View;

class LocationMapCancelListener implements View.OnClickListener {

    final LocationMapPopup popup;

    LocationMapCancelListener(LocationMapPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
