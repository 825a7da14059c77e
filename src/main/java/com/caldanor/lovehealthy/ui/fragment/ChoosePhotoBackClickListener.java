/*
 * Passes a debounced click to ChoosePhotoFragment.onViewClicked together with the view, which the
 * fragment needs to tell which control was tapped.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChoosePhotoBackClickListener extends DebouncingOnClickListener {
    final ChoosePhotoFragment_ViewBinding binding;
    final ChoosePhotoFragment fragment;

    ChoosePhotoBackClickListener(ChoosePhotoFragment_ViewBinding binding, ChoosePhotoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The debouncing parent drops repeat taps before this method runs.
        fragment.onViewClicked(view);
    }
}
