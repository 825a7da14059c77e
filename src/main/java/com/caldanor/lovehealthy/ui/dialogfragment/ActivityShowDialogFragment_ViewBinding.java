/*
 * Connects the views of ActivityShowDialogFragment's layout to its fields and gives the close
 * button and background their click listeners. The constructor finds each view by id, casts it to
 * the field type, and keeps the clickable views so unbind can detach their listeners. unbind
 * clears the fields and listeners, and may run only once per binding.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.R;

public class ActivityShowDialogFragment_ViewBinding implements Unbinder {
    private ActivityShowDialogFragment target;

    private View dialogCancelView;
    private View rlBgView;

    @UiThread
    public ActivityShowDialogFragment_ViewBinding(ActivityShowDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is missing from the layout; the
        // view is also kept so unbind can later remove its listener.
        view = Utils.findRequiredView(source, R.id.dialog_cancel_btn, "field 'dialogCancelBtn' and method 'onViewClicked'");
        target.dialogCancelBtn = Utils.castView(view, R.id.dialog_cancel_btn, "field 'dialogCancelBtn'", ImageView.class);
        dialogCancelView = view;
        view.setOnClickListener(new ActivityShowCloseClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.rl_bg_activity, "field 'rlBgActivity' and method 'onViewClicked'");
        target.rlBgActivity = Utils.castView(view, R.id.rl_bg_activity, "field 'rlBgActivity'", RelativeLayout.class);
        rlBgView = view;
        view.setOnClickListener(new ActivityShowBackgroundClickListener(this, target));
        target.ivActivityShow = Utils.findRequiredViewAsType(source, R.id.iv_activity_show, "field 'ivActivityShow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityShowDialogFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.dialogCancelBtn = null;
        target.rlBgActivity = null;
        target.ivActivityShow = null;

        // Removing the listeners drops their references to this binding and to the fragment.
        dialogCancelView.setOnClickListener(null);
        dialogCancelView = null;
        rlBgView.setOnClickListener(null);
        rlBgView = null;
    }
}
