/*
 * Opens SettingsActivity from FaceActivity's settings button through launchWithConfig, so the SDK
 * config is applied before the settings screen starts.
 */
package com.caldanor.lovehealthy.baiduface;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    final FaceActivity activity;

    SettingsClickListener(FaceActivity cxt) {
        this.activity = cxt;
    }

    @Override
    public void onClick(View v) {
        activity.launchWithConfig(SettingsActivity.class);
    }
}
