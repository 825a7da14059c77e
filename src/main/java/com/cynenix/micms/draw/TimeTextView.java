/*
 * Draws two time labels on one text line: the start time at x = position and the end time
 * right-aligned 5 px before endX. Each value is rounded to one decimal and shown as whole seconds
 * formatted by DurationFormatter plus a fraction. The view measures to the full default display
 * width, and to the height of one line of 13 dp text unless given an exact height.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.cynenix.micms.R;
import com.cynenix.micms.display.DurationFormatter;

import java.math.BigDecimal;

public class TimeTextView extends View {

	private Paint paint;
	private float startTimes;
	private int position;
	private String text;
	private int ascent;  
	private float endTime;
	// 屏幕宽度
	private int screenWidth;  
	private int endX;

	public int getPosition() {
		return position;
	}

	public float getStartTime() {
		return startTimes;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setStartTimes(float startTimes) {
		this.startTimes = startTimes;
	}

	public void setEndTime(float endTime) {
		this.endTime = endTime;
	}

	public void setEndX(int endX) {
		this.endX = endX;
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Width is the full default display width.
		screenWidth = wm.getDefaultDisplay().getWidth();
		initPaint();
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		initPaint();
	}

	// 画笔
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);    
        paint.setColor(getResources().getColor(R.color.white));  
        // 13 dp is converted with the display density, e.g. 26 px at density 2.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics()));  
	}

	@Override
	protected void onDraw(Canvas canvas) {    
        super.onDraw(canvas);  
        text="";
        // Rounded to one decimal, then split: 12.46 gives 12.5, whole part 12 and fraction "0.5",
        // so the label is the formatted 12 seconds followed by +0.5s.
        Float startTime = new BigDecimal(startTimes).setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue();
        int startTimeInt = startTime.intValue();
        String startTimeFloat = String.valueOf(
                new BigDecimal(startTime - startTimeInt).setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue());
        text = DurationFormatter.formatSeconds(startTimeInt)+"+"+startTimeFloat+"s";
        // The baseline comes from the stored ascent, which is negative and set only in
        // measureHeight: paddingTop 0, ascent -20 and height 30 give 20 + 10 / 2 = 25.
        canvas.drawText(text, position,  
                getPaddingTop() - ascent + (getHeight() + ascent) / 2, paint);

        Float endTime1 = new BigDecimal(endTime).setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue();
        int endTimeInt = endTime1.intValue();
        String endTimeFloat = String.valueOf(
                new BigDecimal(endTime1 - endTimeInt).setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue());
        text = DurationFormatter.formatSeconds(endTimeInt)+"+"+endTimeFloat+"s";
        // Measured so the end label's right edge lands 5 px left of endX.
        float width = paint.measureText(text);
        //写在右边
        canvas.drawText(text, endX - width - 5, getPaddingTop() - ascent + (getHeight() + ascent) / 2, paint);    
    }  
  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
            // 调用自定义测量大小的方法  
            setMeasuredDimension(measureWidth(widthMeasureSpec),  
                            measureHeight(heightMeasureSpec));  
    }  
  
    private int measureWidth(int widthMeasureSpec) { 
            // Ignores the spec; the width is always the display width read in the constructor.
            return screenWidth;  
    }  
  
    private int measureHeight(int heightMeasureSpec) {  
            int result = 0;  
            int specMode = MeasureSpec.getMode(heightMeasureSpec);  
            int specSize = MeasureSpec.getSize(heightMeasureSpec);  
            ascent = (int) paint.ascent( );  
            // EXACTLY uses the given height; otherwise the height is text height plus padding plus
            // 5 px, capped by the spec under AT_MOST: ascent -20, descent 5 and no padding give
            // 30.
            if (specMode == MeasureSpec.EXACTLY) {  
                    result = specSize;  
            } else {  
                    // 由文字决定的高  
                    result = (int)(-ascent + paint.descent( )) + getPaddingTop( )  
                                    + getPaddingBottom( ) + 5;  
                    if (specMode == MeasureSpec.AT_MOST) {  
                            // 比较文字本身高和指定的高谁小  
                            result = Math.min(result, specSize);  
                    }  
            }  
            return result;  
    }
}
