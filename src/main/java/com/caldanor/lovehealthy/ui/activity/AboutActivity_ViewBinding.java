/*
 * Binds AboutActivity's five TextViews from the source view, attaches click listeners to the
 * update, website and phone views, and undoes all of this in unbind. Each clickable view is kept
 * in its own field because unbind clears the activity's view fields first, yet still has to remove
 * the listeners from the views. A second unbind throws, since the first sets target to null.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

/**
 * 关于爱健康
 */
public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View updateView;
    private View websiteView;
    private View telView;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;
        // ButterKnife's findRequired calls throw when the id is absent from source, so a layout
        // missing any of these ids fails at bind time.
        target.tvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'tvVersionInfo'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_version_update, "field 'tvVersionUpdate' and method 'onViewClicked'");
        target.tvVersionUpdate = Utils.castView(view, R.id.tv_version_update, "field 'tvVersionUpdate'", TextView.class);
        updateView = view;
        // Each clickable view gets its own listener object, built with this binding and the
        // target.
        view.setOnClickListener(new AboutVersionUpdateClickListener(this, target));
        target.tvVersionUpdateHint = Utils.findRequiredViewAsType(source, R.id.tv_version_update_hint, "field 'tvVersionUpdateHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_official_website, "field 'tvOfficialWebsite' and method 'onViewClicked'");
        target.tvOfficialWebsite = Utils.castView(view, R.id.tv_official_website, "field 'tvOfficialWebsite'", TextView.class);
        websiteView = view;
        view.setOnClickListener(new AboutActivityViewClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_service_tel, "field 'tvServiceTel' and method 'onViewClicked'");
        target.tvServiceTel = Utils.castView(view, R.id.tv_service_tel, "field 'tvServiceTel'", TextView.class);
        telView = view;
        view.setOnClickListener(new AboutServiceTelClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is nulled, so the view fields can still be cleared
        // through it.
        AboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.tvVersionInfo = null;
        target.tvVersionUpdate = null;
        target.tvVersionUpdateHint = null;
        target.tvOfficialWebsite = null;
        target.tvServiceTel = null;
        // Removing the listeners drops each view's reference to its listener object, which was
        // built with the target.
        updateView.setOnClickListener(null);
        updateView = null;
        websiteView.setOnClickListener(null);
        websiteView = null;
        telView.setOnClickListener(null);
        telView = null;
    }
}
