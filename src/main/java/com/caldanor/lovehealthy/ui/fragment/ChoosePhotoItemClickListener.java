/*
 * Sends list-item taps to ChoosePhotoFragment.onItemClicked and passes on only the adapter
 * position.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class ChoosePhotoItemClickListener implements AdapterView.OnItemClickListener {
    final ChoosePhotoFragment_ViewBinding binding;
    final ChoosePhotoFragment fragment;

    ChoosePhotoItemClickListener(ChoosePhotoFragment_ViewBinding binding, ChoosePhotoFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the button listeners, this listener has no debouncing, so every tap reaches the
        // fragment. The parent, the view and the row id are dropped.
        fragment.onItemClicked(position);
    }
}
