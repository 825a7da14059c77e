/*
 * Places children left to right and wraps them into a new row when the next one would pass the
 * right edge. onMeasure measures every child, then layoutChildren computes each child's rectangle,
 * stores it as the child's tag and returns the content width and height. onLayout only reads those
 * tags, so it depends on a measure pass having run first, and any other use of the children's tags
 * is overwritten.
 */
package com.caldanor.lovehealthy.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * width is the right limit, already net of right padding. With no padding, width 300 and items
     * 120×40, 120×50 and 120×30: the first two sit at left 0 and 120, the third wraps to left 0,
     * top 50, and the result is height 80, width 300.
     */
    private Map<String, Integer> layoutChildren(int width) {

        int childLeft = 0;
        int childTop = 0;

        childLeft += getPaddingLeft();
        childTop += getPaddingTop();

        boolean isAddInLine = true;
        int itemHeightMax = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            // 拿到子view的宽高
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // Every child's layout params must be MarginLayoutParams, or this cast throws.
            MarginLayoutParams layoutParams = (MarginLayoutParams) childView.getLayoutParams();

            int itemWidth = layoutParams.leftMargin + layoutParams.rightMargin + childWidth;
            int itemHeight = layoutParams.topMargin + layoutParams.bottomMargin + childHeight;

            // The row height is the tallest item's height including margins. It is updated after
            // the wrap check.

            if ((childLeft + itemWidth > width)) {
                // A wrapped row starts at the left padding, like the first row.
                childLeft = getPaddingLeft();
                // An item too wide even for an empty first row still takes this branch, but with
                // itemHeightMax at 0 it stays on the top row, and the reported width becomes the
                // full width.
                childTop += itemHeightMax;
                itemHeightMax = itemHeight;
                isAddInLine = false;
            }
            itemHeightMax = Math.max(itemHeightMax, itemHeight);

            childLeft += itemWidth;

            Rect rect = new Rect();
            // The rect is the item's slot minus its margins: with margins of 8 left and 4 right, a
            // child 88 wide and childLeft 230 after adding, left is 138 and right is 226.
            rect.set(childLeft - itemWidth + layoutParams.leftMargin, childTop + layoutParams.topMargin, childLeft - layoutParams.rightMargin, childTop + itemHeight - layoutParams.bottomMargin);
            childView.setTag(rect);
        }

        Map<String, Integer> allWhd=new HashMap<>();
        // Without any wrap, the width is the last item's right edge including left padding; once
        // any row wrapped, the full available width is reported.
        if(isAddInLine){
            allWhd.put("allChildWidth", childLeft);
        }else{
            allWhd.put("allChildWidth", width);
        }
        allWhd.put("allChildHeight", (childTop + itemHeightMax) + getPaddingBottom());

        return allWhd;
    }



    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        // 布局
        for (int i4 = 0; i4 < getChildCount(); i4++) {
            View view = getChildAt(i4);

            Rect rect = (Rect) getChildAt(i4).getTag();
            view.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 测量子 View
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        //获取宽
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        //获取高数
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // 拿到MeasureSpec测量规则的宽高值
        int defWidth = (MeasureSpec.getSize(widthMeasureSpec));
        int defHeight = (MeasureSpec.getSize(heightMeasureSpec));

        // 根据布局及子项个数计算自身宽高
        Map<String, Integer> map = layoutChildren(defWidth-getPaddingRight());

        int allWidth = 0;
        int allHeight=0;
        // 判断宽高测量规则，进行赋值
        switch (modeWidth) {
            case MeasureSpec.EXACTLY:
                allWidth = defWidth;
                break;
            case MeasureSpec.AT_MOST:
                allWidth = map.get("allChildWidth");
                break;
        }

        // 判断宽高测量规则，进行赋值
        switch (modeHeight) {
            case MeasureSpec.EXACTLY:
                allHeight= defHeight;
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                allHeight=   map.get("allChildHeight") ;
                break;
        }

        // 存储测量宽高
        setMeasuredDimension(allWidth, allHeight);
    }

}
