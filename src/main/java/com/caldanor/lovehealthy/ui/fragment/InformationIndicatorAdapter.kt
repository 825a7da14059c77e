/*
 * Supplies the MagicIndicator tab strip for FragmentInformation: one ScaleTitleView per entry of
 * its titles list and a single line indicator. Each title click goes to
 * InformationTabClickListener with its index, which moves the fragment's ViewPager to that page,
 * so tab order has to match page order.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.caldanor.lovehealthy.view.ScaleTitleView
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class InformationIndicatorAdapter(val information: FragmentInformation) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        // A null titles list gives zero tabs, so no title views are requested.
        return information.titles?.size ?: 0
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = ScaleTitleView(context)
        simplePagerTitleView.setText(information.titles?.get(index))
        simplePagerTitleView.textSize = UIUtil.dip2px(context, 5.5).toFloat()
        // Normal and selected colors are the same, so color alone does not set the selected tab
        // apart.
        simplePagerTitleView.setNormalColor(Color.parseColor("#333333"))
        simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"))
        simplePagerTitleView.setOnClickListener(InformationTabClickListener(this, index))
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        // The line is 3 high, 19 wide and rounded by 2; each size goes through UIUtil.dip2px with
        // the context.
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY makes the line use the fixed width set below instead of the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
        indicator.setLineHeight(UIUtil.dip2px(context, 3.0).toFloat())
        indicator.setLineWidth(UIUtil.dip2px(context, 19.0).toFloat())
        indicator.setRoundRadius(UIUtil.dip2px(context, 2.0).toFloat())
        // Separate interpolators for the start and end edges let the two ends of the line move at
        // different rates during a page change.
        indicator.setStartInterpolator(AccelerateInterpolator())
        indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
        indicator.setColors(Color.parseColor("#FB942D"))
        return indicator
    }

}
