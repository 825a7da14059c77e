package com.caldanor.lovehealthy.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import net.lucode.hackware.magicindicator.b.a.a.a_2;
import net.lucode.hackware.magicindicator.b.b_2;

import com.caldanor.lovehealthy.view.ScaleTitleView;

/**
 * Supplies the tab titles and the underline indicator for SearchResultFragment's tab strip.
 */
class ResultTabAdapter extends a_2 {
    final SearchResultFragment fragment;

    ResultTabAdapter(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public int a() {
        // The tab count follows fragment.titles, and a null list means no tabs.
        return fragment.titles == null ? 0 : fragment.titles.size();
    }

    @Override
    public net.lucode.hackware.magicindicator.b.a.a.d_2 a(Context context, int index) {
        ScaleTitleView simplePagerTitleView = new ScaleTitleView(context);
        // index stays below the count returned above, so this lookup is in range as long as titles
        // is unchanged.
        simplePagerTitleView.setText(fragment.titles.get(index));
        simplePagerTitleView.setTextSize(b_2.a(context, 5.5));
        simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
        // Normal and selected colors are the same, so text color never marks the current tab.
        simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
        // Each title gets its own listener that carries its index.
        simplePagerTitleView.setOnClickListener(new TabClickListener2(this,index));
        return simplePagerTitleView;
    }

    @Override
    public net.lucode.hackware.magicindicator.b.a.a.c_2 a(Context context) {
        net.lucode.hackware.magicindicator.b.a.b.a_2 indicator = new net.lucode.hackware.magicindicator.b.a.b.a_2(context);
        indicator.setMode(2);
        indicator.setLineHeight(b_2.a(context, 3.0));
        indicator.setLineWidth(b_2.a(context, 19.0));
        indicator.setRoundRadius(b_2.a(context, 2.0));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(Color.parseColor("#FB942D"));
        return indicator;
    }
}
