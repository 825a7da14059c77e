package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Scales are fixed in the constructor from waveBody, so grid spacing, capacity, line spacing and
 * mark spacing must be set before a renderer is created.
 */
public abstract class WaveRenderer {

	protected Context context;
	protected DrawSettings waveBody;

	/** view's scale on y direction */
	protected float yScale = 0;
	
	/** view's scale on x direction */
	protected float xScale = 0;
	
	/**	Paint used to draw the layers.	*/	
	protected Paint paint = null;	

	/**	color of the wave */
	protected int waveColor = 0;
	
	/** color of big grid. */
	protected int gridColor = 0;	
	
	/** color of lead name */
	protected int leadColor = 0;
	
	/** color of small grid */
	protected int smallGridColor = 0;
	
	/** background color */
	protected int backgroundColor = 0;

	
	/** color of border */
	protected int borderColor = 0;
	
	/** color of the text */
	protected int textColor = 0;	
	
	/** line's width to draw wave */
	protected float lineWidth = 1.5f;
	
	public WaveRenderer(Context context, DrawSettings waveBody) {
		this.context = context;
		this.waveBody = waveBody;
		init();
	}
	
	private void init(){	    
	    setXScale(waveBody.getLineSpacing());	    
	    setYScale(waveBody.getMarkSpacing());	    
	    paint = new Paint();
	}
	
	/**	computes the y scale from the given increment */
	public void setYScale(float yIncr) {
		// For example, mark spacing 10 and grid spacing 40 give 10 × 8 × factor / 1000 ≈ 0.2125 px
		// per raw unit.
		yScale = (float)(yIncr*(waveBody.getGridSpacing()/5.0f)*2.656399965286255/1000.0); 
	}
	
	/** computes the x scale from the given increment */
	public void setXScale(float xIncr) {
		// For example, line spacing 25, grid spacing 40 and capacity 128 give 25 × 40 / 640 =
		// 1.5625 px per sample.
		xScale = xIncr*waveBody.getGridSpacing()/
				(waveBody.getCapacity()*5);
	}
	
	public abstract void drawSignal(Canvas canvas, int lineColor, float space);

	protected abstract void drawBigGrid(Canvas canvas, int lineColor);

	protected abstract void drawSmallGrid(Canvas canvas, int lineColor);

	protected abstract void drawWaveTrace(Canvas canvas, int lineColor);

}
