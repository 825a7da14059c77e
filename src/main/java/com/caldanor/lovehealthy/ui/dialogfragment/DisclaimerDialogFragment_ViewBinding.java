/*
 * Wires DisclaimerDialogFragment's fields to views in its layout and attaches click listeners to
 * the sure button and the call view. The call view has no field in the fragment, so callView is
 * the only reference kept to it. unbind uses callView and sureBtnView to detach both listeners
 * after nulling the fragment's fields.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class DisclaimerDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind throw.
     */
    private DisclaimerDialogFragment target;

    private View sureBtnView;
    private View callView;

    @UiThread
    public DisclaimerDialogFragment_ViewBinding(final DisclaimerDialogFragment target, View source) {
        this.target = target;

        View view;
        target.tvDialogContent01 = Utils.findRequiredViewAsType(source, R.id.dialog_content01, "field 'tvDialogContent01'", TextView.class);
        target.tvDialogContent02 = Utils.findRequiredViewAsType(source, R.id.dialog_content02, "field 'tvDialogContent02'", TextView.class);
        target.dialogCancelBtn = Utils.findRequiredViewAsType(source, R.id.dialog_cancel_btn, "field 'dialogCancelBtn'", TextView.class);
        // This lookup both assigns the field and keeps the view, so its listener can be removed
        // later.
        view = Utils.findRequiredView(source, R.id.dialog_sure_btn, "field 'dialogSureBtn' and method 'onViewClicked'");
        target.dialogSureBtn = Utils.castView(view, R.id.dialog_sure_btn, "field 'dialogSureBtn'", TextView.class);
        sureBtnView = view;
        view.setOnClickListener(new DisclaimerSureClickListener(this, target));
        target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        // The description names only the method, since no field receives this view.
        view = Utils.findRequiredView(source, R.id.dialog_call, "method 'onViewClicked'");
        callView = view;
        view.setOnClickListener(new DisclaimerCallClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        DisclaimerDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDialogContent01 = null;
        target.tvDialogContent02 = null;
        target.dialogCancelBtn = null;
        target.dialogSureBtn = null;
        target.dialogTitle = null;
        target.line = null;

        // Removing both listeners stops the kept views from calling back into this binding and its
        // target.
        sureBtnView.setOnClickListener(null);
        sureBtnView = null;
        callView.setOnClickListener(null);
        callView = null;
    }
}
