/*
 * Turns a click on a warning row into an item-click callback that carries the row's position.
 */
package com.cynenix.micms.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final WarnListAdapter.WarnViewHolder holder;
    final WarnListAdapter.OnItemClickListener listener;

    ItemClickListener(WarnListAdapter.WarnViewHolder viewHolder, WarnListAdapter.OnItemClickListener clickListener) {
        holder = viewHolder;
        listener = clickListener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The position is read when the click happens, not when the row was bound.
            listener.onItemClick(holder.getAdapterPosition());
        }
    }
}
