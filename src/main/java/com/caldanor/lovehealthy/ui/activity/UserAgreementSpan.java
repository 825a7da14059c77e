/*
 * Clickable span on the login screen that opens the user agreement page in WebViewActivity. The
 * page address is passed in a Bundle under the "url" key.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Opens the user agreement page.
 */
class UserAgreementSpan extends ClickableSpan {

	final FacePhoneLoginActivity activity;

	UserAgreementSpan(FacePhoneLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(@NonNull View widget) {
		// Taps are ignored while the activity's loading flag is set, so navigation cannot begin
		// mid-load.
		if( activity.loading ) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", "https://portal.example/useragre/index.html");
		activity.navigateWithBundle(WebViewActivity.class, bundle);
	}
}
