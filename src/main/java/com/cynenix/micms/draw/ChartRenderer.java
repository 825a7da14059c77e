package com.cynenix.micms.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * Base for renderers that draw into a fixed Rect. The constructor keeps the caller's Rect, not a
 * copy.
 */
public abstract class ChartRenderer {
	protected Rect bounds;
	protected String label = null;

	public ChartRenderer(Rect bounds) {
		this.bounds = bounds;
	}

	public abstract int getTraceCount();
	
	public abstract Point locatePoint(int xOffset, float traceOrigin);

	public abstract int getWidth();

	/**
	 * 绘制到实际的surface上
	 * 
	 * @param xOffset
	 * @param pts
	 * @param holder
	 * @param bufferBitmap
	 * @param p
	 */
	public abstract void drawToSurface(int xOffset, float[] pts, SurfaceHolder holder, Bitmap bufferBitmap, Paint p);

	/**
	 * 1mV定标
	 * 
	 * @param canvas
	 * @param lineColor
	 * @param gridSpacing
	 * @param flip
	 */
	public abstract void drawTick(Canvas canvas, int lineColor, float gridSpacing, float flip);

	/**
	 * 绘制导联标签
	 * 
	 * @param canvas
	 */
	public abstract void drawLabel(Canvas canvas, int lineColor, String label, float flip);
}
