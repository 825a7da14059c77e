/*
 * Clickable span on the login screen that opens the child agreement page in WebViewActivity. The
 * page address is passed in a Bundle under the "url" key.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Opens the child agreement page.
 */
class ChildAgreementSpan extends ClickableSpan {

	final FacePhoneLoginActivity activity;

	ChildAgreementSpan(FacePhoneLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(@NonNull View widget) {
		// Taps are ignored while the activity's loading flag is set, so nothing navigates away
		// mid-load.
		if( activity.loading ) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("url", "https://portal.example/static_file/childagree.html");
		activity.navigateWithBundle(WebViewActivity.class, bundle);
	}
}
