/*
 * Debounced click listener that passes each click it receives to ChooseAlbumActivity's
 * onViewClicked. It keeps the binding and activity it was built with.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChooseAlbumCancelClickListener extends DebouncingOnClickListener {
    final ChooseAlbumActivity_ViewBinding binding;

    final ChooseAlbumActivity activity;

    ChooseAlbumCancelClickListener(ChooseAlbumActivity_ViewBinding binding, ChooseAlbumActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
