/*
 * While a swipe refresh runs, consumes the list's own touch events so it cannot scroll; otherwise
 * the events are handled as usual.
 */
package com.cynenix.micms.fragment;

import android.view.MotionEvent;
import android.view.View;

class WarnListTouchListener implements View.OnTouchListener{
    final WarnListFragment fragment;

    WarnListTouchListener(WarnListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (fragment.refreshLayout.isRefreshing()) {
            return true;
        }
        return false;
    }
}
