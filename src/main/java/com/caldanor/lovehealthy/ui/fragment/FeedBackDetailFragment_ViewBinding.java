/*
 * Looks up the detail fragment's five views by id and assigns them to its fields, then clears them
 * again on unbind. No listeners are attached, so unbinding only nulls the fields. The constructor
 * runs on the UI thread against the inflated layout, and each lookup fails with the quoted field
 * description if its id is missing or its type differs.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class FeedBackDetailFragment_ViewBinding implements Unbinder {
  private FeedBackDetailFragment target;

    @UiThread
    public FeedBackDetailFragment_ViewBinding(FeedBackDetailFragment feedBackDetailFragment, View view) {
        this.target = feedBackDetailFragment;
        feedBackDetailFragment.tvFeedBackVersion = Utils.findRequiredViewAsType(view, R.id.tv_feed_back_version, "field 'tvFeedBackVersion'", TextView.class);
        feedBackDetailFragment.tvFeedBackTime = Utils.findRequiredViewAsType(view, R.id.tv_feed_back_time, "field 'tvFeedBackTime'", TextView.class);
        feedBackDetailFragment.tvFeedBackType = Utils.findRequiredViewAsType(view, R.id.tv_feed_back_type, "field 'tvFeedBackType'", TextView.class);
        feedBackDetailFragment.tvFeedBackContent = Utils.findRequiredViewAsType(view, R.id.tv_feed_back_content, "field 'tvFeedBackContent'", TextView.class);
        feedBackDetailFragment.rvUploadList = Utils.findRequiredViewAsType(view, R.id.rv_upload_list, "field 'rvUploadList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackDetailFragment feedBackDetailFragment = this.target;
        // A second unbind throws, because the first one already nulled target.
        if (feedBackDetailFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fields drops the fragment's references to the destroyed view tree while the
        // fragment object lives on.
        feedBackDetailFragment.tvFeedBackVersion = null;
        feedBackDetailFragment.tvFeedBackTime = null;
        feedBackDetailFragment.tvFeedBackType = null;
        feedBackDetailFragment.tvFeedBackContent = null;
        feedBackDetailFragment.rvUploadList = null;
    }
}
