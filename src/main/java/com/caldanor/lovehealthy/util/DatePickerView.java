/*
 * A vertical wheel view that draws a list of strings around a centre slot, shrinking and fading
 * each one with its distance from the middle, and lets the user drag between them. Dragging adds
 * to scrollOffset; each time the offset passes half an item spacing, the selection moves one step
 * and the offset is pulled back by one spacing. In loop mode the list itself rotates so the
 * selected index stays put; otherwise the index moves and stops at the ends. On release, unless
 * the offset is already zero, a Timer task posts a message to the handler every 10 ms, and the
 * timer exists only while the view is attached.
 */
package com.caldanor.lovehealthy.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldanor.lovehealthy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DatePickerView extends View {

    private OnSelectListener selectListener;
    private Context context;
    private List<String> items;
    private int selectedIndex;
    private Paint centerPaint;
    private Paint otherPaint;

    private Timer timer;
    /**
     * Kept so a new touch or release can cancel the running task, and so reattaching can restart
     * it.
     */
    SmoothScrollTask scrollTask;

    private boolean isLoop = true;

    private int viewWidth;
    private int viewHeight;

    /**
     * These defaults are replaced in onMeasure from the view height.
     */
    private float maxTextSize = 80;
    private float minTextSize = 40;

    private float maxAlpha = 255;
    private float minAlpha = 120;

    /**
     * Pixels the centre item is shifted from the vertical middle; positive is downward.
     */
    float scrollOffset = 0;
    private boolean measured = false;

    private float lastTouchY;

    private boolean canScroll = true;

    /**
     * Receives the messages that SmoothScrollTask posts from the timer thread.
     */
    private Handler handler = new ScrollHandler(this);

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initPaints();
    }

    /**
     * The list is held rather than copied, and loop mode rotates it in place, so the caller's list
     * changes order. The first selection is a quarter of the way down (8 items select index 2);
     * the list must not be empty once drawing starts, because the centre item is always read.
     */
    public void setData(List<String> newList) {
        items = newList;
        selectedIndex = items.size() / 4;
        invalidate();
    }

    public void setIsLoop(boolean loop) {
        isLoop = loop;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    /**
     * In loop mode the list is rotated until the chosen item sits at index size/2, leaving items
     * on both sides to draw. Example: 5 items and position 4 give space -2; two rotateFirst calls
     * turn [a,b,c,d,e] into [c,d,e,a,b] and selectedIndex ends at 2, which is e. Without looping
     * only the index is set; the listener is not called either way.
     */
    public void setSelected(int position) {
        selectedIndex = position;
        if (isLoop) {
            int space = items.size() / 2 - selectedIndex;
            if (space < 0) {
                for (int i = 0; i < -space; i++) {
                    rotateFirst();
                    selectedIndex--;
                }
            } else if (space > 0) {
                for (int i = 0; i < space; i++) {
                    rotateLast();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    /**
     * Selects the first item equal to the text; if none matches, the selection is left unchanged.
     */
    public void setSelected(String selected) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selected)) {
                setSelected(i);
                break;
            }
        }

    }

    private void initPaints() {
        timer = new Timer();
        items = new ArrayList<>();

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(getResources().getColor(R.color.black));

        otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint.setStyle(Paint.Style.FILL);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(getResources().getColor(R.color.black));
    }

    /**
     * Moves the first item to the end; does nothing outside loop mode, so callers adjust the index
     * themselves in that case.
     */
    private void rotateFirst() {
        if (isLoop) {
            String first = items.get(0);
            items.remove(0);
            items.add(first);
        }
    }

    private void rotateLast() {
        if (isLoop) {
            String last = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, last);
        }
    }

    final void notifySelected() {
        if (selectListener != null) {
            selectListener.onSelect(items.get(selectedIndex));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With scrolling disabled, false is returned without dispatching, so every touch is
        // ignored.
        return canScroll && super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is null only after a detach; in that case a fresh one is made, and a settle
        // task that was interrupted is rescheduled, since the cancelled timer dropped it.
        if (timer == null) {
            timer = new Timer();
            if (scrollTask != null) {
                startScrollAnimation();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the Timer ends its thread and discards the scheduled task; null marks that
        // reattaching must create a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until onMeasure has set the size and the text sizes.
        if (measured) {
            drawItems(canvas);
        }
    }

    private void drawItems(Canvas canvas) {

        // The scale falls from 1 at the middle to 0 at a quarter of the view height, and text size
        // and alpha are interpolated between their min and max by it.
        float scale = calculateScale(viewHeight / 4.0f, scrollOffset);
        centerPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        centerPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
        // Subtracting the mean of the top and bottom font metrics puts the text's vertical centre
        // on y instead of its baseline.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex), x, baseline, centerPaint);

        // Every item before and after the centre is drawn, even those past the view edge; those
        // get scale 0 and so the smallest size and lowest alpha.
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Text sizes follow the height: a 700 px view gives maxTextSize 100 and minTextSize about
        // 45.5, so items are spaced minTextSize * 2.8, about 127 px apart.
        maxTextSize = viewHeight / 7f;
        minTextSize = maxTextSize / 2.2f;
        measured = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running settle task and records the start Y, so the first
                // move adds only the distance from here.
                stopScroll(event);
                break;

            case MotionEvent.ACTION_MOVE:
                scrollOffset += (event.getY() - lastTouchY);
                // Past half a spacing downward the previous item is selected: with a spacing of
                // about 127, an offset of 70 passes the 63.6 threshold and becomes about -57, so
                // the drawing does not jump. In loop mode rotateLast brings the previous item to
                // the fixed index; otherwise it does nothing and the index is decreased instead.
                if (scrollOffset > minTextSize * 2.8f / 2.0f) {

                    // Without looping, the first item blocks any further step; the offset still
                    // grows so the text follows the finger, and lastTouchY is updated so the next
                    // move is measured from here.
                    if (!isLoop && selectedIndex == 0) {
                        // 已经是第一个，不能再往下滑了
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }

                    if (!isLoop) {
                        selectedIndex--;
                    }
                    rotateLast();

                    scrollOffset = scrollOffset - minTextSize * 2.8f;

                } else if (scrollOffset < minTextSize * -2.8f / 2.0f) {

                    // This end check also runs in loop mode, where it triggers only if the fixed
                    // selected index is the last position.
                    if (selectedIndex == items.size() - 1) {
                        // 已经是最后一个，不能再往上滑了
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }

                    if (!isLoop) {
                        selectedIndex++;
                    }
                    rotateFirst();

                    scrollOffset = scrollOffset + minTextSize * 2.8f;
                }

                lastTouchY = event.getY();
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Only ACTION_UP starts the settle task; other actions, such as a cancel, leave
                // the offset where it is.
                startScrollAnimation();
                break;
        }
        return true;
    }

    private void drawItem(Canvas canvas, int position, int direction) {

        // d is the item's distance from the middle: position spacings plus the signed drag offset,
        // so dragging down brings the items above closer and pushes those below away. Example:
        // height 700, position 1, offset 0 give d about 127 and scale 1 - (127/175)^2, about 0.47,
        // so text size is about 71 and alpha 183.
        float d = minTextSize * 2.8f * position + scrollOffset * direction;
        float scale = calculateScale(viewHeight / 4.0f, d);
        otherPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        otherPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + d * direction);
        Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex + direction * position), x, baseline, otherPaint);
    }

    private float calculateScale(float maxDistance, float d) {
        // Quadratic falloff: 1 at the middle, 0 at maxDistance, and clamped to 0 beyond it so it
        // never goes negative.
        float scale = (float) (1 - Math.pow(d / maxDistance, 2));
        return scale < 0 ? 0 : scale;
    }

    private void stopScroll(MotionEvent event) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void startScrollAnimation() {
        // An offset that is already at rest is snapped to exactly 0 and no task is scheduled.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        // The task runs on the Timer's background thread and only posts a message, so each step's
        // work happens in the handler; timer is non-null only while the view is attached.
        scrollTask = new SmoothScrollTask(handler);
        timer.schedule(scrollTask, 0, 10);
    }

    class SmoothScrollTask extends TimerTask {
        Handler handler;

        public SmoothScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    public interface OnSelectListener {
        void onSelect(String text);
    }
}
