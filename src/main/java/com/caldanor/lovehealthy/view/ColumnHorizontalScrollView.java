/*
 * Shows or hides a left and a right arrow image as this horizontal scroll view is scrolled.
 * onScrollChanged first runs updateArrowVisibility, which judges by this view's own position in
 * its parent. It then applies its own rule from the scroll offset, so when both rules run fully,
 * the second one's visibility calls decide. edgeOffset is the space kept for the arrows and starts
 * at 0.
 */
package com.caldanor.lovehealthy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 *HorizontalScrollView滚动监听
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private View innerView;
    private ImageView leftArrow,rightArrow;
    //左右各预留有一个箭头显示位置
    private int edgeOffset = 0;
    private View contentView;
    private Activity activity;

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateArrowVisibility(){

        if(activity != null && activity.isFinishing()){
            return;
        }

        if(contentView == null){
            return;
        }
        //界面未加载完成
        measure(0,0);
        // measure(0,0) passes unspecified specs of size 0, so getMeasuredWidth is the view's
        // unconstrained natural width.
        if(edgeOffset >= getMeasuredWidth()){
            //预留距离大于视图的宽度
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }
        // getLeft and getRight are this view's edges inside its parent, not scroll positions.
        if (getLeft() == 0) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        }else if (getRight() == (getMeasuredWidth() - edgeOffset)) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);
        }else{
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        //根据滑动时的信息 更新箭头显示状态
        updateArrowVisibility();
        if(activity != null && activity.isFinishing()){
            return;
        }
        if((contentView == null)||(leftArrow==null)||(rightArrow==null)||(innerView==null)){
            return;
        }
        // Content no wider than edgeOffset leaves nothing to scroll past the arrows, so both are
        // hidden.
        if(contentView.getWidth() <= edgeOffset){
            //界面未加载完成
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            return;
        }

        // The right end is reached when content width minus l plus innerView's left equals
        // edgeOffset: with content 1000 wide, innerView at left 0 and edgeOffset 40, that is l =
        // 960.
        if (l == 0) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        }else if(contentView.getWidth() - l + innerView.getLeft() == edgeOffset){
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);
        }else{
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
    }


}
