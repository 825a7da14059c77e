/*
 * Plain item-click listener that passes the parent, row view, position and id unchanged to
 * ChooseAlbumActivity.onItemClick; unlike the debounced click listeners, every tap is forwarded.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class ChooseAlbumItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseAlbumActivity_ViewBinding binding;
    final ChooseAlbumActivity target;

    ChooseAlbumItemClickListener(ChooseAlbumActivity_ViewBinding binding, ChooseAlbumActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.target.onItemClick(parent, view, position, id);
    }
}
