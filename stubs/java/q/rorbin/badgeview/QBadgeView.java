/*
 * Stand-in for QBadgeView (q.rorbin.badgeview.QBadgeView), which no registry serves: bindTarget() wraps the
 * target view in a frame and draws a round badge with the number at the target's top right corner (a number
 * of 0 shows nothing, over 99 shows "99+"). Only the members the app calls.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private int badgeNumber;
    private int textColor = Color.WHITE;
    private float textSize;
    private int backgroundColor = 0xFFE84E40;
    private int strokeColor;
    private float strokeWidth;
    private boolean showShadow = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;

    public QBadgeView(Context context) {
        super(context);
        textSize = sp(11);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** The text the badge shows: "" for none, the number, or "99+". */
    private String badgeText() {
        // A negative number passes both checks and shows with its minus sign. The library shows a
        // dot with no text for numbers below zero.
        if (badgeNumber == 0) {
            return "";
        }
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    @Override
    public Badge bindTarget(View view) {
        if (view == null) {
            throw new IllegalStateException("targetView can not be null");
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent instanceof BadgeContainer) {
            parent.addView(this);
        } else if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeView(view);
            BadgeContainer container = new BadgeContainer(getContext());
            parent.addView(container, index, params);
            container.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
        target = view;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = badgeText();
        if (target == null || text.isEmpty()) {
            return;
        }
        paint.setTextSize(textSize);
        float padding = dp(4);
        float radius = Math.max(textSize / 2 + padding / 2, paint.measureText(text) / 2 + padding);
        float cx = getWidth() - radius;
        float cy = radius;
        if (showShadow) {
            paint.setShadowLayer(radius / 4, 0, radius / 6, 0x33000000);
        } else {
            paint.clearShadowLayer();
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        // The badge here is always a circle that grows with the text width. The library draws a
        // rounded rectangle for text wider than it is tall, such as "99+".
        canvas.drawCircle(cx, cy, radius, paint);
        paint.clearShadowLayer();
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2, paint);
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
        return this;
    }

    @Override
    public Badge stroke(int color, float width, boolean isDpValue) {
        strokeColor = color;
        strokeWidth = isDpValue ? dp(width) : width;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textColor = color;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textSize = isSpValue ? sp(size) : size;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // This only zeroes the number and ignores animate. The library's hide(true) plays an
        // animation before the badge goes.
        setBadgeNumber(0);
    }

    /** The frame that takes the target's place and holds the target with its badges over it. */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
            setClipChildren(false);
        }
    }
}
