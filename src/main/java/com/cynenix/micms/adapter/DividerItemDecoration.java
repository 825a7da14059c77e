package com.cynenix.micms.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * A line between the rows: the drawable given, under each row.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
	public DividerItemDecoration(Context context, int orientation, int drawableRes) {
		super(context, orientation);
		setDrawable(ContextCompat.getDrawable(context, drawableRes));
	}
}
