/*
 * Connects CommonDialogFragment's annotated fields to views found in the inflated layout and
 * attaches click listeners to both buttons. The constructor looks up each view by id, assigns the
 * fields and keeps the two button views. unbind reverses this by nulling the fields and detaching
 * the listeners, and it can run only once.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class CommonDialogFragment_ViewBinding  implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private CommonDialogFragment target;

    /**
     * Kept here because unbind nulls the fragment's own button fields and still needs these views
     * to remove their listeners.
     */
    private View leftBtnView;
    private View rightBtnView;

    @UiThread
    public CommonDialogFragment_ViewBinding(final CommonDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, when the id is absent from source or
        // the view has another type.
        target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'tvDialogContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialog_left_btn, "field 'dialogLeftBtn' and method 'onViewClicked'");
        target.dialogLeftBtn = Utils.castView(view, R.id.dialog_left_btn, "field 'dialogLeftBtn'", TextView.class);
        leftBtnView = view;
        // The listener object receives both this binding and the target fragment.
        view.setOnClickListener(new CommonLeftButtonClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.dialog_right_btn, "field 'dialogRightBtn' and method 'onViewClicked'");
        target.dialogRightBtn = Utils.castView(view, R.id.dialog_right_btn, "field 'dialogRightBtn'", TextView.class);
        rightBtnView = view;
        view.setOnClickListener(new CommonRightButtonClickListener(this, target));
        target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
        target.dialogSubTitle = Utils.findRequiredViewAsType(source, R.id.dialog_sub_title, "field 'dialogSubTitle'", TextView.class);
        target.titleBottomLine = Utils.findRequiredView(source, R.id.title_bottom_divider_line, "field 'titleBottomLine'");
        target.dialogImage = Utils.findRequiredViewAsType(source, R.id.dialog_image, "field 'dialogImage'", ImageView.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    }

    @CallSuper
    @Override
    public void unbind() {
        CommonDialogFragment target = this.target;
        // A second call throws instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDialogContent = null;
        target.dialogLeftBtn = null;
        target.dialogRightBtn = null;
        target.dialogTitle = null;
        target.dialogSubTitle = null;
        target.titleBottomLine = null;
        target.dialogImage = null;
        target.line = null;

        // Listeners are removed after the fields are nulled, using the views kept in this binding.
        leftBtnView.setOnClickListener(null);
        leftBtnView = null;
        rightBtnView.setOnClickListener(null);
        rightBtnView = null;
    }
}
