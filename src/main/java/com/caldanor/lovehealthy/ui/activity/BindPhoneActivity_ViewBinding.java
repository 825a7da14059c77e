/*
 * Wires BindPhoneActivity's layout: two fields, plus click listeners on the change-phone row and
 * the back icon. It keeps both clickable views so unbind can detach their listeners and the
 * listeners no longer hold the activity. Construction and unbind follow the usual ButterKnife
 * pattern: lookups that throw on a missing view, and an unbind that works only once.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can remove its listener. The back icon has no matching field in the
     * activity.
     */
    private View backView;
    private BindPhoneActivity target;
    private View changePhoneView;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
        this.target = target;
        target.tv_bind_phone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tv_bind_phone'", TextView.class);
        // A single lookup serves both the field and the click listener. castView then checks that
        // the view is a LinearLayout.
        View view = Utils.findRequiredView(source, R.id.tv_change_phone, "field 'tv_change_phone' and method 'onViewClick'");
        target.tv_change_phone = Utils.castView(view, R.id.tv_change_phone, "field 'tv_change_phone'", LinearLayout.class);
        this.changePhoneView = view;
        // The listener holds both this binding and the activity it forwards to.
        view.setOnClickListener(new BindPhoneChangePhoneClickListener(this, target));
        View view2 = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
        this.backView = view2;
        view2.setOnClickListener(new BindPhoneBackClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPhoneActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tv_bind_phone = null;
        target.tv_change_phone = null;
        // Detaching the listeners drops their references to the activity and to this binding.
        this.changePhoneView.setOnClickListener(null);
        this.changePhoneView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
