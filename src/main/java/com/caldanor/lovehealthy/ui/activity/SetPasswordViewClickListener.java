/*
 * Sends debounced view clicks bound on the set-password screen to SetPasswordActivity.viewClick.
 * Quick repeat taps are swallowed by ButterKnife's debouncing base class.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetPasswordViewClickListener extends DebouncingOnClickListener {

	final SetPasswordActivity_ViewBinding binding;
	final SetPasswordActivity activity;

	SetPasswordViewClickListener(SetPasswordActivity_ViewBinding binding,
								 SetPasswordActivity activity) {
		this.binding = binding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.viewClick(view);
	}
}
