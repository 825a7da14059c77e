/*
 * Click listener that finishes OpenWebViewImageActivity, closing the image screen and returning to
 * the activity beneath it.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {

	final OpenWebViewImageActivity activity;

	CloseButtonClickListener(OpenWebViewImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
