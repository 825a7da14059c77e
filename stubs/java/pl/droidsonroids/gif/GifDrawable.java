/*
 * Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifDrawable). The served package decodes GIFs in
 * its Android native library, which the JVM under Robolectric cannot load, so constructing it fails; this
 * stand-in decodes the resource with BitmapFactory and shows the image's first frame, without animation.
 * Only the members the app calls.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.io.IOException;

public class GifDrawable extends Drawable implements Animatable {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private Bitmap mFrame;
    private boolean mRunning = true;
    private int mLoopCount;

    public GifDrawable(@NonNull Resources res, int id) throws IOException {
        mFrame = BitmapFactory.decodeResource(res, id);
        if (mFrame == null) {
            throw new IOException("cannot decode resource " + id);
        }
    }

    /** Times the animation plays; kept for callers, as only the first frame is shown. */
    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (mFrame != null) {
            canvas.drawBitmap(mFrame, null, getBounds(), mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mFrame == null ? -1 : mFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFrame == null ? -1 : mFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        mRunning = true;
    }

    @Override
    public void stop() {
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    public boolean isRecycled() {
        return mFrame == null;
    }

    public void recycle() {
        if (mFrame != null) {
            mFrame.recycle();
            mFrame = null;
        }
    }
}
