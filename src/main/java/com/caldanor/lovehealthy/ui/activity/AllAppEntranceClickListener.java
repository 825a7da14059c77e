/*
 * Passes each debounced click on a bound view of the all-app entrance screen to
 * AllAppEntranceActivity.viewClick. ButterKnife's debouncing base drops rapid repeat clicks before
 * doClick runs.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AllAppEntranceClickListener extends DebouncingOnClickListener {

	final AllAppEntranceActivity_ViewBinding binding;
	final AllAppEntranceActivity activity;

	AllAppEntranceClickListener(
			AllAppEntranceActivity_ViewBinding binding,
			AllAppEntranceActivity activity) {
		this.binding = binding;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		// The activity receives the clicked view and can branch on its id.
		activity.viewClick(view);
	}
}
