/*
 * Hides the real EditText text (transparent text and background, no cursor) and draws six boxes
 * itself, with a dot in each box already filled, in onDraw from the current text length. The view
 * is its own TextWatcher: each edit redraws it and then calls the listener, and a LengthFilter
 * caps the text at six digits so the full case fires at exactly six.
 */
package com.caldanor.lovehealthy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Six-digit PIN entry: six boxes, a dot for each digit typed. Once all six digits are in, the
 * listener gets the PIN (onPasswordFull); while it is incomplete, the part typed so far
 * (onPasswordIncomplete, onPasswordChanged). Each screen implements the names it uses.
 */
public class PasswordEditText extends AppCompatEditText implements TextWatcher {

    public interface PasswordFullListener {
        default void onPasswordFull(String password) {
        }

        default void onPasswordChanged(String password) {
        }

        default void onPasswordIncomplete(String password) {
        }
    }

    private static final int LENGTH = 6;

    InputMethodManager inputMethodManager;
    private PasswordFullListener listener;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The manager is kept for the keyboard tasks this view posts.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // The typed digits stay invisible; only the dots drawn in onDraw show.
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        // The box stroke is 2 dp, turned into pixels by the screen density.
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.parseColor("#DDDDDD"));
        dotPaint.setColor(Color.parseColor("#333333"));
        addTextChangedListener(this);
    }

    public void setPasswordFullListener(PasswordFullListener listener) {
        this.listener = listener;
    }

    public void showSoftInput() {
        requestFocus();
        // Focus is taken at once; the keyboard task runs on the view's queue 200 ms later.
        postDelayed(new ShowKeyboardTask(this), 200);
    }

    public void showKeyboard() {
        showSoftInput();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = getResources().getDisplayMetrics().density * 8;
        // Example: width 360 px at density 2 gives a gap of 16, (360 − 80) / 6 ≈ 46.7 per box, and
        // a height of 60 leaves the box at 46.7; boxes start from the left edge.
        float size = Math.min((getWidth() - gap * (LENGTH - 1)) / LENGTH, getHeight());
        float top = (getHeight() - size) / 2;
        int typed = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * (size + gap);
            box.set(left, top, left + size, top + size);
            canvas.drawRect(box, boxPaint);
            if (i < typed) {
                // The dot radius is an eighth of the box, so the dot spans a quarter of its width.
                canvas.drawCircle(box.centerX(), box.centerY(), size / 8, dotPaint);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The redraw happens even without a listener, so the dots always follow the text.
        invalidate();
        if (listener == null) {
            return;
        }
        String password = s.toString();
        if (password.length() == LENGTH) {
            // The keyboard hide is posted, so the listener runs first within this call.
            post(new HideKeyboardTask(this));
            listener.onPasswordFull(password);
        } else {
            // Every shorter length, including 0 after deleting everything, fires both methods;
            // onPasswordChanged does not fire for a full PIN.
            listener.onPasswordIncomplete(password);
            listener.onPasswordChanged(password);
        }
    }
}
