/*
 * Keeps a scroll indicator in step with a horizontally scrolling RecyclerView. On every scroll
 * event it stores the current horizontal offset in the HomePageAdapter's indicatorOffset field. It
 * then passes that offset, together with the adapter's indicatorRange and screenWidth, to the
 * indicator.
 */
package com.caldanor.lovehealthy.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.lovehealthy.view.ScrollIndicatorView;

// 将列表的横向滚动偏移同步到滚动指示器
class HomePageScrollListener extends RecyclerView.OnScrollListener {
    final HomePageAdapter adapter;
    final ScrollIndicatorView indicator;
    
    HomePageScrollListener(HomePageAdapter adapter, ScrollIndicatorView indicator) {
        this.adapter = adapter;
        this.indicator = indicator;
    }
    
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        adapter.indicatorOffset = recyclerView.computeHorizontalScrollOffset();
        indicator.setScrollPosition(adapter.indicatorRange, adapter.screenWidth, adapter.indicatorOffset);
    }
}
