/*
 * Pager title view that adds two effects to its base class's color transition: it scales the text
 * between minScale and full size as a tab enters or leaves, and it switches between bold and
 * normal weight on selection.
 */
package com.caldanor.lovehealthy.view;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTitleView extends ColorTransitionPagerTitleView {

    private float minScale = 0.92f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    /**
     * Scale rises linearly from minScale at enterPercent 0 to 1.0 at enterPercent 1; with the
     * default 0.92, an enterPercent of 0.5 gives 0.96.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 实现字号缩放渐变
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    /**
     * Mirror of onEnter: scale falls from 1.0 to minScale as leavePercent goes from 0 to 1.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Takes effect on the next onEnter or onLeave call; the scale already shown is left as it is.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // Normal weight here and bold in onSelected(index, totalCount); scale is handled by the other
        // overloads.
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        super.onDeselected(index, totalCount);

    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        super.onSelected(index, totalCount);
    }
}
