/*
 * Takes a six-digit code and draws it by hand in six cells instead of as normal EditText text.
 * Callers size the cells with setItemSize, which onMeasure uses. onDraw splits the width into six
 * cells and draws each typed digit centred over an underline whose colour follows setInputError.
 * Text changes reach onTextChanged, which passes them to the InputListener.
 */
package com.caldanor.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Verification-code input: six digits drawn one per cell, each cell underlined (red while in
 * error). The listener hears the first digit, every change, and the sixth digit.
 */
public class CustomInputEditText extends AppCompatEditText implements TextWatcher {
    /**
     * Number of cells; it is also the length cap and the length that counts as complete.
     */
    private static final int COUNT = 6;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemWidth;
    private int itemHeight;
    private boolean inputError;
    private InputListener inputListener;

    public interface InputListener {
        void onInputStarted();

        void onInputChanged();

        void onInputCompleted();
    }

    public CustomInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input at six characters, so the text never grows past COUNT.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        // The cursor and the default background are removed because onDraw paints its own cells
        // and underlines.
        setCursorVisible(false);
        setBackground(null);
        linePaint.setStrokeWidth(3);
    }

    public String getInputStr() {
        return getText() == null ? "" : getText().toString();
    }

    public void setInputStr(String str) {
        setText(str);
        // setText leaves the cursor at the start, so it is moved to the end and further typing
        // appends.
        setSelection(getInputStr().length());
    }

    /**
     * Size of one cell in pixels; onMeasure asks for six cells' width, so a width of 50 gives 300.
     */
    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        requestLayout();
    }

    public void setInputError(boolean error) {
        inputError = error;
        invalidate();
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    public void showSoftInput() {
        requestFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While no cell size is set (0), normal EditText measuring applies.
        if (itemWidth > 0) {
            setMeasuredDimension(resolveSize(itemWidth * COUNT, widthMeasureSpec), resolveSize(itemHeight, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only what follows appears. Each cell is a sixth of the
        // width: a width of 600 gives 100, and digit 2 is centred at 250.
        float cell = getWidth() / (float) COUNT;
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        String str = getInputStr();
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // from the middle by half the glyph height, which centres the digits vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        linePaint.setColor(inputError ? Color.RED : Color.GRAY);
        for (int i = 0; i < COUNT; i++) {
            if (i < str.length()) {
                canvas.drawText(str.substring(i, i + 1), cell * i + cell / 2, baseline, textPaint);
            }
            // The underline is inset by an eighth of a cell on each side and sits 2 px above the
            // bottom; for a cell of 100 at index 2 it runs from 212.5 to 287.5.
            canvas.drawLine(cell * i + cell / 8, getHeight() - 2, cell * (i + 1) - cell / 8, getHeight() - 2, linePaint);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * This method has the same signature as TextView's protected onTextChanged hook, so it runs on
     * every text change, setInputStr included, even though the view never adds itself as a
     * watcher.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (inputListener == null) {
            return;
        }
        // Only an insertion at position 0 that replaces nothing counts as the start, e.g. typing
        // the first digit into an empty box.
        if (before == 0 && start == 0 && s.length() > 0) {
            inputListener.onInputStarted();
        }
        inputListener.onInputChanged();
        // Fires after any change that leaves six characters, not only the first time six are
        // reached.
        if (s.length() == COUNT) {
            inputListener.onInputCompleted();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
