/*
 * Copies the agreement checkbox state into the activity's agreed flag on every change, so the
 * activity reads consent from that flag instead of the view.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.widget.CompoundButton;

/**
 * Keeps the agreement checkbox state on the activity.
 */
class LoginCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final FacePhoneLoginActivity activity;

	LoginCheckedChangeListener(FacePhoneLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.agreed = isChecked;
	}
}
