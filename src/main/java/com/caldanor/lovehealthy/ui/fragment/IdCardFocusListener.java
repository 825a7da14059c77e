/*
 * Swaps the underline drawn under RealAuthFragment's ID card field as focus changes: the yellow
 * line while the field has focus, the gray line once focus leaves.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import com.caldanor.lovehealthy.R;

class IdCardFocusListener implements View.OnFocusChangeListener {
  final RealAuthFragment fragment;

    IdCardFocusListener(RealAuthFragment realAuthFragment) {
        this.fragment = realAuthFragment;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // z is true when focus is gained.
        if (z) {
            fragment.idCardEt.setBackground(fragment.getResources().getDrawable(R.drawable.bottom_yellow_line));
        } else {
            fragment.idCardEt.setBackground(fragment.getResources().getDrawable(R.drawable.bottom_gray_line));
        }
    }
}
