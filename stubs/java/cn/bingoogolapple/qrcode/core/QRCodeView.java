/*
 * Stand-in for the BGAQRCode scan view library (cn.bingoogolapple.qrcode), which no registry
 * serves: the members this project calls. Frames come from the camera (android.hardware.Camera)
 * and are decoded by the ZBar stand-in, which uses the served ZXing.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Camera preview with the scan box over it. startCamera opens the back camera (or tells the
 * delegate it can't), startSpotAndShowRect decodes preview frames until one holds a code, which
 * goes to the delegate; the delegate also hears when the scene turns dark or bright again.
 */
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int DARK_LEVEL = 60;
    private final SurfaceView preview;
    private final ScanBoxView scanBoxView;
    private Camera camera;
    private Delegate delegate;
    private boolean spotting;
    private boolean dark;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        scanBoxView = new ScanBoxView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The text in a Y800 (or NV21) frame of this size, or null. */
    protected abstract String processData(byte[] data, int width, int height);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        if (preview.getHolder().getSurface() != null && preview.getHolder().getSurface().isValid()) {
            surfaceCreated(preview.getHolder());
        }
    }

    public void startSpotAndShowRect() {
        spotting = true;
        scanBoxView.setVisibility(VISIBLE);
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    public void stopCamera() {
        spotting = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                if (delegate != null) {
                    delegate.onScanQRCodeOpenCameraError();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!spotting || this.camera == null || delegate == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        checkBrightness(data, size.width * size.height);
        String result = processData(data, size.width, size.height);
        if (result != null && result.length() > 0) {
            spotting = false;
            delegate.onScanQRCodeSuccess(result);
        } else if (this.camera != null) {
            this.camera.setOneShotPreviewCallback(this);
        }
    }

    private void checkBrightness(byte[] data, int pixels) {
        long sum = 0;
        int step = Math.max(1, pixels / 1000);
        int count = 0;
        for (int i = 0; i < pixels && i < data.length; i += step) {
            sum += data[i] & 0xff;
            count++;
        }
        boolean nowDark = count > 0 && sum / count < DARK_LEVEL;
        if (nowDark != dark) {
            dark = nowDark;
            delegate.onCameraAmbientBrightnessChanged(dark);
        }
    }
}
