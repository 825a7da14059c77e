/*
 * Key listener that closes the given popup when Back is pressed down while it is showing and
 * consumes that event; other key events, and Back while hidden, return false and pass on.
 */
package com.cynenix.micms.draw;

import android.view.KeyEvent;
import android.view.View;

class DismissKeyListener implements View.OnKeyListener {

    final EcgPopupWindow popup;

    DismissKeyListener(EcgPopupWindow popupWindow) {
        popup = popupWindow;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (popup.isShowing()) {
                popup.dismiss();
                return true;
            }
        }
        return false;
    }
}
