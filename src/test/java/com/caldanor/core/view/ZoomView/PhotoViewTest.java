/*
 * Drives PhotoView with synthetic touch events and measures the width at which the image is drawn,
 * by mapping the drawable's bounds through the image matrix. One test checks fit-to-view,
 * double-tap zoom in, dragging the zoomed image and a second double tap zooming back out. Between
 * gestures the main looper is idled so that animations run to their end.
 */
package com.caldanor.core.view.ZoomView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    /**
     * A down and an up 50 ms apart at one point; two of these 150 ms apart make the double taps
     * below.
     */
    private static void tap(PhotoView view, long time, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The drawable's bounds in its own pixels, mapped by the image matrix, give the width as drawn
     * on screen.
     */
    private static float shownWidth(PhotoView view) {
        RectF rect = new RectF(view.getDrawable().getBounds());
        view.getImageMatrix().mapRect(rect);
        return rect.width();
    }

    @Test
    public void doubleTapZoomsInThenOutAndDragMovesTheZoomedImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoView view = new PhotoView(activity);
        view.enableZoom();
        view.setImageBitmap(Bitmap.createBitmap(150, 75, Bitmap.Config.ARGB_8888));
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
        shadowOf(Looper.getMainLooper()).idle();
        // A 150 by 75 bitmap in a 300 by 300 view is fitted to the width: scale 2, so 300 pixels
        // wide.
        assertEquals(300f, shownWidth(view), 0.5f);

        tap(view, 1000, 150, 150);
        tap(view, 1150, 150, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 750 is 2.5 times the fitted 300, or 5 times the bitmap's 150.
        assertEquals(750f, shownWidth(view), 0.5f);

        // imageRect is read directly from the view; a 60-pixel move to the right must shift its
        // left edge by 60.
        float left = view.imageRect.left;
        view.dispatchTouchEvent(MotionEvent.obtain(3000, 3000, MotionEvent.ACTION_DOWN, 150, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(3000, 3100, MotionEvent.ACTION_MOVE, 210, 150, 0));
        assertEquals(left + 60, view.imageRect.left, 1f);
        // Cancel ends the drag, and the second of idling lets any settling animation finish before
        // the next taps.
        view.dispatchTouchEvent(MotionEvent.obtain(3000, 3200, MotionEvent.ACTION_CANCEL, 210, 150, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        tap(view, 5000, 150, 150);
        tap(view, 5150, 150, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second double tap returns to the fitted width of 300.
        assertEquals(300f, shownWidth(view), 0.5f);
    }
}
