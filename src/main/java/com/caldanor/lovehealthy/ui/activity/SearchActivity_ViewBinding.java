/*
 * Connects a SearchActivity to its inflated views. The constructor looks up each view by id in
 * source, stores it in the matching field of the activity, and sends clicks on four of the views
 * to the activity's single onClick, which switches on the view id. The required lookups in
 * butterknife's Utils throw when a view is absent or of the wrong type, with the quoted field and
 * method names used in the message. unbind undoes this once: it nulls the activity's fields,
 * removes the click listeners and drops its own references, so a second call throws.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.view.FlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * These four references exist so unbind can detach the click listeners; history delete and
   * content delete are also activity fields, while back and close are only click targets.
   */
  private View viewToolBarBack;

  private View viewHistoryDel;

  private View viewActionClose;

  private View viewContentDel;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", LinearLayout.class);
    target.searchContentEt = Utils.findRequiredViewAsType(source, R.id.search_content_et, "field 'searchContentEt'", EditText.class);
    target.llHotSearch = Utils.findRequiredViewAsType(source, R.id.ll_hot_search, "field 'llHotSearch'", LinearLayout.class);
    target.llHisSearch = Utils.findRequiredViewAsType(source, R.id.ll_history_search, "field 'llHisSearch'", LinearLayout.class);
    // One findRequiredView then castView serves a view that is both a field and a click target,
    // and the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.iv_history_del, "field 'ivHistoryDel' and method 'onClick'");
    target.ivHistoryDel = Utils.castView(view, R.id.iv_history_del, "field 'ivHistoryDel'", ImageView.class);
    viewHistoryDel = view;
    // The debouncing listener drops a click that comes too soon after another before doClick
    // forwards the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flHistory = Utils.findRequiredViewAsType(source, R.id.fl_history, "field 'flHistory'", FlowLayout.class);
    target.flHot = Utils.findRequiredViewAsType(source, R.id.fl_hot, "field 'flHot'", FlowLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.search_content_del, "field 'ivDelContent' and method 'onClick'");
    target.ivDelContent = Utils.castView(view, R.id.search_content_del, "field 'ivDelContent'", ImageView.class);
    viewContentDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back and close have no activity field, so only the click route is set and the description
    // mentions just the method.
    view = Utils.findRequiredView(source, R.id.tool_bar_iv_back, "method 'onClick'");
    viewToolBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_close, "method 'onClick'");
    viewActionClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A null target means unbind already ran; the exception keeps a second unbind from passing
    // silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before anything else makes any later unbind reach the check above.
    this.target = null;

    target.mToolbar = null;
    target.searchContentEt = null;
    target.llHotSearch = null;
    target.llHisSearch = null;
    target.ivHistoryDel = null;
    target.flHistory = null;
    target.flHot = null;
    target.container = null;
    target.ivDelContent = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    viewHistoryDel.setOnClickListener(null);
    viewHistoryDel = null;
    viewContentDel.setOnClickListener(null);
    viewContentDel = null;
    viewToolBarBack.setOnClickListener(null);
    viewToolBarBack = null;
    viewActionClose.setOnClickListener(null);
    viewActionClose = null;
  }
}
