/*
 * Feeds a CommonNavigator with one ScaleTitleView per entry in SearchResultFragment.titles and a
 * single line indicator. Tapping a title moves the fragment's mViewPager to that title's index
 * through SearchResultTabClickListener. The count comes straight from the shared titles list.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import com.caldanor.lovehealthy.view.ScaleTitleView;

class ResultTabAdapter extends CommonNavigatorAdapter {
    final SearchResultFragment fragment;

    ResultTabAdapter(SearchResultFragment searchResultFragment) {
        this.fragment = searchResultFragment;
    }

    @Override
    public int getCount() {
        // Null titles give 0 tabs, so getTitleView is not asked for any index.
        return fragment.titles == null ? 0 : fragment.titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ScaleTitleView simplePagerTitleView = new ScaleTitleView(context);
        simplePagerTitleView.setText(fragment.titles.get(index));
        // Passes the pixel value of 5.5 dp to setTextSize.
        simplePagerTitleView.setTextSize(UIUtil.dip2px(context, 5.5));
        simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
        // Normal and selected colors are the same, so color alone does not mark the selected tab.
        simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
        // Each title captures its own index when created, so a click always targets the page at
        // that index.
        simplePagerTitleView.setOnClickListener(new SearchResultTabClickListener(this,index));
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 19 dp width set below, whatever the title
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
        indicator.setLineWidth(UIUtil.dip2px(context, 19.0));
        indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
        // The line's start edge accelerates while its end edge decelerates with factor 2, so the
        // line stretches as it moves between tabs.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(Color.parseColor("#FB942D"));
        return indicator;
    }
}
