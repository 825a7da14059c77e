/*
 * Slides the attached view down out of sight by its own height when a vertical nested scroll
 * reports positive dy, and back into place on negative dy, animating translationY over 200 ms.
 * Both animators are built lazily on first use and then reused. Each one starts only from its
 * resting end position, so a stream of scroll events while one runs does not restart it.
 */
package com.caldanor.lovehealthy.behavior;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Animates translationY from 0 to the child's height, which moves the view down off screen;
     * hideAnimator runs the reverse.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 在滑动发生之前调用，dx 水平滑动产生的距离，dy 竖直滑动产生的距离
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // consumed is never written, so the scrolling view still receives the full dy.
        if (dy > 0) {
            //向上滑动时隐藏
            if (showAnimator == null) {
                // The height is read once here; if the child later changes height, the animator
                // keeps the old end value.
                showAnimator = ObjectAnimator
                        .ofFloat(child, "translationY", 0, child.getHeight())
                        .setDuration(200);
            }
            // Starts only when the view sits fully shown at translationY 0 and this animator is
            // idle; at a partway value such as 40 of 120 nothing starts.
            if (!showAnimator.isRunning() && child.getTranslationY() <= 0) {
                showAnimator.start();
            }
        } else if (dy < 0) {
            //向下滑动时显示
            if (hideAnimator == null) {
                hideAnimator = ObjectAnimator
                        .ofFloat(child, "translationY", child.getHeight(), 0)
                        .setDuration(200);
            }
            // Mirror of the guard above: starts only from the fully hidden position, where
            // translationY equals the height.
            if (!hideAnimator.isRunning() && child.getTranslationY() >= child.getHeight()) {
                hideAnimator.start();
            }
        }
    }

    /**
     * 一个新的嵌套滚动开始前调用
     *
     * @param directTargetChild - 所有包含target的祖先ViewParent中的直接子View of the ViewParent,可能是target
     * @param target            - 开始滑动的child view
     * @param axes              - 用来滑动的轴(ViewCompat.SCROLL_AXIS_HORIZONTAL, ViewCompat.SCROLL_AXIS_VERTICAL or both)
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        // Uses equality, not a bit test, so a scroll that reports both axes returns false and
        // produces no pre-scroll calls here.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

}
