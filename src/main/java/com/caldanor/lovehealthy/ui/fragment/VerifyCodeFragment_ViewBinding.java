/*
 * Binds VerifyCodeFragment's views with Butter Knife. The constructor finds each required view in
 * the source layout, stores it in the fragment's public fields, and routes clicks on the resend
 * and back views to viewClick. unbind removes those click listeners and nulls the fields, and a
 * second call throws.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.core.view.CustomInputEditText;
import com.caldanor.lovehealthy.R;

public class VerifyCodeFragment_ViewBinding implements Unbinder {
    private VerifyCodeFragment target;

    /**
     * Kept only so unbind can remove the click listeners set on these views.
     */
    private View regainVerifyCodeView;
    private View backView;

    @UiThread
    public VerifyCodeFragment_ViewBinding(final VerifyCodeFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, when the view is missing or of another
        // type, so a layout without these ids fails at bind time.
        target.topModelTv = Utils.findRequiredViewAsType(source, R.id.tv_top_model, "field 'topModelTv'", TextView.class);
        target.middleText = Utils.findRequiredViewAsType(source, R.id.tv_middle_text, "field 'middleText'", TextView.class);
        target.phoneNoTv = Utils.findRequiredViewAsType(source, R.id.tv_phone_no, "field 'phoneNoTv'", TextView.class);
        target.verifyErrorInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_verify_error, "field 'verifyErrorInfoTv'", TextView.class);
        target.inputVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.et_input_verify_code, "field 'inputVerifyCodeEt'", CustomInputEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_regain_verify_code, "field 'regainVerifyCodeTv' and method 'viewClick'");
        target.regainVerifyCodeTv = Utils.castView(view, R.id.tv_regain_verify_code, "field 'regainVerifyCodeTv'", TextView.class);
        regainVerifyCodeView = view;
        // The debouncing listener ignores repeat clicks in quick succession, so one tap on resend
        // starts one timer and one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'viewClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyCodeFragment target = this.target;
        // target is cleared before the fields, so the method can run to the end only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topModelTv = null;
        target.middleText = null;
        target.phoneNoTv = null;
        target.verifyErrorInfoTv = null;
        target.inputVerifyCodeEt = null;
        target.regainVerifyCodeTv = null;

        // Clearing the listeners removes the views' references to the anonymous listeners that
        // call into the fragment.
        regainVerifyCodeView.setOnClickListener(null);
        regainVerifyCodeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
