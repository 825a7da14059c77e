/*
 * Draws a banner page indicator with one dot per page, where the current page is drawn as a wider
 * rounded bar. The constructor turns styled attributes into the size and colour fields, using a
 * density-scaled default radius when none is given. The measure overrides and onDraw read those
 * same fields and the base class's page count, so a setter's change shows on the next measure or
 * draw.
 */
package com.caldanor.lovehealthy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.caldanor.lovehealthy.R;
import com.kelin.banner.view.BannerIndicator;

public class OvalBannerIndicator extends BannerIndicator {
    @ColorInt
    private int pointColor = 0x80ffffff;
    @ColorInt
    private int selectedPointColor = 0xffffffff;
    private float pointRadius;
    private int pointDiameter;
    private float selectedPointRadius;
    private int selectedPointDiameter;
    private float pointSpacing;

    public OvalBannerIndicator(Context context) {
        this(context, null);
    }

    public OvalBannerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalBannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // One paint serves every shape, and onDraw sets its colour before each one, so the fill
        // style and zero stroke only need setting once.
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

        TypedArray typedArray = attrs == null ? null : context.obtainStyledAttributes(attrs, R.styleable.PointIndicatorView);
        // About 3 dp rounded to whole pixels: at densityDpi 480 this is 3 * 3 + 0.5 = 9.5,
        // truncated to 9.
        float pointDefaultRadius = (int) ((getResources().getDisplayMetrics().densityDpi / 160f) * 3 + 0.5f);
        float pointRadius = pointDefaultRadius;
        int pointDiameter = 0;
        float selectedPointRadius = 0f;
        int selectedPointDiameter = 0;
        float pointSpacing = 0f;

        if (typedArray != null) {
            // attribute indices: 0 point color, 1 point radius, 2 point spacing, 3 selected color, 4 selected radius
            pointColor = typedArray.getColor(0, pointColor);
            selectedPointColor = typedArray.getColor(3, selectedPointColor);
            pointRadius = typedArray.getDimension(1, pointDefaultRadius);
            pointDiameter = (int) (2 * pointRadius);
            selectedPointRadius = typedArray.getDimension(4, pointRadius);
            selectedPointDiameter = (int) (2 * selectedPointRadius);
            // Spacing defaults to the smaller diameter; without attributes it stays 0.
            pointSpacing = typedArray.getDimension(2, Math.min(pointDiameter, selectedPointDiameter));
            typedArray.recycle();
        }

        this.pointRadius = pointRadius;
        // A zero here means no attribute value was read, so the diameter is derived from the
        // radius (radius 9 gives 18) and the selected radius falls back to the plain one.
        this.pointDiameter = pointDiameter == 0 ? (int) (2 * this.pointRadius) : pointDiameter;
        this.selectedPointRadius = selectedPointRadius == 0f ? this.pointRadius : selectedPointRadius;
        this.selectedPointDiameter = selectedPointDiameter == 0 ? (int) (2 * this.selectedPointRadius) : selectedPointDiameter;
        this.pointSpacing = pointSpacing;
    }

    @Override
    protected int onMeasureHeight() {
        return Math.max(selectedPointDiameter, pointDiameter);
    }

    @Override
    protected int onMeasureWidth() {
        // Reserves four selected diameters for the bar, plus one diameter and one spacing for each
        // other page; e.g. 5 pages, diameters 18, spacing 18: 72 + 72 + 72 = 216.
        return (selectedPointDiameter << 2) + pointDiameter * (getTotalCount() - 1) + (int) (pointSpacing * (getTotalCount() - 1));
    }

    @SuppressLint("RtlHardcoded")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingTop = getPaddingTop();
        int paddingLeft  = getPaddingLeft();
        int viewWidth  = getWidth();
        int contentWidth  = getContentWidth();
        int viewHeight  = getHeight();
        int contentHeight  = getContentHeight();

        int cx = paddingLeft ;
        int cy = (contentHeight  >>> 1) + paddingTop;

        if (haveGravityFlag(Gravity.LEFT)) {
            // left aligned: start at the left padding
        } else if (haveGravityFlag(Gravity.RIGHT)) {
            // Moves the row right by the width left over; e.g. view 300, content 216 and left
            // padding 0 put cx at 84.
            cx = paddingLeft  + viewWidth  - contentWidth ;
        } else if (haveGravityFlag(Gravity.CENTER_HORIZONTAL)) {
            cx = paddingLeft  + ((viewWidth  - contentWidth ) >>> 1) - getPaddingRight();
        }

        if (haveGravityFlag(Gravity.TOP)) {
            cy = (contentHeight  >>> 1) + paddingTop;
        } else if (haveGravityFlag(Gravity.BOTTOM)) {
            cy = viewHeight  - (contentHeight  >>> 1) - getPaddingBottom();
        } else if (haveGravityFlag(Gravity.CENTER_VERTICAL)) {
            cy = (viewHeight  >>> 1) - getPaddingBottom() + paddingTop;
        }

        for (int i = 0; i < getTotalCount(); ++i) {
            float radius;
            int diameter;

            // The current page is a pill eight radii wide and two tall, with fixed 20 px corners;
            // every other page is a circle centred one radius to the right of cx.
            if (i == getCurPosition()) {
                radius = selectedPointRadius;
                diameter = (int) (radius * 8);
                getPaint().setColor(selectedPointColor);
                RectF rectF = new RectF(cx,cy-radius, cx + radius * 8 ,cy+radius);
                canvas.drawRoundRect(rectF,20,20,this.getPaint());
            } else {
                radius = pointRadius;
                diameter = pointDiameter;
                getPaint().setColor(pointColor);
                canvas.drawCircle(cx + radius, cy, radius, getPaint());
            }
            // cx is an int, so this compound add drops any fraction of the spacing at each step;
            // e.g. radius 9, spacing 18, selected first: the next circle starts at 72 + 18 = 90.
            cx += diameter + pointSpacing;
        }
    }

    public void setPointColor(@ColorInt int pointColor) {
        this.pointColor = pointColor;
    }

    /**
     * Keeps the diameter used for measuring and stepping in step with the radius; nothing here
     * asks for a redraw.
     */
    public void setPointRadius(float pointRadius) {
        this.pointRadius = pointRadius;
        pointDiameter = (int) (2 * this.pointRadius);
    }

    public void setPointSpacing(float pointSpacing) {
        this.pointSpacing = pointSpacing;
    }

    public void setSelectedPointColor(@ColorInt int selectedPointColor) {
        this.selectedPointColor = selectedPointColor;
    }

    public void setSelectedPointRadius(float selectedPointRadius) {
        this.selectedPointRadius = selectedPointRadius;
        selectedPointDiameter = (int) (2 * this.selectedPointRadius);
    }
}
