/*
 * Adapts ViewPager page-change callbacks to PreviewPhotoFragment. A selection goes to
 * onPageSelected. Scroll progress and scroll-state changes both go to onPageStateChanged and are
 * told apart only by overload: three arguments versus a single int state.
 */
package com.caldanor.lovehealthy.ui.fragment;

import androidx.viewpager.widget.ViewPager;

/**
 * Page changes of the preview pager, forwarded to the fragment's onPageSelected and
 * onPageStateChanged methods.
 */
class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
  final PreviewPhotoFragment_ViewBinding binding;

  final PreviewPhotoFragment target;

  PreviewPageChangeListener(PreviewPhotoFragment_ViewBinding binding, PreviewPhotoFragment target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    target.onPageStateChanged(position, positionOffset, positionOffsetPixels);
  }

  @Override
  public void onPageSelected(int position) {
    target.onPageSelected(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // state is one of ViewPager's SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or
    // SCROLL_STATE_SETTLING constants.
    target.onPageStateChanged(state);
  }
}
