/*
 * Passes debounced clicks from the face/phone login binding to FacePhoneLoginActivity.viewClick.
 * ButterKnife's base class discards rapid repeat clicks before they arrive.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FacePhoneLoginViewClickListener extends DebouncingOnClickListener {

	final FacePhoneLoginActivity_ViewBinding binding;
	final FacePhoneLoginActivity activity;

	FacePhoneLoginViewClickListener(
			FacePhoneLoginActivity_ViewBinding binding,
			FacePhoneLoginActivity activity) {
		this.binding = binding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.viewClick(view);
	}
}
