/*
 * Wires a photo-picking fragment's views to its fields and click handlers, then undoes that. The
 * constructor looks each id up in the inflated source view and stores the count, finish, grid and
 * preview views on the fragment. It attaches a listener object, built from this binding and the
 * fragment, to finish, preview, back, cancel and the grid's items. Every view that gets a listener
 * is also kept here so unbind can detach it, and unbind may run only once, after the constructor.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class ChoosePhotoFragment_ViewBinding implements Unbinder {
  private ChoosePhotoFragment target;

  private View previewView;

  private View backView;

  private View cancelView;

  @UiThread
  public ChoosePhotoFragment_ViewBinding(final ChoosePhotoFragment target, View source) {
    this.target = target;

    target.tvChooseNum = Utils.findRequiredViewAsType(source, R.id.tv_choose_num, "field 'tvChooseNum'", TextView.class);
    // One lookup serves both the field and the listener: the same View is cast for the fragment
    // and kept in finishView.
    View view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    this.finishView = view;
    view.setOnClickListener(new ChoosePhotoFinishClickListener(this,target));
    View view1 = Utils.findRequiredView(source, R.id.gv_photos, "field 'photoGv' and method 'onItemClicked'");
    target.photoGv = Utils.castView(view1, R.id.gv_photos, "field 'photoGv'", GridView.class);
    this.photoGridView = view1;
    ((AdapterView<?>)view1).setOnItemClickListener(new ChoosePhotoItemClickListener(this,target));
    view1 = Utils.findRequiredView(source, R.id.tv_preview, "field 'tvPreview' and method 'onViewClicked'");
    target.tvPreview = Utils.castView(view1, R.id.tv_preview, "field 'tvPreview'", TextView.class);
    this.previewView = view1;
    view1.setOnClickListener(new ChoosePhotoPreviewClickListener(this,target));

    // Back and cancel get no fragment field; they are held only here so their listeners can be
    // cleared later.
    view1 = Utils.findRequiredView(source, R.id.top_back, "method 'onViewClicked'");
    this.backView = view1;
    view1.setOnClickListener(new ChoosePhotoBackClickListener(this,target));
    view1 = Utils.findRequiredView(source, R.id.top_cancel, "method 'onViewClicked'");
    this.cancelView = view1;
    view1.setOnClickListener(new ChoosePhotoCancelClickListener(this,target));
  }
  private View finishView;
  private View photoGridView;
  @Override
  @CallSuper
  public void unbind() {
    ChoosePhotoFragment target = this.target;
    // target doubles as the bound flag, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChooseNum = null;
    target.tvFinish = null;
    target.photoGv = null;
    target.tvPreview = null;
    // Detaching the listeners drops the views' references to listener objects that hold the
    // fragment.
    finishView.setOnClickListener(null);
    finishView = null;
    ((AdapterView<?>)photoGridView).setOnItemClickListener(null);
    photoGridView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
