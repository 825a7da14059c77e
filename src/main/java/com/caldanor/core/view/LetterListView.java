/*
 * Draws a column of letters in rows of equal height and reports the row under the finger.
 * setLetters replaces the array and redraws. onTouchEvent maps the finger's y to a row and stores
 * it in touched, which onDraw highlights. The listener is called only when that row changes.
 */
package com.caldanor.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index of letters, one above the other; touching or sliding over it reports the letter
 * under the finger.
 */
public class LetterListView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = new String[0];
    private int touched = -1;
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.length == 0) {
            return;
        }
        // Each letter is drawn centred, horizontally and vertically, in its own row.
        float rowHeight = getHeight() / (float) letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == touched ? Color.parseColor("#1E88E5") : Color.DKGRAY);
            canvas.drawText(letters[i], getWidth() / 2f, rowHeight * i + rowHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        int action = event.getAction();
        // Lifting or cancelling clears the highlight without calling the listener.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
        } else {
            // The row comes from y as a fraction of the height, clamped so a finger above or below
            // the view picks the first or last row; e.g. height 520 with 26 letters and y 105
            // gives 5.25, so row 5.
            int index = Math.min(letters.length - 1, Math.max(0, (int) (event.getY() / getHeight() * letters.length)));
            if (index != touched) {
                touched = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(letters[index]);
                }
            }
        }
        invalidate();
        // Consumes every event so that move events keep arriving after the first touch.
        return true;
    }
}
