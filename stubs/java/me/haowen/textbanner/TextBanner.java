/*
 * Stand-in for TextBanner (me.haowen.textbanner.TextBanner), which no registry serves: shows one adapter row
 * at a time and, while auto-play runs, moves on to the next row (wrapping round) every few seconds, the new
 * row sliding up over the old. Only the members the app calls.
 */
package me.haowen.textbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextBanner extends FrameLayout {
    private static final int DELAY_TIME = 5000;
    private static final int DURATION = 800;

    private Adapter mAdapter;
    private View mShown;
    private View mHidden;
    private int mPosition;
    private boolean mPlaying;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying || mAdapter == null || mAdapter.getCount() < 2) {
                return;
            }
            mPosition = (mPosition + 1) % mAdapter.getCount();
            mAdapter.onBindViewData(mHidden, mPosition);
            View old = mShown;
            mShown = mHidden;
            mHidden = old;
            mHidden.startAnimation(slide(0, -1));
            mHidden.setVisibility(INVISIBLE);
            mShown.setVisibility(VISIBLE);
            mShown.startAnimation(slide(1, 0));
            postDelayed(this, DELAY_TIME);
        }
    };

    public TextBanner(Context context) {
        this(context, null);
    }

    public TextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter == null) {
            return;
        }
        mAdapter = adapter;
        reset();
    }

    private void reset() {
        removeCallbacks(mNext);
        removeAllViews();
        mPosition = 0;
        mShown = null;
        mHidden = null;
        if (mAdapter.getCount() == 0) {
            return;
        }
        mHidden = mAdapter.onCreateView(this);
        mShown = mAdapter.onCreateView(this);
        addView(mHidden);
        addView(mShown);
        mHidden.setVisibility(INVISIBLE);
        mAdapter.onBindViewData(mShown, 0);
        if (mPlaying) {
            postDelayed(mNext, DELAY_TIME);
        }
    }

    public void startAutoPlay() {
        mPlaying = true;
        removeCallbacks(mNext);
        postDelayed(mNext, DELAY_TIME);
    }

    public void stopAutoPlay() {
        mPlaying = false;
        removeCallbacks(mNext);
    }

    /** Supplies the rows: how many, a view for a row, and the binding of a row's data into a view. */
    public abstract static class Adapter {
        public abstract int getCount();

        public abstract View onCreateView(@NonNull ViewGroup parent);

        public abstract void onBindViewData(@NonNull View convertView, int position);
    }
}
