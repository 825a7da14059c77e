/*
 * Text watcher on a login input that updates the activity's ready flag and loginOrGetCodeLayout's
 * enabled state on every change. Only onTextChanged does any work.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the login button once the input is non-empty.
 */
class LoginInputWatcher implements TextWatcher {

	final FacePhoneLoginActivity activity;

	LoginInputWatcher(FacePhoneLoginActivity activity) {
		this.activity = activity;
	}

	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The length test decides the branch: one or more characters take it and set ready to
		// false.
		if( s != null && !s.equals("") && s.toString().length() > 0 ) {
			activity.ready = false;
			// With text present the layout is enabled only while initialized is false. For
			// example, typing "1" with initialized true leaves it disabled.
			if( !activity.initialized ) {
				activity.loginOrGetCodeLayout.setEnabled(true);
			} else {
				activity.loginOrGetCodeLayout.setEnabled(false);
			}

		} else {
			// Empty or null text sets ready to true and always disables the layout.
			activity.ready = true;
			activity.loginOrGetCodeLayout.setEnabled(false);
		}
	}

	@Override public void afterTextChanged(Editable s) { }
}
