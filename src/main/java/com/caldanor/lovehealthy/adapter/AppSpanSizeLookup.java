/*
 * Gives header rows the grid's full span count and every other row a single span.
 */
package com.caldanor.lovehealthy.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class AppSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final AllAppAdapter adapter;
    final RecyclerView recyclerView;
    final GridLayoutManager layoutManager;

    AppSpanSizeLookup(AllAppAdapter adapter, RecyclerView recyclerView, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // The view type comes from whatever adapter the RecyclerView holds now, while the header
        // test uses the stored adapter; with 4 spans a header gets 4 and an entry gets 1.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int viewType = adapter.getItemViewType(position);
        return (this.adapter.isHeaderViewType(viewType)) ? layoutManager.getSpanCount() : 1;
    }
}
