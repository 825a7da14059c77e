/*
 * Switches FragmentInformation's ViewPager to the tab index captured at construction, reaching the
 * fragment through the indicator adapter.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.caldanor.lovehealthy.R

internal class InformationTabClickListener(val adapter: InformationIndicatorAdapter, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.information[ViewPager::class.java, R.id.mViewPager].currentItem = index
    }
}
