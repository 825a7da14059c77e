/*
 * Password field whose end icon switches the text between masked and plain. The constructor and
 * each icon tap both go through showPassword, which sets the input type, swaps the icon and puts
 * the cursor back; visible holds the current mode.
 */
package com.caldanor.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.caldanor.core.R;

/**
 * Password field with an eye button at its end; a tap on it shows or hides the password.
 */
public class CustomPwdEditText extends AppCompatEditText {
    private boolean visible;

    public CustomPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPassword(false);
    }

    private void showPassword(boolean show) {
        visible = show;
        // setInputType can move the cursor, so its end position is saved and restored; with no
        // selection it is -1, which is clamped to 0.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        Drawable eye = ContextCompat.getDrawable(getContext(), show ? R.drawable.edit_pwd_shown_icon : R.drawable.edit_pwd_hidden_icon);
        // Only the end slot is filled; any start, top or bottom drawables are cleared.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, eye, null);
        setSelection(Math.max(selection, 0));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable eye = getCompoundDrawablesRelative()[2];
        // The hit area is as wide as the current icon, at the end edge inside the padding; in
        // right-to-left layouts that edge is the left one.
        if (event.getAction() == MotionEvent.ACTION_UP && eye != null
                && (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                        ? event.getX() <= getPaddingLeft() + eye.getIntrinsicWidth()
                        : event.getX() >= getWidth() - getPaddingRight() - eye.getIntrinsicWidth())) {
            showPassword(!visible);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
