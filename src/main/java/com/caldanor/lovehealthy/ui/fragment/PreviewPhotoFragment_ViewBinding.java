/*
 * Binds PreviewPhotoFragment's bottomNum, previewViewpager and topCheck fields to views found
 * under the source view. It attaches click listeners to the pager, check box, back, finish and
 * bottom-layout views, plus a page-change listener on the pager, each built from this binding and
 * the target fragment. unbind nulls those fields and detaches every listener set here. It may run
 * once; a second call throws IllegalStateException.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class PreviewPhotoFragment_ViewBinding implements Unbinder {
  private PreviewPhotoFragment target;

  /**
   * Views are kept so unbind can clear the listeners set on them after the fragment fields are
   * nulled.
   */
  private View previewViewpagerView;

  /**
   * The exact listener instance is kept because removeOnPageChangeListener removes only the object
   * that was added.
   */
  private ViewPager.OnPageChangeListener preview_viewpagerViewPagerOnPageChangeListener;

  private View topCheckView;

  private View topBackView;

  private View bottomFinishView;

  private View bottomLayoutView;

  @UiThread
  public PreviewPhotoFragment_ViewBinding(final PreviewPhotoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    target.bottomNum = Utils.findRequiredViewAsType(source, R.id.bottom_num, "field 'bottomNum'", TextView.class);
    // The pager is looked up once and gets both a click listener and a page-change listener.
    view = Utils.findRequiredView(source, R.id.preview_viewpager, "field 'previewViewpager', method 'onViewClicked', method 'onPageSelected', method 'onPageStateChanged', and method 'onPageStateChanged'");
    target.previewViewpager = Utils.castView(view, R.id.preview_viewpager, "field 'previewViewpager'", ViewPager.class);
    previewViewpagerView = view;
    view.setOnClickListener(new PreviewPhotoClickListener(this, target));
    preview_viewpagerViewPagerOnPageChangeListener = new PreviewPageChangeListener(this, target);
    ((ViewPager) view).addOnPageChangeListener(preview_viewpagerViewPagerOnPageChangeListener);
    view = Utils.findRequiredView(source, R.id.top_check, "field 'topCheck' and method 'onViewClicked'");
    target.topCheck = Utils.castView(view, R.id.top_check, "field 'topCheck'", CheckBox.class);
    topCheckView = view;
    // The check box and the finish view both get a PreviewPhotoFirstClickListener, each as its own
    // instance.
    view.setOnClickListener(new PreviewPhotoFirstClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.top_back, "method 'onViewClicked'");
    topBackView = view;
    // The back view and the bottom layout both get a PreviewPhotoSecondClickListener.
    view.setOnClickListener(new PreviewPhotoSecondClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bottom_finish, "method 'onViewClicked'");
    bottomFinishView = view;
    view.setOnClickListener(new PreviewPhotoFirstClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bottom_layout, "method 'onViewClicked'");
    bottomLayoutView = view;
    view.setOnClickListener(new PreviewPhotoSecondClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewPhotoFragment target = this.target;
    // A null target means unbind already ran. The field is cleared before any other work, so a
    // repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNum = null;
    target.previewViewpager = null;
    target.topCheck = null;

    previewViewpagerView.setOnClickListener(null);
    ((ViewPager) previewViewpagerView).removeOnPageChangeListener(preview_viewpagerViewPagerOnPageChangeListener);
    preview_viewpagerViewPagerOnPageChangeListener = null;
    previewViewpagerView = null;
    topCheckView.setOnClickListener(null);
    topCheckView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    bottomFinishView.setOnClickListener(null);
    bottomFinishView = null;
    bottomLayoutView.setOnClickListener(null);
    bottomLayoutView = null;
  }
}
