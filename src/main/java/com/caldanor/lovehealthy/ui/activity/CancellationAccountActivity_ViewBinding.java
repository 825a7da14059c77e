/*
 * Binds CancellationAccountActivity's three TextViews and attaches a click listener to the confirm
 * button. unbind nulls the fields and removes that listener. Lookups throw when a view is missing
 * or has the wrong type, and a second unbind throws.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class CancellationAccountActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can remove the listener attached in the constructor.
     */
    private View confirmView;
    private CancellationAccountActivity target;

    @UiThread
    public CancellationAccountActivity_ViewBinding(CancellationAccountActivity target, View source) {
        this.target = target;
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.tvServiceTel = Utils.findRequiredViewAsType(source, R.id.tv_service_tel, "field 'tvServiceTel'", TextView.class);
        // The confirm view is looked up once and used both as the tvConfirm field and as the click
        // source.
        View view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'viewClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        this.confirmView = view;
        view.setOnClickListener(new CancellationClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        CancellationAccountActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvAccount = null;
        target.tvServiceTel = null;
        target.tvConfirm = null;
        // Without this, the listener would keep its reference to the activity after unbind.
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
