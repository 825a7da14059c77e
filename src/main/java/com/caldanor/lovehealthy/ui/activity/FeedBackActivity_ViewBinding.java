/*
 * Connects FeedBackActivity's fields and handler methods to the views of its layout. The
 * constructor looks up each view in source by id, casts it into the activity's field, and attaches
 * listeners that forward clicks, checked changes and text changes to the activity's onViewClicked,
 * onCheckedChanged and afterTextChanged. Every view that gets a listener is also kept in a field
 * here, so unbind can later detach those listeners, clear the activity's fields and drop its own
 * references. unbind may run only once, because a second call throws.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null and uses that null to reject a second call.
     */
    private FeedBackActivity target;

    /**
     * Views that carry listeners, kept only so unbind can remove those listeners; display-only
     * views such as tvDeviceInfo need no entry here.
     */
    private View rightBtnView;
    private View programBugView;
    private View functionAdviceView;
    private View contentAdviceView;
    private View otherAdviceView;
    private View inputAdviceView;
    private View uploadPicView;
    private View continueUploadView;
    private View submitView;

    @UiThread
    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        // view is reused for each lookup that needs a listener and is copied into the matching
        // field before the next lookup overwrites it.
        View view;
        // The description string names the field and method that need this view and is used in the
        // error raised when the id is not found in source.
        view = Utils.findRequiredView(source, R.id.base_right, "field 'rightBtn' and method 'onViewClicked'");
        target.rightBtn = Utils.castView(view, R.id.base_right, "field 'rightBtn'", TextView.class);
        rightBtnView = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables after the
        // previous one, then passes the view to onViewClicked, which dispatches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views are found and cast in one call and keep no reference here, since
        // nothing has to be detached from them.
        target.tvDeviceInfo = Utils.findRequiredViewAsType(source, R.id.tv_device_info, "field 'tvDeviceInfo'", TextView.class);
        target.tvVersionInfo = Utils.findRequiredViewAsType(source, R.id.tv_version_info, "field 'tvVersionInfo'", TextView.class);

        // Each checkbox gets two listeners: the checked-change one keeps the activity's
        // feedbackTypes list in step, and the click one reaches onViewClicked, where checkbox ids
        // have no case.
        view = Utils.findRequiredView(source, R.id.cb_program_bug, "field 'cbProgramBug', method 'onCheckedChanged', and method 'onViewClicked'");
        target.cbProgramBug = Utils.castView(view, R.id.cb_program_bug, "field 'cbProgramBug'", CheckBox.class);
        programBugView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cb_function_advice, "field 'cbFunctionAdvice', method 'onCheckedChanged', and method 'onViewClicked'");
        target.cbFunctionAdvice = Utils.castView(view, R.id.cb_function_advice, "field 'cbFunctionAdvice'", CheckBox.class);
        functionAdviceView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cb_content_advice, "field 'cbContentAdvice', method 'onCheckedChanged', and method 'onViewClicked'");
        target.cbContentAdvice = Utils.castView(view, R.id.cb_content_advice, "field 'cbContentAdvice'", CheckBox.class);
        contentAdviceView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cb_other_advice, "field 'cbOtherAdvice', method 'onCheckedChanged', and method 'onViewClicked'");
        target.cbOtherAdvice = Utils.castView(view, R.id.cb_other_advice, "field 'cbOtherAdvice'", CheckBox.class);
        otherAdviceView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.et_input_advice, "field 'etInputAdvice' and method 'afterTextChanged'");
        target.etInputAdvice = Utils.castView(view, R.id.et_input_advice, "field 'etInputAdvice'", EditText.class);
        inputAdviceView = view;
        // Only afterTextChanged is forwarded, and the other two callbacks are empty. The watcher
        // is kept in a field because removeTextChangedListener needs this same instance.
        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(inputWatcher);

        target.tvInputNum = Utils.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tvInputNum'", TextView.class);

        view = Utils.findRequiredView(source, R.id.iv_upload_pic, "field 'ivUploadPic' and method 'onViewClicked'");
        target.ivUploadPic = Utils.castView(view, R.id.iv_upload_pic, "field 'ivUploadPic'", ImageView.class);
        uploadPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The list and hint views are changed only through refreshUploadState in the activity, so
        // they get no listener here.
        target.rvUploadList = Utils.findRequiredViewAsType(source, R.id.rv_upload_list, "field 'rvUploadList'", RecyclerView.class);
        target.tvUploadHint = Utils.findRequiredViewAsType(source, R.id.tv_upload_hint, "field 'tvUploadHint'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_continue_upload, "field 'tvContinueUpload' and method 'onViewClicked'");
        target.tvContinueUpload = Utils.castView(view, R.id.tv_continue_upload, "field 'tvContinueUpload'", TextView.class);
        continueUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // base_back needs only a click handler, so no activity field is assigned; its view is
        // still kept so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.base_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    private TextWatcher inputWatcher;

    private View backView;

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local before nulling the field, so the activity's fields can still
        // be cleared after the guard.
        FeedBackActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears every view field the constructor set, so the activity no longer holds these views
        // after unbinding.
        target.rightBtn = null;
        target.tvDeviceInfo = null;
        target.tvVersionInfo = null;
        target.cbProgramBug = null;
        target.cbFunctionAdvice = null;
        target.cbContentAdvice = null;
        target.cbOtherAdvice = null;
        target.etInputAdvice = null;
        target.tvInputNum = null;
        target.ivUploadPic = null;
        target.rvUploadList = null;
        target.tvUploadHint = null;
        target.tvContinueUpload = null;
        target.tvSubmit = null;

        // Each listener is removed before its reference is dropped; the checkbox views need both
        // their checked-change and click listeners cleared.
        rightBtnView.setOnClickListener(null);
        rightBtnView = null;
        ((CompoundButton) programBugView).setOnCheckedChangeListener(null);
        programBugView.setOnClickListener(null);
        programBugView = null;
        ((CompoundButton) functionAdviceView).setOnCheckedChangeListener(null);
        functionAdviceView.setOnClickListener(null);
        functionAdviceView = null;
        ((CompoundButton) contentAdviceView).setOnCheckedChangeListener(null);
        contentAdviceView.setOnClickListener(null);
        contentAdviceView = null;
        ((CompoundButton) otherAdviceView).setOnCheckedChangeListener(null);
        otherAdviceView.setOnClickListener(null);
        otherAdviceView = null;
        ((TextView) inputAdviceView).removeTextChangedListener(inputWatcher);
        inputWatcher = null;
        inputAdviceView = null;
        uploadPicView.setOnClickListener(null);
        uploadPicView = null;
        continueUploadView.setOnClickListener(null);
        continueUploadView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
