/*
 * Draws a live ECG trace on a SurfaceView by sweeping left to right over a pre-drawn grid bitmap
 * and wrapping back to the left edge. drawWave is the entry point: while surfaceHolder is null it
 * runs init, which derives spacing, sample step and amplitude scale from the surface size and
 * builds the layout and grid, then paints the grid once. Each batch of samples becomes line
 * segments continuing from lastPoint, drawn by the layout at pointIndex.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;

import com.cynenix.micms.R;
import com.cynenix.micms.display.ByteUtils;
import com.cynenix.micms.display.DisplayHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 使用SurfaceView实现绘制心电波形。
 * (实时刷新心电波形)
 */

public class SurfaceWaveRenderer {
	private SurfaceView surfaceView;

	private SurfaceHolder surfaceHolder;

	// 显示布局
	private ChartRenderer layout;

	// 布局宽度
	private int surfaceWidth;

	// 布局高度
	private int surfaceHeight;

	// 最后一个绘制点位置
	private Point lastPoint;

	// 当前绘制点索引
	private int pointIndex = 0;

	// X方向格子宽度
	private float gridSpacingX = 4;

	// X方向两点直接的间距
	private float sampleStep = 1;

	// 幅值缩放到Y方向
	private float amplitudeScale = 0.4f;

	// 画笔
	private Paint wavePaint = null;

	// 颜色
	private int gridColor;
	private int waveColor;
	private int textColor;

	// 画布与边界的x方向的间隔
	private int leftMargin = 0;

	private Bitmap gridBitmap = null;

	private boolean backgroundDrawn = false;

	private Context context;

	private int maxIndex = 1;

	// 一屏横向格子数
	private int gridDivisions = 0;

	// 走纸速度
	private float speed = 25f;

	// 增益
	private float gain = 10f;

	public SurfaceWaveRenderer(Context context, SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
		this.context = context;
		DisplayHelper displayHelper = new DisplayHelper(context);
		// Must be at least 5: init divides the width by it, and createGridBitmap divides the width
		// by gridDivisions / 5 in integer math.
		gridDivisions = displayHelper.getColumns(context);
		this.speed = 25f;
		this.gain = 10f;
		loadColors(context);
	}

	private Point getOriginPoint() {
		return layout.locatePoint(0, 0);
	}

	/**
	 * 加载颜色。
	 * @param context 画布的容器
	 */
	public void loadColors(Context context) {
		gridColor = ContextCompat.getColor(context, R.color.wave_biggrid);
		waveColor = ContextCompat.getColor(context, R.color.wave_color);
		textColor = ContextCompat.getColor(context, R.color.wave_lead_name);
	}

	/**
	 * 初始化：surface view 的高度，宽度，创建画笔，设置画笔颜色，设置画布的 x y 位置，清除背景
	 */
	public void init() {
		surfaceHeight = surfaceView.getHeight();
		surfaceWidth = surfaceView.getWidth();

		// Integer division: a 1080 px surface with 60 columns gives 18 px per cell, dropping any
		// remainder.
		gridSpacingX = surfaceWidth / gridDivisions;

		// Pixels per sample: (25 / 128) * 18 = 3.515625 in that example.
		sampleStep = (speed / 128) * gridSpacingX;

		// Pixels per raw sample unit: 10 * 18 * 2.656399965286255 / 1000 is about 0.478.
		amplitudeScale = (float) (gain * gridSpacingX * 2.656399965286255 / 1000.0);

		// 画笔初始化
		wavePaint = new Paint();
		wavePaint.setColor(waveColor);
		wavePaint.setStrokeWidth(3f);
		wavePaint.setAntiAlias(true);
		wavePaint.setStrokeJoin(Paint.Join.ROUND);
		wavePaint.setStyle(Paint.Style.STROKE);

		// 画布与边界的x方向的间隔
		leftMargin = (int) (gridSpacingX * 5);
		// Traces start five cells in from the left, 90 px in the example.
		Rect rect = new Rect(leftMargin, 0, surfaceWidth, surfaceHeight);
		layout = new SurfaceRenderer(rect);

		// 一屏点数初始化
		maxIndex = layout.getTraceCount();

		lastPoint = getOriginPoint();

		recycleGridBitmap(); // 清除所有位图
		gridBitmap = createGridBitmap();

		backgroundDrawn = false;
		pointIndex = 0;
	}
	/**
	 * 重置起始位置。
	 */
	public synchronized void resetPosition() {
		lastPoint = getOriginPoint(); // lastPoint 用于画下一个点，二者连线
		// pointIndex 的初始位置
		this.pointIndex = lastPoint.x + 1 - leftMargin;
	}
	
	/**
	 * With the holder nulled, the empty drawWave call reruns init and repaints the bare grid,
	 * wiping the trace.
	 */
	public void clear() {
		surfaceHolder = null;
		this.drawWave(new ArrayList<Short>());
	}

	/**
	 * 刷屏重绘方法。
	 */
	public void redraw() {
		// 清除旧的网格位图
		recycleGridBitmap();

		// 获得 surface view 的 holder
		surfaceHolder = surfaceView.getHolder();

		Canvas canvas = null;
		if (surfaceHolder != null) {
			canvas = surfaceHolder.lockCanvas();
		}

		// A null grid is rebuilt here at the current surface size; when lockCanvas returns null,
		// as it does while the surface is not ready, nothing is drawn.
		if (canvas != null) {
			if (gridBitmap == null) {
				gridBitmap = createGridBitmap();
			}
			canvas.drawBitmap(gridBitmap, new Matrix(), null);
			if (surfaceHolder != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * 当surface view销毁时清除画布的bitmap
	 */
	public void recycleGridBitmap() {
		if (gridBitmap != null && !gridBitmap.isRecycled()) {
			gridBitmap.recycle();
			gridBitmap = null;
		}
	}

	/**
	 * 绘制波形（点与连线的位置，并在原bitmap上重绘）
	 * @param list 绘制数据
	 */
	public synchronized void drawWave(List<Short> list) {
		System.gc();

		// A null holder means a fresh start, true initially and after clear: init and
		// resetPosition rebuild the state, and the bare grid is painted once.
		if (surfaceHolder == null) {
			// 界面显示初始化
			init();

			// 重置起点位置
			resetPosition();

			if (!backgroundDrawn) {
				backgroundDrawn = true; // 背景已绘制
				surfaceHolder = surfaceView.getHolder();
				// Canvas使用lockCanvas来锁定画布，通过修改canvas既可以实现绘图
				Canvas canvas = surfaceHolder.lockCanvas();
				if (canvas != null) {
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					if (gridBitmap != null) {
						canvas.drawBitmap(gridBitmap, new Matrix(), null);
					}
					surfaceHolder.unlockCanvasAndPost(canvas);
				}

			}
		}

		int start = 0;
		int layoutWidth = layout.getWidth(); // 一屏实际横向点位数

		int points = list.size(); // 几个请求的点

		// Each outer pass draws from pointIndex until index passes layoutWidth or the samples run
		// out; index then wraps to 0 and the next pass takes the remaining samples.
		while (start < points) {

			// 转换
			short[] vals = ByteUtils.toShortArray(list, 2.656399965286255);
			
			// 每一次画几个点
			int nums = points - start;

			// 空余位置
			int space = layoutWidth - pointIndex + 1;

			if (nums >= space) {
				nums = space;
			}

			// Four floats per segment; each point ends one segment and starts the next, and the
			// first starts at lastPoint so the trace joins the previous batch.
			float[] linesPts = new float[nums * 4];

			int index = pointIndex;
			int cnt = start;

			// 本次绘图起始点
			linesPts[0] = lastPoint.x;
			linesPts[1] = lastPoint.y;

			boolean isFirst = true;

			while (index <= layoutWidth && cnt < points) {
				// 绘制最后一个点
				Point coord = layout.locatePoint(index, -vals[cnt] * amplitudeScale); // 计算点在整个画布上的位置
				// At the left edge (pointIndex 0) the first segment starts at the new x but keeps
				// the old y, avoiding a line drawn back across the screen from the previous right
				// end.
				if (isFirst && pointIndex == 0) { // 第一个位置不变，加线
					linesPts[0] = coord.x;
					linesPts[1] = lastPoint.y;
					isFirst = false;
				}

				// 设置线的起终点
				linesPts[(cnt - start) * 4 + 2] = coord.x;
				linesPts[(cnt - start) * 4 + 3] = coord.y;

				if ((cnt - start) < nums - 1) {
					linesPts[(cnt - start) * 4 + 4] = coord.x;
					linesPts[(cnt - start) * 4 + 5] = coord.y;
				}

				// index is an int, so the compound add truncates: with a 3.515625 step it moves
				// exactly 3 px per sample.
				index += sampleStep;
				cnt++;
			}

			// Keep only the segments that were filled before the right edge.
			if (cnt - start < nums) {
				linesPts = Arrays.copyOf(linesPts, (cnt - start) * 4);
			}

			if (pointIndex > 0) {
				pointIndex--;
			}

			// 移到一个位置上，画线
			if (gridBitmap != null) {
				// With no holder or a recycled grid the segments are not drawn, but the samples
				// still count as consumed.
				synchronized (gridBitmap) {
					if (surfaceHolder != null) {
						if (!gridBitmap.isRecycled()) {
							layout.drawToSurface(pointIndex, linesPts, surfaceHolder, gridBitmap, wavePaint);
						}
					}
				}
			}

			if (index > layoutWidth) {
				index = 0;
			}

			pointIndex = index;

			start = cnt;

			// The last segment end is kept so the next pass or call continues from it.
			lastPoint.x = (int) (linesPts[linesPts.length - 2]);
			lastPoint.y = (int) (linesPts[linesPts.length - 1]);

		}
	
	}

	/**
	 * 创建网格背景画布（画网格、标尺等）。
	 * @return gridBitmap
	 */
	public Bitmap createGridBitmap() {
		int screenWidth = surfaceView.getWidth();
		int screenHeight = surfaceView.getHeight();

		// Major lines every five cells: 1080 / (60 / 5) = 90 px.
		int growSpace = screenWidth / (gridDivisions / 5);

		Bitmap gridBitmap = null;
		// Out of memory makes this return null instead of throwing.
		try {
			gridBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}

		// 创建画布
		Canvas gridCanvas = new Canvas(gridBitmap);

		Paint smallPaint = new Paint();
		smallPaint.setColor(gridColor);
		smallPaint.setStrokeWidth(1.2f);


		// 画横向网格线
		for (float y = 0.0f; y <= screenHeight; y += growSpace) {
			for (float x = gridSpacingX; x <= screenWidth; x += gridSpacingX) { // 画的点
				gridCanvas.drawPoint(x, y, smallPaint);
			}
		}

		// 画格子线
		for (float x = growSpace; x <= screenWidth; x += growSpace) {
			for (float y = gridSpacingX; y <= screenHeight; y += gridSpacingX) {
				gridCanvas.drawPoint(x, y, smallPaint);
			}
		}

		String info = context.getString(R.string.surface_view_speed) + (int) speed
				+ context.getString(R.string.surface_view_speed_unit)
				+context.getString(R.string.surface_view_gain) + (int) gain
				+ context.getString(R.string.surface_view_gain_unit);
		
		float scale = new DisplayHelper(context).getDensity();
		layout.drawLabel(gridCanvas, waveColor, info, scale);
		layout.drawTick(gridCanvas, waveColor, gridSpacingX, gain);

		return gridBitmap;
	}

}
