/*
 * Stand-in for the kelin banner (com.kelin.banner.view.BannerView), which no registry serves: a ViewPager
 * that shows one page per BannerEntry, reports page clicks with the entry and its index, and pages forward on
 * its own (wrapping round) while it is visible to the user. Only the members the app calls.
 */
package com.kelin.banner.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kelin.banner.BannerEntry;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends ViewPager {
    private static final long PAGING_INTERVAL = 5000;

    private final List<BannerEntry> mEntries = new ArrayList<>();
    private OnPageClickListener mOnPageClickListener;
    private boolean mUserVisible = true;
    private boolean mStarted;
    // a handler of its own: a view's post while detached waits in a queue that removeCallbacks
    // no longer reaches once attached, which would page twice
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mPaging = new Runnable() {
        @Override
        public void run() {
            if (mStarted && mUserVisible && mEntries.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % mEntries.size(), true);
                mHandler.postDelayed(this, PAGING_INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the entries from the first page and starts paging. */
    public void setEntries(@NonNull List<? extends BannerEntry> items) {
        mEntries.clear();
        mEntries.addAll(items);
        setAdapter(new EntryAdapter());
        start();
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    /** Paging runs only while the banner is visible to the user. */
    public void setUserVisible(boolean userVisible) {
        mUserVisible = userVisible;
        if (mStarted) {
            start();
        }
    }

    /**
     * Shows a strip of the pages left and right of the current one: each side keeps showWidthDp, and the
     * transformer is applied to the pages.
     */
    public void setShowLeftAndRightPage(int showWidthDp, boolean reverseDrawingOrder, PageTransformer pageTransformer) {
        int px = (int) (showWidthDp * getResources().getDisplayMetrics().density + 0.5f);
        setClipToPadding(false);
        setPadding(px, getPaddingTop(), px, getPaddingBottom());
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }
        setPageTransformer(reverseDrawingOrder, pageTransformer);
    }

    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mPaging);
        mHandler.postDelayed(mPaging, PAGING_INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mPaging);
        super.onDetachedFromWindow();
    }

    private class EntryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mEntries.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final BannerEntry entry = mEntries.get(position);
            View page = entry.onCreateView(container);
            page.setOnClickListener(v -> {
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.onPageClick(entry, position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnPageClickListener {
        void onPageClick(BannerEntry entry, int index);
    }
}
