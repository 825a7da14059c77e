/*
 * Mutable holder for one chart's drawing parameters: bounds, sample data, baseline, grid and line
 * spacing, zoom and sample density. Renderers read from it while drawing.
 */
package com.cynenix.micms.draw;

import android.graphics.Rect;

public class DrawSettings {
	/**
	 * Defaults are capacity 128, line spacing 25 and mark spacing 10. The other numeric fields
	 * start at 0, and bounds and data start at null.
	 */
	private int capacity = 128;

	// 设置每行之间的垂直间隔
	private float lineSpacing = 25.0f;

	// 设置大的刻度分隔-大刻度间隔
	private float markSpacing = 10.0f;

	// 网格间距
	private float gridSpacing;

	// 设置画布的信号基准线-基线
	private int baseline;

	// 绘制区域
	private Rect bounds;

	// 绘制数据的数组
	private short[] data;

	private float zoom;

	private int pixelsPerSample;

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public float getMarkSpacing() {
		return markSpacing;
	}

	public float getLineSpacing() {
		return lineSpacing;
	}

	public void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public void setMarkSpacing(float markSpacing) {
		this.markSpacing = markSpacing;
	}

	public void setPixelsPerSample(int pixelsPerSample) {
		this.pixelsPerSample = pixelsPerSample;
	}

	public float getGridSpacing() {
		return gridSpacing;
	}

	public void setGridSpacing(float gridSpacing) {
		this.gridSpacing = gridSpacing;
	}

	public int getBaseline() {
		return baseline;
	}

	public short[] getData() {
		return data;
	}

	/**
	 * Keeps the caller's array reference rather than a copy, so getData returns that same array.
	 */
	public void setData(short[] data) {
		this.data = data;
	}

	public Rect getBounds() {
		return bounds;
	}

	public void setBounds(Rect bounds) {
		this.bounds = bounds;
	}

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setBaseline(int baseline) {
		this.baseline = baseline;
	}

	
}
