/*
 * ViewPager page transformer that shrinks each page toward 95% of its size as it moves away from
 * the centre; every position branch applies the same scale.
 */
package com.caldanor.lovehealthy.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 健康咨询适用的画廊切换类
 */
public class GalleryPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        float scale = 1 - Math.abs(position);
        // Clamp example: position 0.02 gives 0.98, while 0.5 gives 0.5, which is raised to 0.95.
        scale = Math.max(0.95f, scale);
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
