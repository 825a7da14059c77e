/*
 * Shows a clear icon at the end of the text while the field has focus and text, and empties the
 * field when that icon is tapped. The constructor makes this view its own text watcher and adds a
 * focus listener. Each text edit and each focus change then reruns updateClearIcon, which changes
 * only the end compound drawable. onTouchEvent tests taps against the icon's width.
 */
package com.caldanor.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.caldanor.core.R;

/**
 * EditText with a clear button at its end, shown while it has focus and text; a tap on it empties
 * the field.
 */
public class CustomClearEditText extends AppCompatEditText implements TextWatcher {
    private final Drawable clearIcon;

    public CustomClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bounds are set once here because setCompoundDrawablesRelative draws a drawable at its
        // own bounds; without them the icon would have no size.
        clearIcon = ContextCompat.getDrawable(context, R.drawable.edit_clear_icon);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(this);
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables from the layout and changes only the end slot.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release counts as a hit on an end strip as wide as the icon, inside the padding; in
        // right-to-left layouts the end is the left side. E.g. width 400, right padding 20 and
        // icon 40 make any x from 340 on a hit.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                        ? event.getX() <= getPaddingLeft() + clearIcon.getIntrinsicWidth()
                        : event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())) {
            // Emptying the text fires onTextChanged, which hides the icon; returning true keeps
            // the superclass from also handling this release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClearIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
