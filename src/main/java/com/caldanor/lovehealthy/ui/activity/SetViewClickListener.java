/*
 * Passes debounced clicks from the settings binding to SetActivity.onViewClicked. ButterKnife's
 * base class drops rapid repeat clicks before the handler runs.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetViewClickListener extends DebouncingOnClickListener {

	final SetActivity_ViewBinding binding;
	final SetActivity activity;

	SetViewClickListener(SetActivity_ViewBinding binding,
						 SetActivity activity) {
		this.binding = binding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onViewClicked(view);
	}
}
