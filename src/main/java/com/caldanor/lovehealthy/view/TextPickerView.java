/*
 * A custom wheel picker that draws a list of strings in rows one seventh of its height, with the
 * selected item centred between two divider bars. Dragging shifts every row by offset, and each
 * time offset passes half a row the selection steps by one item. It steps either by moving
 * selectedIndex or, in loop mode, by rotating the list so the selection keeps its slot. On
 * release, a Timer task sends a message to a Handler every 10 ms to finish the scroll, and
 * notifySelected reports the centred item to the listener. The timer stops on detach and is
 * rebuilt on attach.
 */
package com.caldanor.lovehealthy.view;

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

public class TextPickerView extends View{
    public interface OnSelectListener{
        void onSelect(String text , int position);
    }
    /**
     * Held by reference. In loop mode, rotations reorder this same list, so the caller's list
     * changes too.
     */
    private List<String> items;
    private int selectedIndex;
    private Paint centerPaint;
    private Paint otherPaint;
    private Paint dividerPaint;
    private Timer timer;
    ScrollTask scrollTask;
    private OnSelectListener listener;
    private boolean isLoop = true;
    private float lastY;
    private int viewWidth;
    private int viewHeight;
    private float itemHeight;
    private float textSize = 45;
    private Context context;
    /**
     * The pixel distance the rows are dragged from rest; a positive value moves content down. A
     * full row is taken off each time it passes half a row.
     */
    float offset = 0;
    /**
     * False until the first measure supplies real sizes.
     */
    private boolean drawReady = false;
    /**
     * When false, dispatchTouchEvent drops every touch.
     */
    private boolean canScroll = true;

    public TextPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init(){
        timer = new Timer();
        items = new ArrayList<>();
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(getResources().getColor(R.color.black));
        otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint.setStyle(Paint.Style.FILL);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(getResources().getColor(R.color.color_999999));
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(getResources().getColor(R.color.color_DDDDDD));
    }

    public void setData(List<String> items){
        this.items = items;
        // The starting index is a quarter of the size; for example, 8 items start at index 2. The
        // list must be non-empty before it is drawn.
        selectedIndex = items.size()/4;
        invalidate();
    }

    /**
     * Moves the last item to the front, shifting every other item down one index. Outside loop
     * mode it does nothing, and selectedIndex moves instead.
     */
    private void rotateForward(){
        if (isLoop){
            String item = items.get(items.size() -1);
            items.remove(items.size() -1);
            items.add(0, item);
        }
    }

    private void rotateBackward(){
        if (isLoop){
            String item = items.get(0);
            items.remove(0);
            items.add(item);
        }
    }

    /**
     * Outside loop mode only the index is stored, with no bounds check. In loop mode the list is
     * rotated until the chosen item sits at size/2. For example, with 7 items and position 5, p =
     * 3 - 5 = -2, and two backward rotations bring the item to index 3.
     */
    public void setSelected(int position){
        selectedIndex = position;
        if (isLoop) {
            int d,p;
            p = items.size()/2 - selectedIndex;
            if (p < 0){
                for (d = 0;d < -p;d++){
                    rotateBackward();
                    selectedIndex--;
                }
            }else if (p > 0){
                for (d = 0;d < p;d++){
                    rotateForward();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    /**
     * The first equal item wins. No match, or a null argument, leaves the selection unchanged.
     */
    public void setSelected(String item){
        for (int i = 0;i < items.size();i++){
            if (items.get(i).equals(item)){
                setSelected(i);
                break;
            }
        }
    }

    /**
     * Reports the centred item and its index. The list must be non-empty.
     */
    final void notifySelected(){
        if (listener != null){
            listener.onSelect(items.get(selectedIndex), selectedIndex);
        }
    }

    public void setOnSelectListener(OnSelectListener listener){
        this.listener = listener;
    }
    public void setIsLoop(boolean isLoop)
    {
        this.isLoop = isLoop;
    }
    public void setCanScroll(boolean enable)
    {
        this.canScroll = enable;
    }

    /**
     * Returning false without calling super means onTouchEvent never sees the touch, and the event
     * is not consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (canScroll)
            return super.dispatchTouchEvent(event);
        else
            return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawReady){
            // Draws 2 px bars at the lower and upper edges of the centre row. For example, with
            // height 700 and rows of 100, the bars sit at 400 to 402 and 298 to 300.
            canvas.drawRect(0,(viewHeight + itemHeight)/2, viewWidth, (viewHeight + itemHeight)/2 + 2, dividerPaint);
            canvas.drawRect(0,(viewHeight - itemHeight)/2 - 2, viewWidth, (viewHeight - itemHeight)/2, dividerPaint);
            drawItems(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Seven rows fit the height, and drawing waits for this first measure.
        itemHeight = viewHeight / 7.0f;
        drawReady = true;
        invalidate();
    }

    private void drawItems(Canvas canvas) {
		centerPaint.setTextSize(textSize);
		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + offset);
		Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();
		// Shifts the baseline by half of (top + bottom), so the glyphs are centred on y rather
		// than sitting on it.
		y -= fmi.bottom / 2.0 + fmi.top / 2.0;
		canvas.drawText(items.get(selectedIndex), x, y, centerPaint);

		// Every item above and below is drawn, and rows outside the view fall off the canvas.
		for (int i = 1; (selectedIndex - i) >= 0; i++) { // draw above
			drawItem(canvas, i, -1);
		}

		for (int i = 1; (selectedIndex + i) < items.size(); i++) {
			drawItem(canvas, i, 1);
		}
	}

    private void drawItem(Canvas canvas, int rowNumber, int type) {
        int itemSpace = rowNumber;
        // The two uses of type cancel out for offset, so y = height/2 + type * row * itemHeight +
        // offset, and all rows move with the drag. For example, with height 700, rows of 100,
        // offset 20 and two rows up: d = 200 - 20 = 180, so y = 350 - 180 = 170.
        float d = itemHeight * itemSpace + offset * type;

        otherPaint.setTextSize(textSize);
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + d * type);
        Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
        y -= fmi.bottom / 2.0 + fmi.top / 2.0;
        int index = selectedIndex + rowNumber * type;
        canvas.drawText(items.get(index), x, y, otherPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Drag distance since the last event, positive downward.
                offset += (event.getY() - lastY);
                // Past half a row downward, the item above becomes centred. Outside loop mode the
                // index drops, stopping at 0, where offset keeps growing. In loop mode the list
                // rotates forward instead. offset then loses a row; for example, with rows of 100,
                // an offset of 60 becomes -40.
                if (offset > (1.0f * itemHeight / 2)) {
                    if(!isLoop){
                        if (selectedIndex == 0) {
                            lastY = event.getY();
                            invalidate();
                            break;
                        }
                        selectedIndex--;
                    }
                    rotateForward();
                    offset -= 1.0f * itemHeight;
                } else if (offset < (-1.0f * itemHeight / 2)) {
                    // This end check runs in both modes, before the index or the list is moved.
                    if (selectedIndex == items.size() -1) {
                        lastY = event.getY();
                        invalidate();
                        break;
                    }
                    if(!isLoop){
                        selectedIndex++;
                    }
                    rotateBackward();
                    offset += 1.0f * itemHeight;
                }
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                settle();
                break;
        }
        // Returning true keeps the following move and up events coming to this view.
        return true;
    }

    /**
     * A new touch stops any settle animation, so the finger takes over from it.
     */
    private void onTouchDown(MotionEvent event) {
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
		lastY = event.getY();
	}

	/**
	 * Nothing is left to animate when offset is practically zero. Otherwise any running task is
	 * replaced, and a fresh one starts at once, ticking every 10 ms.
	 */
	private void settle() {
		if (Math.abs(offset)< 0.0001 ){
            offset = 0.0f;
        }else{
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }

            scrollTask = new ScrollTask(handler);
            timer.schedule(scrollTask, 0, 10);
        }
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detach nulls the timer, so it is rebuilt here. scrollTask is kept on detach, so an
		// interrupted settle restarts with a new task, since a cancelled TimerTask cannot be
		// scheduled again.
		if (timer == null) {
			timer = new Timer();
			if (scrollTask != null) {
				settle();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (scrollTask != null) {
			scrollTask.cancel();
		}
		if (timer != null) {
			// Cancelling the Timer ends its background thread once the view leaves the window.
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	private Handler handler = new PickerScrollHandler(this);
	
	/**
	 * TimerTask.run executes on the Timer's own thread, not the UI thread, so it only passes a
	 * message to the handler.
	 */
	class ScrollTask extends TimerTask {
		Handler handler;

		public ScrollTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage()); // trigger ui update
		}
	}
}
