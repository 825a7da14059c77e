/*
 * Stand-in for the kelin banner (com.kelin.banner.view.BannerIndicator), which no registry serves: the base of a
 * page indicator that knows the page count and current page; a subclass measures its content and draws it.
 * Only the members the app calls.
 */
package com.kelin.banner.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class BannerIndicator extends View {
    private int mTotalCount;
    private int mCurPosition;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mGravity = Gravity.CENTER;
    private int mContentWidth;
    private int mContentHeight;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setTotalPage(int totalPage) {
        mTotalCount = totalPage;
        requestLayout();
    }

    public final void setCurrentPage(int position) {
        mCurPosition = position;
        invalidate();
    }

    public final int getTotalCount() {
        return mTotalCount;
    }

    public final int getCurPosition() {
        return mCurPosition;
    }

    public final Paint getPaint() {
        return mPaint;
    }

    /** Where the content sits in the view: any of the Gravity TOP/BOTTOM/LEFT/RIGHT/CENTER flags. */
    public final void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    protected final boolean haveGravityFlag(int gravity) {
        return (mGravity & gravity) == gravity;
    }

    /** The width the content needs, without padding. */
    protected abstract int onMeasureWidth();

    /** The height the content needs, without padding. */
    protected abstract int onMeasureHeight();

    protected final int getContentWidth() {
        return mContentWidth;
    }

    protected final int getContentHeight() {
        return mContentHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mContentWidth = onMeasureWidth();
        mContentHeight = onMeasureHeight();
        setMeasuredDimension(
                resolveSize(mContentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mContentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }
}
