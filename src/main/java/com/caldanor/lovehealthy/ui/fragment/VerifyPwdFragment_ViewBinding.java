/*
 * Binds VerifyPwdFragment's views with Butter Knife. The constructor finds each required view in
 * the source layout, stores it in the fragment's public fields, and routes clicks on the back and
 * submit views to viewClick. unbind removes both click listeners and nulls the fields, and a
 * second call throws.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.view.PasswordEditText;

public class VerifyPwdFragment_ViewBinding implements Unbinder {
    private VerifyPwdFragment target;

    /**
     * Kept only so unbind can remove the click listeners set on these views.
     */
    private View backView;
    private View setPwdView;

    @UiThread
    public VerifyPwdFragment_ViewBinding(final VerifyPwdFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws, naming the field, when the id is missing from the layout, so
        // problems show up at bind time.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'viewClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
        backView = view;
        // The debouncing listener ignores repeat clicks in quick succession, so a double tap on
        // submit sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        // The password input gets no click listener; it reports through the full-entry listener
        // set in initData.
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.passwordEdt, "field 'etPwd'", PasswordEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_set_pwd, "field 'tvSetPwd' and method 'viewClick'");
        target.tvSetPwd = Utils.castView(view, R.id.tv_set_pwd, "field 'tvSetPwd'", TextView.class);
        setPwdView = view;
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
        VerifyPwdFragment target = this.target;
        // target is cleared before the fields, so the method can run to the end only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.etPwd = null;
        target.tvSetPwd = null;

        // Removing the listeners removes the views' references to the anonymous listeners that
        // call into the fragment.
        backView.setOnClickListener(null);
        backView = null;
        setPwdView.setOnClickListener(null);
        setPwdView = null;
    }
}
