/*
 * Custom view that draws a window of an ECG sample array over a grid using two off-screen bitmaps,
 * a grid layer and a trace layer, stacked in onDraw. Calls must follow an order: setBgRect, then
 * init or resetZoom to build settings, scales and renderer, then createBitmaps and drawGrid, then
 * setWaveData; setStartTime later moves the window and redraws the trace.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cynenix.micms.R;
import com.cynenix.micms.display.DisplayHelper;

public class EcgWaveView extends View {

	// 显示宽度
	public int viewWidth;
	private  float gridsPerScreen = 20f;
	// 所有数据
	private short[] waveData;
	// 所有数据的长度
	private int waveLength;
	// 初始开始时间
	private float startTime = 0;
	private int scrollPos;
	private int timeShift;
	private DrawSettings waveBody;
	float[] scales = {5, 10, 20};

	private int scrollOffset;

	// 每秒采样点数
	private int samplesPerUnit = 128;

	private float originX;

	private int originY;

	private Rect bgRect;
	
	private WaveRenderer renderer = null;
	
	private int pointsPerScreen;

	/**
	 * Static, so every instance shares the value last set by initRenderer.
	 */
	private static float gridUnit;

	private DisplayHelper displayHelper;
	private Rect waveRect;

	private float zoomFactor = 1f;
	
	//waveData层
	private Bitmap waveBitmap;
	
	private Matrix gridMatrix;

	private Canvas gridCanvas;

	private Bitmap gridBitmap;

	private Matrix waveMatrix;

	private Canvas waveCanvas;

	private Point startPoint;
	
	public EcgWaveView(Context context, Rect rect) {
		super(context);
	}

	public EcgWaveView(Context context) {
		super(context);
	}

	public EcgWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EcgWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 调节View's Colors.
	 */
	private void applyColors() {
		Resources resources = this.getContext().getResources();
		renderer.waveColor = resources.getColor(R.color.wave_color);
		renderer.gridColor = resources.getColor(R.color.wave_biggrid);
		renderer.leadColor = resources.getColor(R.color.wave_lead_name);
		renderer.smallGridColor = resources.getColor(R.color.wave_biggrid);
		renderer.backgroundColor = Color.BLACK;
		renderer.textColor = Color.WHITE;
	}

	/**
	 * Updates the "pointsPerScreen" variable, based on the current scales, and
	 * view's width.
	 */
	private void updatePointsPerScreen() {
		// Samples that fit after one grid unit of margin: a 600 px width at 20 grids gives
		// gridUnit 30 and, by WaveRenderer's rule 25 * 30 / (128 * 5), xScale 1.171875, so (600 -
		// 30) / 1.171875 truncates to 486.
		pointsPerScreen = (int) ((viewWidth - gridUnit) / renderer.xScale);
	}
	
	/** Initialize chart's attributes and variables. */
	private void initRenderer() {
		
		  gridUnit = bgRect.width() / gridsPerScreen;
		  waveBody.setGridSpacing(gridUnit);
		  waveRect = new Rect(bgRect.left,bgRect.top,bgRect.width(),bgRect.bottom);
		  waveBody.setBounds(waveRect);
		  waveBody.setCapacity(samplesPerUnit);
		  waveBody.setLineSpacing(25.0f);
		  waveBody.setMarkSpacing(10);
		  originX = waveRect.left + gridUnit;
		  originY = waveRect.top + waveRect.height() / 2;
		  waveBody.setZoom(originX);
		  waveBody.setBaseline(originY);
	      // Built only after waveBody is filled, because WaveRenderer's constructor reads line
	      // spacing, mark spacing, grid spacing and capacity to fix its scales.
	      renderer = new GridRenderer(getContext(), waveBody);
		  updatePointsPerScreen();
	}

	public void init() {
		displayHelper = new DisplayHelper(getContext());
		waveBody = new DrawSettings();
		gridMatrix = new Matrix();
		waveMatrix = new Matrix();
		// setBgRect must run first; viewWidth and every size derived in initRenderer come from
		// bgRect.
		viewWidth = bgRect.width();
		initRenderer();
		applyColors();
	}


	// 重置屏宽
	public void resetZoom() {
		gridsPerScreen = 20;
		init();
	}
	
	public int getPointsOfEachScreen() {
		return pointsPerScreen;
	}

	// 获取开始时间
	public float getmStartTime() {
		return startTime;
	}

	/**
	 * @return 返回 waveBody
	 */
	public DrawSettings getmWaveBody() {
		return waveBody;
	}

	/**
	 * 显示波形时，设置的参数 该方法在该控件绑定波数据后调用
	 */
	private void fillWaveBody(DrawSettings waveBody, float startTime) {
		// 最后从第几个点开始画
		int total = (int) (startTime * samplesPerUnit);
		// The first sample index is startTime times samplesPerUnit, e.g. 1.5 gives 192; negative
		// values clamp to 0.
		if (total < 0) {
			total = 0;
		}

		// The window shrinks to fit the data: with 486 points per screen, a 300-sample array shows
		// 300, and start 192 on 400 samples shows 208; the smaller pointsPerScreen stays until
		// init recomputes it.
		if (pointsPerScreen > waveLength) {
			pointsPerScreen = waveLength;
		}
		if (total + pointsPerScreen > waveLength) {
			pointsPerScreen = waveLength - total;
		}
		short[] dest = new short[pointsPerScreen];
		for (int i = 0; i < pointsPerScreen; i++) {
			dest[i] = waveData[i + total];
		}
		waveBody.setData(dest);
	}
	
	/** 
	* @return waveLength
	* 显示波形一共点数 
	*/ 
	public int getmWaveLen() {
		return waveLength;
	}

	public void setWaveData(short[] waveData) {
		this.waveData = waveData;
		waveLength = this.waveData.length;
		waveBody.setPixelsPerSample(waveLength);
		fillWaveBody(waveBody, startTime);
	}
	
	/**
	 * @param time
	 * 绘制具体的时间 
	 */
	public void setStartTime(float time) {
		// The last valid start index is length minus one screen: 1000 samples at 486 per screen
		// allow 514, so a time of 5 (index 640) becomes 514 / 128 = 4.015625.
		int tmp = waveData.length - pointsPerScreen;
		if (tmp < 0) { // 如果波形长度小于一屏的长度
			time = 0;
			timeShift = 0;
		} else if (samplesPerUnit * time > tmp) {
			time = ((float) tmp) / samplesPerUnit;
			timeShift = 0;
		}
		int interval = waveBody.getBounds().height() / 2;
		if (Math.abs(scrollPos + scrollOffset) > interval) {
			scrollPos = 0;
		}

		this.startTime = time;
		fillWaveBody(waveBody, startTime);
		clearWaveLayer();
	}

	/**
	 * 更新画图所需的Bitmap和Canvas对象
	 */
	public void createBitmaps() {

		if (gridBitmap != null) {
			gridBitmap.recycle();
			gridBitmap = null;
		}

		if (waveBitmap != null) {
			waveBitmap.recycle();
			waveBitmap = null;
		}
		// 创建波形格子的bitmap

		gridBitmap = Bitmap.createBitmap(waveRect.width(), waveRect.height(), Bitmap.Config.ARGB_4444);
		// Both layers take the wave rect size, which initRenderer sets, so init must run before
		// this.
		waveBitmap = Bitmap.createBitmap(waveRect.width(), waveRect.height(), Bitmap.Config.ARGB_4444);

		// 根据bitmap实例化canvas
		gridCanvas = new Canvas(gridBitmap);

		waveCanvas = new Canvas(waveBitmap);
	}


	/**
	 * 画格子
	 */
	public void drawGrid() {

		   renderer.drawBigGrid(gridCanvas, renderer.gridColor);
		   renderer.drawSmallGrid(gridCanvas, renderer.gridColor);
		   renderer.drawSignal(gridCanvas, renderer.waveColor, waveBody.getMarkSpacing());
	}

	/**
	 * 画波形
	 */
	public void clearWaveLayer() {

		// Cleared to transparent first so the grid layer shows through wherever no trace is drawn.
		waveBitmap.eraseColor(Color.TRANSPARENT);
		waveCanvas.drawColor(Color.TRANSPARENT);
		renderer.drawWaveTrace(waveCanvas, renderer.waveColor);
	}

	public void setBgRect(Rect bgRect) {
		this.bgRect = bgRect;
	}

	public void setStartPoint(Point startPoint) {
		this.startPoint = startPoint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The grid layer is drawn unshifted, then the trace layer is offset vertically by
		// scrollPos + scrollOffset; each is skipped while its bitmap is null, before
		// createBitmaps.
		synchronized (EcgWaveView.this) {
			if (gridBitmap != null) { // 绘制波形，附带网格
				gridMatrix.reset();
				canvas.drawBitmap(gridBitmap, gridMatrix, renderer.paint);
			}
			if (waveBitmap != null) {
				waveMatrix.reset();
				waveMatrix.postTranslate(0, scrollPos + scrollOffset);
				canvas.drawBitmap(waveBitmap, waveMatrix, renderer.paint);
			}
		}
	}

}
