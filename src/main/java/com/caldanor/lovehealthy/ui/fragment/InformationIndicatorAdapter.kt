package com.caldanor.lovehealthy.ui.fragment

import android.content.Context
import android.graphics.Color
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.caldanor.lovehealthy.view.ScaleTitleView
import net.lucode.hackware.magicindicator.b.a.a.a_2
import net.lucode.hackware.magicindicator.b.a.a.c_2
import net.lucode.hackware.magicindicator.b.a.a.d_2
import net.lucode.hackware.magicindicator.b.b_2

class InformationIndicatorAdapter(val information: FragmentInformation) : a_2() {
    /**
     * Tab count follows titles, so null titles give zero tabs.
     */
    override fun a(): Int {
        return information.titles?.size ?: 0
    }

    override fun a(context: Context, index: Int): d_2 {
        val simplePagerTitleView = ScaleTitleView(context)
        // index comes from the count above, so it stays within titles.size.
        simplePagerTitleView.setText(information.titles?.get(index))
        simplePagerTitleView.textSize = b_2.a(context, 5.5).toFloat()
        // Normal and selected colors are equal, so color never marks the selected tab; the
        // indicator line does.
        simplePagerTitleView.setNormalColor(Color.parseColor("#333333"))
        simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"))
        simplePagerTitleView.setOnClickListener(TabClickListener(this, index))
        return simplePagerTitleView
    }

    override fun a(context: Context): c_2 {
        // The line is 3 high, 19 wide and rounded by 2; each size goes through b_2.a with the
        // context.
        val indicator = net.lucode.hackware.magicindicator.b.a.b.a_2(context)
        indicator.setMode(2)
        indicator.setLineHeight(b_2.a(context, 3.0).toFloat())
        indicator.setLineWidth(b_2.a(context, 19.0).toFloat())
        indicator.setRoundRadius(b_2.a(context, 2.0).toFloat())
        // Different start and end interpolators make the line's two ends move at different speeds
        // while switching tabs.
        indicator.setStartInterpolator(AccelerateInterpolator())
        indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
        indicator.setColors(Color.parseColor("#FB942D"))
        return indicator
    }

}
