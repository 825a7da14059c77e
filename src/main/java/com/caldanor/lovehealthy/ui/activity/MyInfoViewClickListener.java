/*
 * Sends debounced view clicks bound on the MyInfo screen to MyInfoActivity.onViewClicked. Quick
 * repeat taps are swallowed by ButterKnife's debouncing base.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MyInfoViewClickListener extends DebouncingOnClickListener {

	final MyInfoActivity_ViewBinding binding;
	final MyInfoActivity activity;

	MyInfoViewClickListener(MyInfoActivity_ViewBinding binding,
							MyInfoActivity activity) {
		this.binding = binding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onViewClicked(view);
	}
}
