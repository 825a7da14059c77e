/*
 * Sends debounced view clicks bound on the personal chat screen to
 * PersonalChatActivity.onViewClicked. Quick repeat taps are filtered out by ButterKnife's
 * debouncing base.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PersonalChatViewClickListener extends DebouncingOnClickListener {

	final PersonalChatActivity_ViewBinding binding;
	final PersonalChatActivity activity;

	PersonalChatViewClickListener(
			PersonalChatActivity_ViewBinding binding,
			PersonalChatActivity activity) {
		this.binding = binding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onViewClicked(view);
	}
}
