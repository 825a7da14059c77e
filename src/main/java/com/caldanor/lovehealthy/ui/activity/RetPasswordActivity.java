/*
 * Hosts the password-reset flow. initViews places a GetCodeFragment in the container. The activity
 * intercepts every touch-down and hides the soft keyboard when the tap lands outside the focused
 * text field. dispatchTouchEvent asks shouldHideKeyboard, which compares the tap position with the
 * field's bounds in the window.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.caldanor.core.util.FragmentUtil;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.fragment.GetCodeFragment;

public class RetPasswordActivity extends BaseActivity {
    // 点击位置在输入框之外时返回 true，表示应隐藏软键盘
    public boolean shouldHideKeyboard(View view, MotionEvent event) {
        if ((view != null) && ((view instanceof EditText))) {
            int[] location = new int[2];
            location[0] = 0;
            location[1] = 0;
            // The field's top-left corner in window coordinates is the reference. For example, a
            // field at (20,100) sized 300x50 spans x 20..320 and y 100..150. A tap at (200,120)
            // returns false, and a tap at (200,200) returns true. Because the comparisons are
            // strict, a tap exactly on an edge counts as outside.
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = (view.getHeight() + top);
            int right = (view.getWidth() + left);
            if (((event.getX() > left) && (event.getX() < right)) && ((event.getY() > top) && (event.getY() < bottom))) {
                return false;
            } else {
                // The field's focusability is toggled before the method reports true.
                view.setFocusable(false);
                view.setFocusableInTouchMode(true);
                return true;
            }
        } else {
            // With no focused view, or a focused view that is not an EditText, the keyboard is
            // never hidden. This also guarantees v is non-null whenever hideSoftInputFromWindow is
            // reached.
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ret_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        FragmentUtil.addFragment(R.id.container, this.getSupportFragmentManager(), GetCodeFragment.newInstance(3), false);
    }

    @Override
    protected boolean hasTransition() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (this.shouldHideKeyboard(v, ev)) {
                InputMethodManager inputMethodManager = ((InputMethodManager) this.getSystemService("input_method"));
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }

            // The down event still goes through normal dispatch, so the tapped view receives it
            // after the keyboard is hidden.
            return super.dispatchTouchEvent(ev);
        } else {
            // Other actions go straight to the window and fall back to onTouchEvent when no view
            // consumes them.
            if (!this.getWindow().superDispatchTouchEvent(ev)) {
                return this.onTouchEvent(ev);
            } else {
                return true;
            }
        }
    }
}
