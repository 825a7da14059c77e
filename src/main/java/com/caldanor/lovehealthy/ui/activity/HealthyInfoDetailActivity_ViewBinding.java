/*
 * Butter Knife binding that takes the activity's web view and share button from the layout by id
 * and clears both in unbind. A second unbind throws IllegalStateException.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.view.CustomWebView;

public class HealthyInfoDetailActivity_ViewBinding implements Unbinder {
    private HealthyInfoDetailActivity target;

    @UiThread
    public HealthyInfoDetailActivity_ViewBinding(HealthyInfoDetailActivity target, View source) {
        this.target = target;
        // Each lookup throws if its id is absent or has a different view type, so the layout must
        // contain both views.
        target.customWebView = Utils.findRequiredViewAsType(source, R.id.custom_web_view, "field 'customWebView'", CustomWebView.class);
        target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthyInfoDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.customWebView = null;
            target.shareBtn = null;
        }
    }
}
