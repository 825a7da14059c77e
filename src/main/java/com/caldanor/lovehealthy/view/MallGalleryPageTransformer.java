/*
 * ViewPager page transformer whose branches all apply one computed scale to the page on both axes.
 */
package com.caldanor.lovehealthy.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class MallGalleryPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale = 1 - Math.abs(position);
        // 1 - |position| is never above 1, so max(1f, ...) makes the scale 1 for every position
        // and pages stay full size; position 0.5 gives 0.5, which is raised to 1.
        scale = Math.max(1f, scale);

        if (position < -1) { // 这里可以自定义左边滑动出去时候的动画
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (position < 0) { // [-1,0)，设置左边Fragment的动画
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (position >= 0 && position < 1) {// [0,1)，设置右边Fragment的动画
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (position >= 1) {// [1,+Infinity),这里可以自定义右边滑动出去时候的动画
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
