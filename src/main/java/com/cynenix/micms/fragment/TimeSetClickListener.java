/*
 * Handles the confirm button: after validateTime accepts the entry, it sends an Intent holding the
 * confirmed flag and startTime in seconds to timeSetCallback, which must be set beforehand, then
 * closes the dialog.
 */
package com.cynenix.micms.fragment;

import android.content.Intent;
import android.view.View;

class TimeSetClickListener implements View.OnClickListener{
    final DFragmentWaveTimeSet waveFragment;

    TimeSetClickListener(DFragmentWaveTimeSet waveFragment) {
        this.waveFragment = waveFragment;
    }

    @Override
    public void onClick(View v) {
        if(waveFragment.validateTime()){
            waveFragment.confirmed=true;
            Intent intent=new Intent();
            intent.putExtra("dialog_fragment_confirmed",waveFragment.confirmed);
            intent.putExtra("start_time",waveFragment.startTime);
            waveFragment.timeSetCallback.handleIntent(intent);
            waveFragment.dismiss();


        }
    }
}
