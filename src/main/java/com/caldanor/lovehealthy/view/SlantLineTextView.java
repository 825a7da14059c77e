/*
 * Text view that draws a line across its middle, on top of the text, with a paint coloured from a
 * colour resource and a stroke width given in dp.
 */
package com.caldanor.lovehealthy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.caldanor.core.util.ScreenUtils;
import com.caldanor.lovehealthy.R;

public class SlantLineTextView extends AppCompatTextView {
    private Paint linePaint;
    /**
     * Holds a colour resource id, not a colour value; getColor resolves it each time the paint is
     * set.
     */
    private int lineColor = R.color.color_999999;
    private int lineStrokeWidth = 1;
    private Context viewContext;

    public SlantLineTextView(Context context) {
        this(context, null);
    }

    public SlantLineTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlantLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        viewContext = context;
        init();
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(lineColor));
        lineStrokeWidth = ScreenUtils.dpToPx(lineStrokeWidth);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The end y is height minus half the height, so for odd heights the line drops one pixel:
        // a height of 25 gives y 12 to 13.
        canvas.drawLine(0, getMeasuredHeight() / 2,
                getMeasuredWidth(), getMeasuredHeight() - getMeasuredHeight() / 2,
                linePaint);
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        linePaint.setColor(getResources().getColor(lineColor));
        invalidate();
    }

    /**
     * Sets the stroke width in dp and never calls super, so this call leaves the text line height
     * unchanged.
     */
    @Override
    public void setLineHeight(int height) {
        this.lineStrokeWidth = ScreenUtils.dpToPx(height);
        linePaint.setStrokeWidth(lineStrokeWidth);
        invalidate();
    }

}
