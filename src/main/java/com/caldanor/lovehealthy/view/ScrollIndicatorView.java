/*
 * Draws a fixed-width rounded track centred in the view, with a slider bar over it.
 * setScrollPosition turns a count, position and offset into the slider's length and start in
 * pixels, then sends a message to the handler; onDraw reads those fields.
 */
package com.caldanor.lovehealthy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.caldanor.core.util.ScreenUtils;
import com.caldanor.lovehealthy.R;

public class ScrollIndicatorView extends View {

    /* 横向或纵向 */
    private int orientation = 0;

    /* 宽度 */
    private float trackWidth = 100;

    /** 当前scroll长度 */
    private float sliderLength = 0;

    /** 当前scroll偏移 */
    private float sliderOffset = 0;

    private Paint paint;

    private int marginStart = 0;
    private int marginEnd = 0;

    private int trackColor;
    private int sliderColor;

    @SuppressLint("HandlerLeak")
    private Handler handler = new IndicatorRedrawHandler(this);

    public ScrollIndicatorView(Context context) {
        this(context, null, 0);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IndicatorView);

            // Indices: 0 orientation, 1 track colour, 2 slider colour, and 3 and 4 margins read as
            // integer dp and converted to pixels.
            trackColor = typedArray.getColor(1, Color.rgb(0, 0, 0));
            sliderColor = typedArray.getColor(2, Color.rgb(0, 0, 0));

            marginStart = ScreenUtils.dpToPx(typedArray.getInt(3, 0));
            marginEnd = ScreenUtils.dpToPx(typedArray.getInt(4, 0));

            orientation = typedArray.getInt(0, 0);

            typedArray.recycle();
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);

        trackColor = Color.rgb(0, 0, 0);
        sliderColor = Color.rgb(0, 0, 0);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        int w = getWidth();
        int h = getHeight();

        paint.setColor(trackColor);
        // Both bars are 10 px tall and vertically centred, with 10 px corners; e.g. a width of 300
        // puts the track at 100..200.
        canvas.drawRoundRect(new RectF((w - trackWidth) / 2, (h - 10f) / 2, (w - trackWidth) / 2 + trackWidth, (h - 10f) / 2 + 10), 10, 10, paint);
        paint.setColor(sliderColor);
        canvas.drawRoundRect(new RectF((w - trackWidth) / 2 + sliderOffset, (h - 10f) / 2, (w - trackWidth) / 2 + sliderOffset + sliderLength, (h - 10f) / 2 + 10), 10, 10, paint);


    }

    public void setScrollPosition(int count, int currentPosition, int offset) {
        // Each unit is trackWidth / count pixels: count 5 gives 20, so position 2 makes a 40 px
        // slider and offset 1 starts it 20 px in; count 0 gives an infinite or NaN size.
        float pxPerCount = trackWidth / count;

        sliderLength = pxPerCount * currentPosition;

        sliderOffset = pxPerCount * offset;
        // Message 18 goes to the handler created with this view; nothing here calls invalidate.
        handler.sendEmptyMessage(18);
    }


}
