/*
 * Lets the user leave WelcomeFragment's guide pager for the main screen from its last page, either
 * by tapping or by flinging fast to the left. Nothing happens unless shouldShowGuide is set. The
 * other gesture methods return false.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WelcomeGestureListener implements GestureDetector.OnGestureListener {
    final WelcomeFragment fragment;

    WelcomeGestureListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap calls jumpToMain only when the pager is on its last page, index
        // pageImageIds.size() - 1, which is 2 for three images.
        if (!fragment.shouldShowGuide) {
            return false;
        } else {
            //当前页为最后一页时，响应点击事件
            if (fragment.viewPager.getCurrentItem() == fragment.pageImageIds.size() - 1) {
                //跳转到首页
                fragment.jumpToMain();
            }
            // The tap is reported as not consumed, even after jumpToMain has been called.
            return false;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!fragment.shouldShowGuide) {
            return false;
        } else {
            //当前页为最后一页时，响应滑动事件
            if (fragment.viewPager.getCurrentItem() == fragment.pageImageIds.size() - 1) {

                // Only the last page is checked here, so flings on earlier pages are left to the
                // pager.
                float distanceX = e2.getX() - e1.getX();
                // The fling needs a leftward drag of more than 100 px and a speed beyond 500 px/s.
                // For example, a move from x=600 to x=450 at -800 px/s gives a distance of -150
                // and qualifies. In that case the fling is consumed.
                if (distanceX < -100 && velocityX < -500) {
                    //跳转到首页
                    fragment.jumpToMain();
                    return true;
                }
            }

            return false;
        }
    }
}
