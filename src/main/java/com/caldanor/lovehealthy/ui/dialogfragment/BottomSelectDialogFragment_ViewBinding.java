/*
 * Connects the views of BottomSelectDialogFragment's layout to its fields and gives the four
 * buttons their click listeners. The constructor finds each view by id and casts it to the field
 * type; for the clickable views it also keeps the view so unbind can remove the listener later.
 * The two divider images are bound as fields only and get no listener. unbind clears the six
 * fields and the four listeners, and it may run only once for each binding.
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

public class BottomSelectDialogFragment_ViewBinding implements Unbinder {
    private BottomSelectDialogFragment target;

    private View albumChoiceView;
    private View takePhotosView;
    private View cancelView;
    private View btn3View;

    @UiThread
    public BottomSelectDialogFragment_ViewBinding(BottomSelectDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description string when the layout has no such id, so a
        // layout change that removes a button shows up here.
        view = Utils.findRequiredView(source, R.id.tv_album_choice, "field 'albumChoiceTv' and method 'onViewClicked'");
        target.albumChoiceTv = Utils.castView(view, R.id.tv_album_choice, "field 'albumChoiceTv'", TextView.class);
        albumChoiceView = view;
        // Each button gets its own listener object, built with this binding and the fragment.
        view.setOnClickListener(new BottomSelectAlbumClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_take_photos, "field 'takePhotosTv' and method 'onViewClicked'");
        target.takePhotosTv = Utils.castView(view, R.id.tv_take_photos, "field 'takePhotosTv'", TextView.class);
        takePhotosView = view;
        view.setOnClickListener(new BottomSelectTakePhotoClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelTv' and method 'onViewClicked'");
        target.cancelTv = Utils.castView(view, R.id.tv_cancel, "field 'cancelTv'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new BottomSelectCancelClickListener(this, target));
        // The divider is looked up with findRequiredViewAsType because it takes no clicks and
        // needs no stored view.
        target.dividerLineTop = Utils.findRequiredViewAsType(source, R.id.divider_line_top, "field 'dividerLineTop'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_btn_3, "field 'btn3' and method 'onViewClicked'");
        target.btn3 = Utils.castView(view, R.id.tv_btn_3, "field 'btn3'", TextView.class);
        btn3View = view;
        view.setOnClickListener(new BottomSelectShareClickListener(this, target));
        target.dividerLine3 = Utils.findRequiredViewAsType(source, R.id.divider_line_3, "field 'dividerLine3'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BottomSelectDialogFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are nulled, so a later call fails at the check above
        // instead of repeating the work.
        this.target = null;

        target.albumChoiceTv = null;
        target.takePhotosTv = null;
        target.cancelTv = null;
        target.dividerLineTop = null;
        target.btn3 = null;
        target.dividerLine3 = null;

        // Removing each listener drops its reference to the fragment; the stored views are then
        // released as well.
        albumChoiceView.setOnClickListener(null);
        albumChoiceView = null;
        takePhotosView.setOnClickListener(null);
        takePhotosView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        btn3View.setOnClickListener(null);
        btn3View = null;
    }
}
