/*
 * Builder contract that attaches a drawing surface and an update listener, each call returning a
 * builder.
 */
package com.cynenix.micms.callback;

import android.view.SurfaceView;

public interface ChartBuilder extends ChartComponent {
	ChartBuilder withSurface(SurfaceView view);

	public ChartBuilder withListener(UpdateListener l);
}
