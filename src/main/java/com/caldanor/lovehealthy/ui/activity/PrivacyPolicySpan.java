/*
 * Clickable span on the login screen that opens the privacy policy page in WebViewActivity. The
 * page address is passed in a Bundle under the "url" key.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Opens the privacy policy page.
 */
class PrivacyPolicySpan extends ClickableSpan {

	final FacePhoneLoginActivity activity;

	PrivacyPolicySpan(FacePhoneLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(@NonNull View widget) {
		// Taps do nothing while the activity's loading flag is set, so navigation cannot start
		// mid-load.
		if( activity.loading ) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", "https://portal.example/privpoli/index.html");
		activity.navigateWithBundle(WebViewActivity.class, bundle);
	}
}
