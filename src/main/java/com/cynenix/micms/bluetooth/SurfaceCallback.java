/*
 * Sets the wave scaling and a fresh renderer once the drawing surface exists; size changes and
 * destruction are ignored.
 */
package com.cynenix.micms.bluetooth;

import android.view.SurfaceHolder;

import com.cynenix.micms.draw.SurfaceWaveRenderer;

class SurfaceCallback implements SurfaceHolder.Callback {
    final EcgMonitor m;

    SurfaceCallback(EcgMonitor monitor) {
        m = monitor;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        m.scrollOffset = (float)m.surfaceView.getWidth() / m.displayWidth;
        // Example: a 1080-pixel surface with displayWidth 540 gives scrollOffset 2.0. Then
        // samplingRate 250 with displayRate 25 gives 250 / (25 × 2.0) = 5.
        m.pointsPerUnit = m.samplingRate / (m.displayRate * m.scrollOffset);
        m.waveView = new SurfaceWaveRenderer(m.context, m.surfaceView);
        m.waveView.clear();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
