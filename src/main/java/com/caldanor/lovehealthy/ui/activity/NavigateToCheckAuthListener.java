/*
 * Click listener that opens CheckAuthenticationActivity and then finishes AuthHealthInfoActivity,
 * so Back does not return to the authorization screen.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

class NavigateToCheckAuthListener implements View.OnClickListener {

	final AuthHealthInfoActivity activity;

	NavigateToCheckAuthListener(AuthHealthInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.navigateTo(CheckAuthenticationActivity.class);
		activity.finish();
	}
}
