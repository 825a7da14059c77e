/*
 * Shows an image fitted and centred by baseMatrix and then moved by gestures kept in animMatrix;
 * applyTranslate joins the two and refreshes imageRect and the scroll flags. After enableZoom,
 * touches go to the gesture, rotate and scale detectors, which change animMatrix and the state
 * fields. When the last finger lifts, onRelease clamps the scale, snaps the angle and sets up a
 * return inside the bounds. Transform plays those targets, and any fling, one frame at a time.
 * fitImage resets everything when the drawable or the size changes.
 */
package com.caldanor.core.view.ZoomView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.OverScroller;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that, once enableZoom() is called, zooms with a double tap or a pinch (between 1 and
 * maxScale times the fitted size), drags and flings a zoomed image, turns with two fingers (snapping
 * to a quarter turn on release) and springs back inside its bounds. The image is first fitted and
 * centred (baseMatrix); the gestures act on animMatrix, applied after it.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Length in milliseconds of the restore animation; a fling may run longer.
     */
    private static final int ANIMATION_DURATION = 300;

    boolean overTranslated;
    boolean multiTouch;
    boolean rotating;
    boolean scrollableX;
    boolean scrollableY;
    boolean zoomedIn;
    final Runnable clickRunnable = new SingleClickRunnable(this);
    final Transform transform = new Transform();
    /** The image as shown, the widget, the fitted image, a computed end position, the rest bounds. */
    final RectF imageRect = new RectF();
    final RectF widgetRect = new RectF();
    final RectF baseRect = new RectF();
    final RectF targetRect = new RectF();
    final RectF scrollLimitRect = new RectF();
    final Matrix baseMatrix = new Matrix();
    final Matrix animMatrix = new Matrix();
    final Matrix tmpMatrix = new Matrix();
    private final Matrix shownMatrix = new Matrix();
    /**
     * Translation added so far by restore and fling animations, in pixels; Transform moves the
     * image by the difference from these values.
     */
    int translateX;
    int translateY;
    /** Half the fitted image's size. */
    int centerOffsetX;
    int centerOffsetY;
    final PointF scaleCenter = new PointF();
    final PointF rotateCenter = new PointF();
    /**
     * Zoom relative to the fitted size, where 1 is fitted.
     */
    float scale = 1.0f;
    float maxScale = 2.5f;
    float rotation;
    float pendingRotation;
    float rotateThreshold = 35.0f;
    OnClickListener clickListener;
    OnLongClickListener longClickListener;
    private boolean zoomEnabled;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final RotateGestureDetector rotateDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The matrix that applyTranslate sets only takes effect in MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new PhotoGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A factor that is not finite would make animMatrix unusable, so such events are
                // dropped.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                multiTouch = true;
                // scale is the product of all pinch factors, e.g. 1.2 then 1.5 gives 1.8; it may
                // leave the 1..maxScale range until release.
                scale *= factor;
                scaleCenter.set(detector.getFocusX(), detector.getFocusY());
                animMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyTranslate();
                return true;
            }
        });
        rotateDetector = new RotateGestureDetector(new PhotoRotateListener(this));
    }

    public void enableZoom() {
        zoomEnabled = true;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        clickListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        longClickListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Fits the image centred into the widget and forgets every gesture. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // transform is still null while the superclass constructor runs, and that constructor can
        // set a drawable from layout attributes; an unsized view has nothing to fit into.
        if (drawable == null || getWidth() == 0 || getHeight() == 0 || transform == null) {
            return;
        }
        transform.stop();
        widgetRect.set(0, 0, getWidth(), getHeight());
        // A drawable with no intrinsic size is treated as being the size of the widget.
        float w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        float h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        // For a 1000x500 image in a 500x500 widget, fit is 0.5, so the image becomes 500x250 and
        // is moved 125 down; centerOffsetX becomes 250 and centerOffsetY 125.
        float fit = Math.min(getWidth() / w, getHeight() / h);
        baseMatrix.setScale(fit, fit);
        baseMatrix.postTranslate((getWidth() - w * fit) / 2, (getHeight() - h * fit) / 2);
        baseRect.set(0, 0, w, h);
        baseMatrix.mapRect(baseRect);
        centerOffsetX = (int) (baseRect.width() / 2);
        centerOffsetY = (int) (baseRect.height() / 2);
        animMatrix.reset();
        scale = 1.0f;
        rotation = 0;
        translateX = 0;
        translateY = 0;
        zoomedIn = false;
        applyTranslate();
    }

    /** Shows animMatrix and updates imageRect and whether the image overflows the widget. */
    void applyTranslate() {
        animMatrix.mapRect(imageRect, baseRect);
        // Sizes are rounded so that float noise such as 500.0001 does not mark a fitted image as
        // scrollable.
        scrollableX = Math.round(imageRect.width()) > widgetRect.width();
        scrollableY = Math.round(imageRect.height()) > widgetRect.height();
        shownMatrix.set(baseMatrix);
        shownMatrix.postConcat(animMatrix);
        setImageMatrix(shownMatrix);
    }

    boolean canScrollX(float distanceX) {
        // A negative distance asks whether the image's left edge lies beyond the widget's left
        // edge; a positive one asks the same of the right edges; zero gives false.
        return distanceX < 0 ? Math.round(imageRect.left) < widgetRect.left : distanceX > 0 && Math.round(imageRect.right) > widgetRect.right;
    }

    boolean canScrollY(float distanceY) {
        return distanceY < 0 ? Math.round(imageRect.top) < widgetRect.top : distanceY > 0 && Math.round(imageRect.bottom) > widgetRect.bottom;
    }

    /** scrollLimitRect: where the image's edges rest, centred where it is smaller than the widget. */
    void prepareOverScroll() {
        restingBounds(imageRect, scrollLimitRect);
    }

    private void restingBounds(RectF rect, RectF out) {
        // Along each axis, an image no larger than the widget rests centred, and a larger one
        // rests filling the widget.
        float left = rect.width() <= widgetRect.width() ? widgetRect.centerX() - rect.width() / 2 : widgetRect.left;
        float top = rect.height() <= widgetRect.height() ? widgetRect.centerY() - rect.height() / 2 : widgetRect.top;
        float right = rect.width() <= widgetRect.width() ? left + rect.width() : widgetRect.right;
        float bottom = rect.height() <= widgetRect.height() ? top + rect.height() : widgetRect.bottom;
        out.set(left, top, right, bottom);
    }

    /** A drag past the resting edge by overScroll moves less the further out it is. */
    float resistScrollX(float overScroll, float distanceX) {
        return distanceX * resistance(overScroll, widgetRect.width());
    }

    float resistScrollY(float overScroll, float distanceY) {
        return distanceY * resistance(overScroll, widgetRect.height());
    }

    private static float resistance(float overScroll, float size) {
        // The fraction falls linearly to 0 at a quarter of the widget size; e.g. for width 800, an
        // overscroll of 100 halves a drag, and one of 200 or more stops it.
        return Math.max(0, 1 - Math.abs(overScroll) / (size / 4));
    }

    /** Makes the next animation move an image that will stand at rect back to its resting place. */
    void restoreBounds(RectF rect) {
        float dx = 0;
        float dy = 0;
        // E.g. in a widget from 0 to 500, a rect 400 wide at left 20 gets dx 30 to centre it, and
        // a rect 800 wide at left 50 gets dx -50.
        if (rect.width() <= widgetRect.width()) {
            dx = widgetRect.centerX() - rect.centerX();
        } else if (rect.left > widgetRect.left) {
            dx = widgetRect.left - rect.left;
        } else if (rect.right < widgetRect.right) {
            dx = widgetRect.right - rect.right;
        }
        if (rect.height() <= widgetRect.height()) {
            dy = widgetRect.centerY() - rect.centerY();
        } else if (rect.top > widgetRect.top) {
            dy = widgetRect.top - rect.top;
        } else if (rect.bottom < widgetRect.bottom) {
            dy = widgetRect.bottom - rect.bottom;
        }
        // The targets are absolute translate values, so dx and dy are added on top of what earlier
        // restores and flings already moved.
        transform.withTranslate(translateX, translateY, translateX + Math.round(dx), translateY + Math.round(dy));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        // Every detector sees each event, so a pinch and a turn at the same time both add to
        // animMatrix.
        gestureDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Only the last finger lifting, or a cancel, ends the gesture; a pointer-up while other
        // fingers stay does not.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onRelease();
        }
        return true;
    }

    /** After the fingers leave: back within 1..maxScale, to a quarter turn, and inside the bounds. */
    private void onRelease() {
        // While an animation or fling is running, a release leaves it to finish.
        if (transform.running) {
            return;
        }
        if (rotating || rotation % 90.0f != 0.0f) {
            // Rounds to the nearest quarter turn, e.g. 50 to 90 and 40 to 0. withRotate takes
            // ints, so the next two lines put back the exact float start, e.g. 47.6 rather than
            // 47.
            float snapped = Math.round(rotation / 90.0f) * 90.0f;
            transform.withRotate((int) rotation, (int) snapped);
            transform.fromRotate = rotation;
            transform.lastRotate = rotation;
            rotation = snapped;
        }
        rotating = false;
        // E.g. a scale of 3.2 with maxScale 2.5 ends at 2.5, and 0.6 ends at 1.
        float endScale = Math.max(1.0f, Math.min(maxScale, scale));
        // The end scale is applied to a copy of animMatrix about the image centre, the same centre
        // Transform scales around, so restoreBounds sees where the image will stand after the
        // scale.
        scaleCenter.set(imageRect.centerX(), imageRect.centerY());
        tmpMatrix.set(animMatrix);
        tmpMatrix.postScale(endScale / scale, endScale / scale, scaleCenter.x, scaleCenter.y);
        tmpMatrix.mapRect(targetRect, baseRect);
        restoreBounds(targetRect);
        transform.withScale(scale, endScale);
        zoomedIn = endScale > 1.0f;
        transform.start();
    }

    /** Animates scale, rotation and translation to their targets, and flings, frame by frame. */
    class Transform implements Runnable {
        /**
         * onRelease reads this flag to ignore releases during an animation.
         */
        boolean running;
        private final OverScroller scroller = new OverScroller(getContext());
        private long startTime;
        private boolean scaling;
        private boolean turning;
        private boolean translating;
        private float fromScale;
        private float toScale;
        private float fromRotate;
        private float toRotate;
        private float lastRotate;
        private int fromX;
        private int fromY;
        private int toX;
        private int toY;
        private int lastFlingX;
        private int lastFlingY;

        void withScale(float from, float to) {
            scaling = true;
            fromScale = from;
            toScale = to;
        }

        void withRotate(int from, int to) {
            turning = true;
            fromRotate = from;
            toRotate = to;
            lastRotate = from;
            rotateCenter.set(imageRect.centerX(), imageRect.centerY());
        }

        void withTranslate(int fromX, int fromY, int toX, int toY) {
            translating = true;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }

        void withFling(float velocityX, float velocityY) {
            lastFlingX = 0;
            lastFlingY = 0;
            // The scroller starts at 0 and is limited to the distance each edge can move before it
            // reaches the widget edge; e.g. an image from -100 to 700 in a widget from 0 to 500
            // may move from -200 to 100.
            scroller.fling(0, 0, (int) velocityX, (int) velocityY,
                    Math.round(Math.min(0, widgetRect.right - imageRect.right)), Math.round(Math.max(0, widgetRect.left - imageRect.left)),
                    Math.round(Math.min(0, widgetRect.bottom - imageRect.bottom)), Math.round(Math.max(0, widgetRect.top - imageRect.top)));
        }

        void start() {
            running = true;
            startTime = SystemClock.uptimeMillis();
            // The first frame is posted on the view's animation timing; run reposts itself until
            // it is done.
            postOnAnimation(this);
        }

        void stop() {
            running = false;
            scaling = false;
            turning = false;
            translating = false;
            // Also ends a fling and removes any frame already queued, so after fitImage resets the
            // matrices no old frame is applied.
            scroller.forceFinished(true);
            removeCallbacks(this);
        }

        @Override
        public void run() {
            if (!running) {
                return;
            }
            float t = Math.min(1.0f, (SystemClock.uptimeMillis() - startTime) / (float) ANIMATION_DURATION);
            // Ease-out: at t of 0.5, progress is already 0.75.
            float progress = 1 - (1 - t) * (1 - t);
            if (turning) {
                float degrees = fromRotate + (toRotate - fromRotate) * progress;
                // animMatrix builds on itself, so each frame applies only the change since the
                // previous frame; the same holds for scale, translation and fling.
                animMatrix.postRotate(degrees - lastRotate, rotateCenter.x, rotateCenter.y);
                lastRotate = degrees;
            }
            if (scaling) {
                float newScale = fromScale + (toScale - fromScale) * progress;
                animMatrix.postScale(newScale / scale, newScale / scale, scaleCenter.x, scaleCenter.y);
                scale = newScale;
            }
            if (translating) {
                int x = Math.round(fromX + (toX - fromX) * progress);
                int y = Math.round(fromY + (toY - fromY) * progress);
                animMatrix.postTranslate(x - translateX, y - translateY);
                translateX = x;
                translateY = y;
            }
            boolean flinging = scroller.computeScrollOffset();
            if (flinging) {
                animMatrix.postTranslate(scroller.getCurrX() - lastFlingX, scroller.getCurrY() - lastFlingY);
                translateX += scroller.getCurrX() - lastFlingX;
                translateY += scroller.getCurrY() - lastFlingY;
                lastFlingX = scroller.getCurrX();
                lastFlingY = scroller.getCurrY();
            }
            applyTranslate();
            // Keeps going until both the 300 ms ease and any fling have finished; stop then clears
            // every flag so the next release starts fresh.
            if (t < 1.0f || flinging) {
                postOnAnimation(this);
            } else {
                stop();
            }
        }
    }
}
