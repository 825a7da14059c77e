/*
 * Looks up the history list's RecyclerView and SmartRefreshLayout by id, assigns them to the
 * fragment, and clears both on unbind. Each lookup fails with the quoted description if its id is
 * missing or its type differs.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedBackListFragment_ViewBinding implements Unbinder {
  private FeedBackListFragment target;

    @UiThread
    public FeedBackListFragment_ViewBinding(FeedBackListFragment feedBackListFragment, View view) {
        this.target = feedBackListFragment;
        feedBackListFragment.rvHistoryList = Utils.findRequiredViewAsType(view, R.id.rv_history_list, "field 'rvHistoryList'", RecyclerView.class);
        feedBackListFragment.dashRefresh = Utils.findRequiredViewAsType(view, R.id.dash_refresh, "field 'dashRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackListFragment feedBackListFragment = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a second call
        // throws.
        if (feedBackListFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        feedBackListFragment.rvHistoryList = null;
        feedBackListFragment.dashRefresh = null;
    }
}
