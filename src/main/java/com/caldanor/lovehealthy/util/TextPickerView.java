/*
 * Draws a vertical wheel of strings in which the centred item is largest and most opaque, with
 * items shrinking and fading with distance, and lets the user drag it. Drags add to scrollOffset,
 * and each time it passes half an item pitch (2.8 × itemSpacing) the selection moves by one.
 * Outside loop mode that changes selectedIndex; in loop mode the list rotates and selectedIndex
 * stays put. On release a Timer-driven ScrollTask posts ticks to PickerHandler, which eases the
 * offset back to zero on the handler's thread and then calls notifySelected. Sizes come from the
 * measured height, so nothing is drawn before onMeasure.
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

/**
 * 文字滚轮
 */
public class TextPickerView extends View {
    private Paint unselectedPaint;
    private Paint selectedPaint;
    private OnSelectListener onSelectListener;
    private Timer timer;
    private float lastTouchY;
    private int selectedIndex;
    /**
     * setData makes this private copy. In loop mode its order rotates during drags and selection,
     * so every index refers to the rotated list.
     */
    private List<String> items;
    /**
     * 循环滚动
     */
    private boolean loop = true;
    /**
     * 最大字号
     */
    private float topTextSize = 80;
    /**
     * 80 and 40 are only starting values, and onMeasure replaces both from the height. For
     * example, 600 px with maxScale 6 gives a 100 px top size, 40 px spacing and therefore a 112
     * px pitch.
     */
    private float itemSpacing = 40;
    private float maxScale = 6;
    private float spacingRatio = 2.5f;
    private int viewHeight;
    private int viewWidth;

    private float maxAlpha = 255;
    /**
     * An item at scale 0 still keeps alpha 120 and text size itemSpacing, so distant items stay
     * faintly visible.
     */
    private float minAlpha = 120;
    /**
     * 滚动偏移的像素
     */
    float scrollOffset = 0;
    private Context context;

    public TextPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    private boolean measured = false;
    private boolean canScroll = true;

    private void shiftItemsDown() {
        // Without loop both shifts do nothing, and onTouchEvent moves selectedIndex instead.
        if (loop) {
            String str = items.get(items.size() - 1);
            items.remove(items.size() - 1);
            items.add(0, str);
        }
    }

    private void shiftItemsUp() {
        if (loop) {
            String str = items.get(0);
            items.remove(0);
            items.add(str);
        }
    }

    final void notifySelected() {
        // In loop mode the position passed is the index in the rotated list, not in the list given
        // to setData.
        if (onSelectListener != null)
            onSelectListener.onItemSelected(items.get(selectedIndex), selectedIndex);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When canScroll is false, every touch is refused before it reaches onTouchEvent.
        return canScroll && super.dispatchTouchEvent(ev);
    }

    public float getMaxScale() {
        return maxScale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured) {
            drawCenterItem(canvas);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        timer = new Timer();
        items = new ArrayList<>();
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(getResources().getColor(R.color.black));
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setTextAlign(Paint.Align.CENTER);
        unselectedPaint.setColor(getResources().getColor(R.color.black));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 考虑自适应
        topTextSize = viewHeight / maxScale;
        // A later change to maxScale takes effect only at the next measure pass.
        itemSpacing = topTextSize / spacingRatio;
        measured = true;
        invalidate();
    }

    /**
     * 滚动动画定时器
     */
    ScrollTask scrollTask;

    private void drawCenterItem(Canvas canvas) {

        // 当前item从上到下的偏移量
        float offset = scrollOffset;
        // 中间TextSize
        float scale = computeScale(viewHeight / 4f, offset);
        // The base distance is a quarter of the height. At 600 px it is 150, so the centre item at
        // offset 0 draws at the full 100 px size and alpha 255.
        selectedPaint.setTextSize((topTextSize - itemSpacing) * scale + itemSpacing);
        selectedPaint.setAlpha((int) (scale * (maxAlpha - minAlpha) + minAlpha));
        float baseY = (float) (viewHeight / 2.0 + offset);
        Paint.FontMetricsInt fontMetrics = selectedPaint.getFontMetricsInt();
        // Subtracting the midpoint of the font's top and bottom puts the text's vertical centre,
        // not its baseline, on baseY.
        float baseline = (float) (baseY - (fontMetrics.bottom / 2. + fontMetrics.top / 2.));
        // Every other item in the list is drawn too, not only visible ones. The loop bounds keep
        // indices between 0 and size − 1.
        canvas.drawText(items.get(selectedIndex), (float) (viewWidth / 2.), baseline, selectedPaint);
        //绘制上方data
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        //绘制下方data
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    public void setSelected(String textValue) {
        // Matching uses the current, possibly rotated order. The first equal item wins, and no
        // match leaves the selection unchanged.
        for (int i=0;i<items.size();i++) {
            String item = items.get(i);
            if (item.equals(textValue)) {
                setSelected(i);
                break;
            }
        }

    }

    /**
     * @param distance 距离中间的item个数
     * @param flag     1表示向下，-1表示向上
     */
    private void drawItem(Canvas canvas, int distance, int flag) {
        // 条目间距为itemSpacing的2.8倍
        float offset = flag * scrollOffset + 2.8f * itemSpacing * distance;
        // With a height of 600 and no drag, the neighbour at distance 1 sits 112 px off centre.
        // That gives scale 1 − (112/150)² ≈ 0.44, a text size of about 67 px and an alpha of 179.
        float scale = computeScale(viewHeight / 4f, offset);
        unselectedPaint.setTextSize((topTextSize - itemSpacing) * scale + itemSpacing);
        unselectedPaint.setAlpha((int) (scale * (maxAlpha - minAlpha) + minAlpha));
        // Multiplying by flag again places an item above (flag −1) at centre + scrollOffset −
        // pitch × distance, so items on both sides move the same way as the drag.
        float baseY = (float) (viewHeight / 2.0 + offset * flag);
        Paint.FontMetricsInt fontMetrics = unselectedPaint.getFontMetricsInt();
        float baseline = (float) (baseY - (fontMetrics.bottom / 2. + fontMetrics.top / 2.));
        canvas.drawText(items.get(selectedIndex + distance * flag), (float) (viewWidth / 2.), baseline, unselectedPaint);
    }

    /**
     * @param base   基准距离
     * @param offset 偏移距离
     * @return 缩放比例
     */
    private float computeScale(float base, float offset) {
        float scale = (float) (1 - Math.pow(offset / base, 2));
        // The clamp at 0 keeps items beyond the base distance from getting negative sizes or alpha
        // below minAlpha.
        return scale < 0 ? 0 : scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // 累加滑动距离
                scrollOffset += event.getY() - lastTouchY;
                // 滑动超过半个条目间距时进行index的偏移
                if (scrollOffset > (itemSpacing * 2.8f / 2.f)) {
                    // At the first item without loop the selection can't move up. The offset keeps
                    // following the finger and is eased back on release.
                    if (!loop && selectedIndex == 0) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!loop) {
                        selectedIndex--;
                    }
                    // Loop mode rotates the last item to the front, so the item above becomes the
                    // one at selectedIndex.
                    shiftItemsDown();
                    // Subtracting a full pitch keeps the drawing continuous. With a pitch of 112,
                    // an offset of 60 becomes −52, which is exactly where the new centre item was
                    // already drawn.
                    scrollOffset -= itemSpacing * 2.8f;
                } else if (scrollOffset < (itemSpacing * -2.8f / 2.f)) {
                    if (selectedIndex == items.size() - 1) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }
                    if (!loop) {
                        selectedIndex++;
                    }
                    shiftItemsUp();
                    scrollOffset += itemSpacing * 2.8f;
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Releasing starts the eased return to zero.
                settleScroll();
                break;
        }
        return true;
    }

    private void handleDown(MotionEvent event) {
        // A new touch stops a running return, so the finger takes over from the current offset.
        // notifySelected is not called for the interrupted return.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * PickerHandler relies on Handler's default constructor, so ticks run on the looper of the
     * thread that constructed the view.
     */
    private Handler handler = new PickerHandler(this);

    private void settleScroll() {
        // A release with no remaining offset snaps to zero at once and does not notify the
        // listener.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(handler);
        // Ticks fire every 10 ms with no initial delay on the Timer's thread. ScrollTask only
        // posts a message, so the view is changed on the handler's thread.
        timer.schedule(scrollTask, 0, 10);
    }

    class ScrollTask extends TimerTask {

        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }

    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is null only after a detach. A new one is created here and an unfinished
        // return is restarted.
        if (timer == null) {
            timer = new Timer();
            if (scrollTask != null) {
                settleScroll();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 设定数据
     */

    public void setData(List<String> data) {
        this.items = new ArrayList<>(data);
        // The initial selection is a quarter of the way down, for example index 3 of 12. The list
        // is copied, so loop mode rotates the copy and the caller's list keeps its order.
        selectedIndex = items.size() / 4;
        // The listener is not notified of this initial selection.
        invalidate();
    }

    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    /**
     * 设置当前选中那一个
     */

    public void setSelected(int selected) {
        // In loop mode the list rotates until the chosen item sits at index size/2. For example,
        // with 12 items and 9 selected, three shiftItemsUp calls bring it to index 6.
        selectedIndex = selected;
        if (loop) {
            int distance = items.size() / 2 - selectedIndex;
            if (distance < 0) {
                for (int i = 0; i < -distance; i++) {
                    shiftItemsUp();
                    selectedIndex--;
                }
            } else if (distance > 0) {
                for (int i = 0; i < distance; i++) {
                    shiftItemsDown();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onItemSelected(String text, int position);
    }
}
