/*
 * Shows the news area as a tab indicator bound to a ViewPager, with one FragmentDashBoard page per
 * title and a search bar that works as a button. initData sets up the search bar, titles, the
 * pager adapter over an empty fragment list and the indicator, in that order. Pages are only
 * created in onLazyLoad, which appends one per title and notifies the adapter. The indicator
 * adapter and the search click listener are each given this fragment.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.caldanor.core.event.EventMessage
import com.caldanor.core.util.ScreenUtils
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.adapter.NewsFragmentPagerAdapter
import com.caldanor.lovehealthy.base.BaseFragment


import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class FragmentInformation : BaseFragment() {

    /**
     * Each getter resolves its view by id on every access through the base class's indexed lookup.
     */
    private val search_top get() = this[View::class.java, R.id.search_top]
    private val back get() = this[View::class.java, R.id.back]
    private val search_cancel get() = this[View::class.java, R.id.search_cancel]
    private val ll_search get() = this[View::class.java, R.id.ll_search]
    private val search_content_et get() = this[EditText::class.java, R.id.search_content_et]
    private val tb_top get() = this[MagicIndicator::class.java, R.id.tb_top]
    private val mViewPager get() = this[ViewPager::class.java, R.id.mViewPager]

    companion object {
        fun newInstance() = FragmentInformation()
    }

    override fun getLayoutId(): Int {
        return R.layout.dashboard_labels
    }

    override fun initData(savedInstanceState: Bundle?) {
        initSearchBar()
        initData()
        initMagicIndicator()
    }

    override fun onEvent(event: EventMessage<*>?) {
        super.onEvent(event)
        when(event?.type) {
        }
    }

    private fun initData() {
        initTitles()
        initViewPager()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    internal var titles:ArrayList<String> = ArrayList()
    /**
     * This list is shared with pagerAdapter, so pages appended to it in onLazyLoad appear once the
     * adapter is notified.
     */
    private val fragments = ArrayList<Fragment>()
    private var pagerAdapter: NewsFragmentPagerAdapter? = null

    private fun initTitles() {
        // Five tabs; each title's index is also the page position and the id passed to its page.
        titles = arrayListOf<String>("全部","糖尿病","高血压","婴幼儿","孕产妇")
    }

    private fun initViewPager() {
        fragments.clear()
        pagerAdapter = NewsFragmentPagerAdapter(childFragmentManager,fragments)
        mViewPager?.adapter = pagerAdapter
        mViewPager?.addOnPageChangeListener(pageChangeListener)
    }

    /**
     * Builds one page per title, with arguments text, id equal to the index, showType 0 and an
     * empty searchContent; for example the third tab gets id 2. This relies on initViewPager
     * having created pagerAdapter, or the non-null assertion throws.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        for (i in 0 until titles.size) {
            val bd = Bundle()
            bd.putString("text", titles[i])
            bd.putInt("id", i)
            bd.putInt("showType", 0)
            bd.putString("searchContent", "")
            val newsFragment = FragmentDashBoard.create()
            newsFragment.arguments = bd
            fragments.add(newsFragment)
        }
        pagerAdapter!!.notifyDataSetChanged()
    }

    /**
     * Only onPageSelected acts: it sets the pager's current item to the selected position.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            mViewPager?.setCurrentItem(position)
        }

    }

    /**
     * The navigator gets its tabs from InformationIndicatorAdapter, and ViewPagerHelper.bind keeps
     * the indicator in step with pager scrolling and selection.
     */
    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator!!.adapter = InformationIndicatorAdapter(this)
        tb_top.setNavigator(commonNavigator)
        ViewPagerHelper.bind(tb_top,mViewPager)
    }

    /**
     * On KitKat and above the bar is padded below the status bar plus 4dp. The back and cancel
     * controls are hidden, and the box is 30dp tall with 18dp side margins. The field cannot take
     * focus, so a tap goes to SearchClickListener instead of opening a keyboard.
     */
    private fun initSearchBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val paramT =
                ScreenUtils.getStatusBarHeight() + ScreenUtils.dpToPx(4f)
            search_top.setPadding(0, paramT, 0, 0)
        }
        back.visibility = View.GONE
        search_cancel.visibility = View.GONE
        val linearParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT
            , ScreenUtils.dpToPx(30f)
        )
        linearParams.setMargins(
            ScreenUtils.dpToPx(18f), 0, ScreenUtils.dpToPx(18f), 0
        )
        ll_search.layoutParams = linearParams
        val ss = SpannableString(getString(R.string.search_content_hint))
        search_content_et.hint = ss
        search_content_et.isFocusable = false
        search_content_et.isFocusableInTouchMode = false
        search_content_et.setOnClickListener(SearchClickListener(this))
    }
}
