/*
 * Stand-in for TextBanner (me.haowen.textbanner.adapter.BaseAdapter), which no registry serves: a TextBanner
 * adapter over a list of items, with an inflater for the rows.
 */
package me.haowen.textbanner.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

import me.haowen.textbanner.TextBanner;

public abstract class BaseAdapter<T> extends TextBanner.Adapter {
    protected List<T> mData;
    protected LayoutInflater mInflater;

    public BaseAdapter(Context context, List<T> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }
}
