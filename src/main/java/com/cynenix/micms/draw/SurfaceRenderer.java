/*
 * Renders one trace inside a fixed Rect on a SurfaceView, placing points relative to the rect's
 * vertical centre. Each frame locks only the changed strip of the surface, repaints the buffered
 * bitmap there and then adds the new segments. It also draws a corner label and a calibration
 * pulse onto a given Canvas.
 */
package com.cynenix.micms.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public class SurfaceRenderer extends ChartRenderer {
	private final int traceCount = 1;

	public SurfaceRenderer(Rect bounds) {
		super(bounds);
	}

	@Override
	public Point locatePoint(int x, float y) {
		Point p = new Point();
		p.x = bounds.left + x;
		// For example, bounds (10,20,310,220) and locatePoint(5, -10) give (15, 110), with
		// height/2 done as integer division.
		p.y = (int) (bounds.top + bounds.height() / 2 + y);
		return p;
	}

	@Override
	public int getWidth() {
		return bounds.width();
	}

	@Override
	public void drawToSurface(int xOffset, float[] pts, SurfaceHolder holder,
			Bitmap bufferBitmap, Paint p) {
		int height = bounds.height();
		Rect rcDraw = new Rect();
		rcDraw.left = bounds.left + xOffset;
		// Extends to the rightmost x of the segments plus a 16 px margin.
		// Top is 0, not bounds.top.
		int maxX = rcDraw.left;
		for (int i = 0; i + 1 < pts.length; i += 2) {
			maxX = Math.max(maxX, (int) Math.ceil(pts[i]));
		}
		rcDraw.right = maxX + 16;
		rcDraw.top = 0;
		rcDraw.bottom = height;
		// lockCanvas returns null when the surface is not available, and the frame is then
		// skipped.
		Canvas canvas = holder.lockCanvas(rcDraw);
		if (canvas != null) {
			// Clearing the region and then drawing the whole buffer restores the locked area
			// before the new segments go on top.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.drawBitmap(bufferBitmap, new Matrix(), null);
			canvas.drawLines(pts, p);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	@Override
	public void drawLabel(Canvas canvas, int color, String label, float flip) {
		Paint paint = new Paint();
		paint.setStrokeWidth(3);
		paint.setTextSize(12.0f * flip);
		paint.setColor(color);
		int textWidth = (int) paint.measureText(label);

		Rect box = new Rect();
		// Text height is measured from the first character only, so the label must not be empty.
		// The x position keeps an 18 px gap from the right edge.
		paint.getTextBounds(label, 0, 1, box);
		canvas.drawText(label, bounds.right - textWidth - 18, bounds.top + box.height(), paint);
	}

	@Override
	public void drawTick(Canvas canvas, int lineColor, float gridSpacing, float flip) {
		int traceNum = 6;
		Point traceOrigin = locatePoint(0, 0);
		Paint paint = new Paint();
		paint.setColor(lineColor);
		paint.setStrokeWidth(3);
		float[] pts = new float[10 * 2];
		// The loop body runs once. It draws a pulse gridSpacing*flip tall and 2*gridSpacing wide
		// between flat runs of gridSpacing, starting at x 0 on the centre line.
		for (int i = traceNum; i < (traceNum + 1); i++) {
			pts[0] = 0;
			pts[1] = traceOrigin.y;

			pts[2] = pts[0] + gridSpacing;
			pts[3] = pts[1];

			pts[4] = pts[2];
			pts[5] = pts[3];

			pts[6] = pts[4];
			pts[7] = pts[5] - gridSpacing * flip;

			pts[8] = pts[6];
			pts[9] = pts[7];

			pts[10] = pts[8] + gridSpacing * 2;
			pts[11] = pts[9];

			pts[12] = pts[10];
			pts[13] = pts[11];

			pts[14] = pts[12];
			pts[15] = pts[13] + gridSpacing * flip;

			pts[16] = pts[14];
			pts[17] = pts[15];

			pts[18] = pts[16] + gridSpacing;
			pts[19] = pts[17];
			canvas.drawLines(pts, paint);
		}
	}

	@Override
	public int getTraceCount() {
		return traceCount;
	}
}
