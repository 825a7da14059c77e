/*
 * LinearLayout that always intercepts touches, so they go to its own onTouchEvent rather than to
 * its children.
 */
package com.caldanor.lovehealthy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 可禁止点击使用的LinearLayout
 */
public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Intercepting from the down event on means no child ever receives a touch, so child clicks
     * never fire.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //消费触摸事件，不让事件派发给子view
        return true;
    }
}
