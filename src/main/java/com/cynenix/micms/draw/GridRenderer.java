/*
 * Draws one chart strip onto a Canvas using the settings held in waveBody: a border, a grid, the
 * sample trace as joined segments, and a small rectangular calibration pulse. Each method reads
 * bounds, spacing, baseline and data from waveBody and takes xScale and yScale from the base
 * renderer. The shared paint is reset wherever it is reused.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cynenix.micms.display.ByteUtils;

public class GridRenderer extends WaveRenderer {

	public GridRenderer(Context context, DrawSettings canvas) {
		super(context, canvas);
	}

	@Override
	protected void drawSmallGrid(Canvas canvas, int lineColor) {
		paint.reset();
		paint.setColor(lineColor);
		paint.setStyle(Paint.Style.STROKE);
		RectF outer = new RectF(waveBody.getBounds());

		// 如果 outer 的宽或高为 0，则矩形不会被绘制
		if (outer.width() != 0 && outer.height() != 0) {
			// Pulls the right edge in one pixel so the stroke lands on the last column inside
			// bounds, because Rect right is exclusive.
			outer = new RectF(outer.left, outer.top, outer.right - 1,
					outer.bottom);
			canvas.drawRect(outer, paint);
		}

		if (outer.height() == waveBody.getBounds().height()) {
			return;
		}
		RectF sideRect = new RectF(outer.left, waveBody.getBounds().top,
				outer.right, waveBody.getBounds().bottom);
		if (sideRect.width() != 0 && sideRect.height() != 0) {
			canvas.drawRoundRect(sideRect, 0, 0, paint);
		}
	}

	/**
	 * 画单独一个信号
	 * 
	 * @param canvas
	 * @param lineColor
	 * @param flip
	 */
	@Override
	public void drawSignal(Canvas canvas, int lineColor, float flip) {
		float gridSpacing = waveBody.getGridSpacing();
		float stepWidth = gridSpacing / 3;
		// The pulse is three steps of gridSpacing/3 wide and gridSpacing*flip/5 tall; e.g. spacing
		// 30 and flip 1 give 10 px steps and a 6 px rise.
		float offset = gridSpacing * flip / 5;
		Point p = new Point();
		p.x = waveBody.getBounds().left;
		p.y = waveBody.getBaseline();

		// Stops the pulse top from rising above bounds.top by lowering the start line to top +
		// offset.
		if (p.y - offset - waveBody.getBounds().top < 0.0001f) {
			p.y = (int) (waveBody.getBounds().top + offset);
		}
		Paint paint = new Paint();
		paint.setColor(lineColor);
		paint.setStrokeWidth(3);
		float[] pts = new float[10 * 2];
		// Five segments run flat, up, across, down and flat, starting at x 0 rather than
		// bounds.left.
		pts[0] = 0;
		pts[1] = p.y;

		pts[2] = pts[0] + stepWidth;
		pts[3] = pts[1];

		pts[4] = pts[2];
		pts[5] = pts[3];

		pts[6] = pts[4];
		pts[7] = pts[5] - offset;

		pts[8] = pts[6];
		pts[9] = pts[7];

		pts[10] = pts[8] + stepWidth;
		pts[11] = pts[9];

		pts[12] = pts[10];
		pts[13] = pts[11];

		pts[14] = pts[12];
		pts[15] = pts[13] + offset;

		pts[16] = pts[14];
		pts[17] = pts[15];

		pts[18] = pts[16] + stepWidth;
		pts[19] = pts[17];
		canvas.drawLines(pts, paint);
	}

	@Override
	public void drawWaveTrace(Canvas canvas, int lineColor) {
		paint.reset();
		paint.setColor(lineColor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		short[] data = waveBody.getData();
		float zoom = waveBody.getZoom();
		int baseline = waveBody.getBaseline();
		if (data != null && data.length > 0) {
			ByteUtils.scale(data, 2.656399965286255);
			int dataLen = data.length;
			int k = 0;
			float[] tmpPt = new float[dataLen * 4];
			int ptlen = 0;
			for (int i = 1; i < dataLen; i++) {
				int j = i - 1;
				// Canvas y grows downward, so positive samples sit above the baseline, and zoom
				// shifts every x to the right. For example, xScale 2, zoom 5, yScale 1, baseline
				// 100 and samples 10 then 20 give the segment (5,90)-(7,80).
				float lineBegin = baseline - data[j] * yScale;
				float lineEnd = baseline - data[i] * yScale;
				tmpPt[4 * k] = (j) * xScale + zoom;
				tmpPt[4 * k + 1] = lineBegin;
				tmpPt[4 * k + 2] = (i) * xScale + zoom;
				tmpPt[4 * k + 3] = lineEnd;
				ptlen += 4;
				k++;
			}
			// n samples fill n-1 segments of four floats, so the copy drops the last four slots,
			// which would otherwise hand a zero segment to drawLines.
			float[] pts = new float[ptlen];
			System.arraycopy(tmpPt, 0, pts, 0, ptlen);
			canvas.drawLines(pts, paint);
		}
	}

	@Override
	public void drawBigGrid(Canvas canvas, int lineColor) {
		paint.reset();
		paint.setColor(lineColor);
		paint.setStrokeWidth(1.2f);
		float gridSpacing = waveBody.getGridSpacing();

		Rect rGrid = new Rect(waveBody.getBounds().left,
				waveBody.getBounds().top, waveBody.getBounds().right,
				waveBody.getBounds().bottom);

		// Below 20 px spacing, grid lines become dotted rows and columns with a dot every xScale
		// px. Both gridSpacing and xScale must be positive or these loops never end.
		if (gridSpacing < 20) {
			for (float y = rGrid.top; y < rGrid.bottom; y += gridSpacing) {
				for (float x = rGrid.left + xScale; x < rGrid.right; x += xScale) {
					canvas.drawPoint((int) x, (int) y, paint);
				}
			}
			for (float x = rGrid.left + gridSpacing; x < rGrid.right; x += gridSpacing) {
				for (float y = rGrid.top + xScale; y < rGrid.bottom; y += xScale) {
					canvas.drawPoint((int) x, (int) y, paint);
				}
			}
		} else {
			for (float y = rGrid.top + gridSpacing; y < rGrid.bottom; y += gridSpacing) {
				canvas.drawLine(rGrid.left, y, rGrid.right, y, paint);
			}

			for (float x = rGrid.left + gridSpacing; x < rGrid.right; x += gridSpacing) {
				canvas.drawLine(x, rGrid.top, x, rGrid.bottom, paint);
			}

			// 原网格每个格子内四个小格子
			int cnt = 0;
			float spacing = gridSpacing / 5;
			float y = rGrid.top + spacing;

			while (y < rGrid.bottom) {
				++cnt;

				// Counting steps instead of comparing float positions skips every fifth row and
				// column, where dots would land on the solid lines; e.g. spacing 25 puts dots at
				// 5, 10, 15 and 20 px past each line.
				if (cnt % 5 != 0) {
					int cntx = 0;
					float x = rGrid.left + spacing;

					while (x < rGrid.right) {
						++cntx;
						if (cntx % 5 != 0) {
							canvas.drawPoint(x, y, paint);
						}
						x += spacing;
					}
				}
				y += spacing;
			}
		}
	}
}
