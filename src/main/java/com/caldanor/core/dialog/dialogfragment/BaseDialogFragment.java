/*
 * Subclasses supply a layout and may override the gravity, height, theme and animation hooks.
 * onCreate applies the theme, onCreateView inflates and binds the layout, and onStart, once the
 * dialog exists, syncs the cancel behaviour and calls updateLayout to size the window. The
 * ButterKnife binding made in onCreateView is released in onDestroyView.
 */
package com.caldanor.core.dialog.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caldanor.core.util.ScreenUtils;

/**
 * Base dialog: shows getLayoutId() bound with ButterKnife, in a full-width window placed by
 * getGravity(), getDialogHeight() dp tall (0: as tall as its content), with the theme
 * getDialogStyle() and the window animations getAnimationStyle() (0: the defaults).
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    public Context context;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getDialogHeight() {
        return 0;
    }

    public int getDialogStyle() {
        return 0;
    }

    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar; a theme of 0 lets DialogFragment pick its
        // default theme for that style.
        setStyle(STYLE_NO_TITLE, getDialogStyle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setCancelable(isCancelable());
            // Touching outside dismisses the dialog exactly when it is cancelable, so
            // setCancelable(false) also blocks outside taps.
            getDialog().setCanceledOnTouchOutside(isCancelable());
        }
        updateLayout();
    }

    /** Applies width, height, gravity and animations to the window again, e.g. after rows were shown. */
    public void updateLayout() {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        // Before onStart, or for a fragment without a dialog, there is no window and nothing
        // changes.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A getDialogHeight() of 300 gives ScreenUtils.dpToPx(300) pixels; 0 or less gives
        // WRAP_CONTENT.
        params.height = getDialogHeight() > 0 ? ScreenUtils.dpToPx(getDialogHeight()) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = getGravity();
        if (getAnimationStyle() != 0) {
            params.windowAnimations = getAnimationStyle();
        }
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
