package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks to activity.onViewClicked. The debouncing base class drops repeat taps that come
 * in quick succession.
 */
class ChooseAlbumClickListener2 extends DebouncingOnClickListener {
    final ChooseAlbumActivity_ViewBinding binding;

    final ChooseAlbumActivity activity;

    ChooseAlbumClickListener2(ChooseAlbumActivity_ViewBinding binding, ChooseAlbumActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
