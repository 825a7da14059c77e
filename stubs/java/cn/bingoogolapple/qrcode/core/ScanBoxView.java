/*
 * Stand-in for the BGAQRCode scan view library (cn.bingoogolapple.qrcode), which no registry
 * serves: the members this project calls. Frames come from the camera (android.hardware.Camera)
 * and are decoded by the ZBar stand-in, which uses the served ZXing.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

/**
 * The overlay: the screen darkened outside a square scan box (barcodeRectHeight wide and tall,
 * centred across, topOffset from the top) and the tip text under it.
 */
public class ScanBoxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int barcodeRectHeight;
    private int topOffset;
    private int tipTextMargin;
    private String tipText = "将二维码/条码放入框内，即可自动扫描";

    public ScanBoxView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        barcodeRectHeight = (int) (200 * density);
        topOffset = (int) (90 * density);
        tipTextMargin = (int) (20 * density);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setBarcodeRectHeight(int barcodeRectHeight) {
        this.barcodeRectHeight = barcodeRectHeight;
        invalidate();
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        invalidate();
    }

    public void setTipTextMargin(int tipTextMargin) {
        this.tipTextMargin = tipTextMargin;
        invalidate();
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = (getWidth() - barcodeRectHeight) / 2;
        int right = left + barcodeRectHeight;
        int bottom = topOffset + barcodeRectHeight;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66000000);
        canvas.drawRect(0, 0, getWidth(), topOffset, paint);
        canvas.drawRect(0, topOffset, left, bottom, paint);
        canvas.drawRect(right, topOffset, getWidth(), bottom, paint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(left, topOffset, right, bottom, paint);
        StaticLayout tip = new StaticLayout(tipText, tipPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        canvas.save();
        canvas.translate(0, bottom + tipTextMargin);
        tip.draw(canvas);
        canvas.restore();
    }
}
