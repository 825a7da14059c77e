/*
 * Shows the health mall home page as a pull-to-refresh list built from one HealthMallHomeBean,
 * with a rotating search-hint banner and a message entry that carries an unread badge. Loads start
 * from onLazyLoad or a pull, and their results go to subscriber objects that are given this
 * fragment; the companion functions let such code reach the private loaders, binders and state.
 * bindHomeData rebuilds the shared healthMallListData in place and caches it when the data came
 * from the network. loadCachedList prefers that cache and falls back to a bundled asset file.
 * initData must run before any load or bind, because the adapter and list are lateinit.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.caldanor.core.event.EventMessage
import com.caldanor.core.network.http.RetrofitManager
import com.caldanor.core.util.CacheManager
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.core.util.ScreenUtils
import com.caldanor.core.util.StringUtils
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.adapter.HomePageAdapter
import com.caldanor.lovehealthy.adapter.TextBannerAdapter
import com.caldanor.lovehealthy.api.UserApi
import com.caldanor.lovehealthy.base.BaseFragment
import com.caldanor.lovehealthy.bean.BaseResult
import com.caldanor.lovehealthy.bean.HealthMallHomeBean
import com.caldanor.lovehealthy.bean.HealthMallItemBean
import com.caldanor.lovehealthy.bean.MultipleItem
import com.caldanor.lovehealthy.util.AppNavigator
import com.caldanor.lovehealthy.util.CommonUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import me.haowen.textbanner.TextBanner

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers


class FragmentHealthMall : BaseFragment(), OnRefreshListener, View.OnClickListener {

    /**
     * Static-style wrappers that take the fragment as an argument, so code handed a fragment
     * reference can call private members and read or set msgCount, pageNum and searchBean without
     * those members being public.
     */
    companion object {
        fun newInstance() = FragmentHealthMall()

        fun getHostContext(fragment: FragmentHealthMall): Context? = fragment.mContext

        fun loadCachedListFor(fragment: FragmentHealthMall) = fragment.loadCachedList()

        fun bindHomeDataFor(fragment: FragmentHealthMall, bean: HealthMallHomeBean, isNetData: Boolean) =
            fragment.bindHomeData(bean, isNetData)

        fun loadUserInfoFor(fragment: FragmentHealthMall, token: String) = fragment.loadUserInfo(token)

        fun setMsgCount(fragment: FragmentHealthMall, count: Int) {
            fragment.msgCount = count
        }

        fun updateMsgBadgeFor(fragment: FragmentHealthMall) = fragment.updateMsgBadge()

        fun getPageNum(fragment: FragmentHealthMall) = fragment.pageNum

        fun setPageNum(fragment: FragmentHealthMall, pageNum: Int) {
            fragment.pageNum = pageNum
        }

        fun reloadTokenHomeData(fragment: FragmentHealthMall) = fragment.loadHomeDataWithToken()

        fun getSearchBean(fragment: FragmentHealthMall) = fragment.searchBean

        fun refreshHomeData(fragment: FragmentHealthMall) = fragment.loadHomeData()
    }

    /**
     * Each getter resolves its view by id through the base class's indexed lookup on every access,
     * so nothing is held between calls.
     */
    private val top_bar get() = this[View::class.java, R.id.top_bar]
    private val health_mall_smart_refresh get() = this[SmartRefreshLayout::class.java, R.id.health_mall_smart_refresh]
    private val health_mall_recycler_view get() = this[RecyclerView::class.java, R.id.health_mall_recycler_view]
    private val tb_search_content get() = this[TextBanner::class.java, R.id.tb_search_content]
    private val rl_health_mall_msg get() = this[View::class.java, R.id.rl_health_mall_msg]
    private val tv_msg_num get() = this[TextView::class.java, R.id.tv_msg_num]

    private lateinit var healthMallAdapter: HomePageAdapter
    /**
     * The adapter is built on this exact list, so clearing and refilling it in bindHomeData
     * changes what is shown; when loadCachedList swaps in a different list object it has to hand
     * it to the adapter again.
     */
    private lateinit var healthMallListData: java.util.ArrayList<MultipleItem>
    /**
     * Both beans get default links in initSearchBanner and initMsgEntry and are replaced when
     * bound data carries ser or msg; they must be set before onClick or getSearchBean runs.
     */
    private lateinit var searchBean:HealthMallItemBean
    private lateinit var msgBean:HealthMallItemBean

    /**
     * One key shared by saveListCache and loadCachedList, so the loader reads back what the saver
     * stored.
     */
    private val CACHE_KEY = "health_mall_home_data_list_cache"
    /**
     * Unread message count behind the badge; it starts at 0, is set through setMsgCount and is
     * reset by an event of type 2.
     */
    private var msgCount = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_health_mall
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Status bar height plus 11dp as top padding pushes the top bar's content below the status
        // bar.
        val paramT = ImmersionBar.getStatusBarHeight(this) + ScreenUtils.dpToPx(11f)
        top_bar.setPadding(0, paramT, 0, 0)

        val lp: RelativeLayout.LayoutParams = health_mall_smart_refresh.layoutParams as RelativeLayout.LayoutParams

        // The refresh layout's top margin is the status bar height plus 48dp, so the list starts
        // under the top bar; for example a 24px status bar at 3x density gives 24 + 144 = 168px.
        val paramB = ImmersionBar.getStatusBarHeight(this) + ScreenUtils.dpToPx(48f)
        lp.topMargin = paramB

        healthMallListData = ArrayList()
        healthMallAdapter = HomePageAdapter(healthMallListData)

        // The footer is inflated first and only added if inflation produced a view.
        initFootView()
        footView?.let { healthMallAdapter.addFooterView(it) }

        health_mall_recycler_view.layoutManager = LinearLayoutManager(
            mContext,
            RecyclerView.VERTICAL,
            false
        )
        health_mall_recycler_view.adapter = healthMallAdapter

        // Only pull-to-refresh is enabled; the list is never paged from this fragment.
        health_mall_smart_refresh.setEnableLoadMore(false)
        health_mall_smart_refresh.setOnRefreshListener(this)
        // A retry in the adapter is routed back to this fragment through HomePageRefreshListener.
        healthMallAdapter.setRetryListener(HomePageRefreshListener(this))

        initSearchBanner()
        initMsgEntry()

    }

    override fun onEvent(event: EventMessage<*>?) {
        super.onEvent(event)
        // Type 2 clears the badge at once, without waiting for a new count from the server.
        if (event?.type == 2) {
            msgCount = 0
            updateMsgBadge()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadHomeData()
    }


    // 缓存到本地
    private fun saveListCache() {
        // An empty list is never stored, so a bind that produced no rows keeps the earlier cached
        // page.
        val dataSize = healthMallListData.size
        if (dataSize > 0) {
            CacheManager.getInstance().put(CACHE_KEY, healthMallListData)
        }
    }

    /**
     * Shows the last cached network result if there is one, re-pointing the adapter at the cached
     * list and showing the footer; with no cache it falls back to the bundled asset data.
     */
    private fun loadCachedList() {
        val cacheData = CacheManager.getInstance().getObject(CACHE_KEY)
        if (cacheData != null) {
            healthMallListData = cacheData as java.util.ArrayList<MultipleItem>
            healthMallAdapter.setNewData(healthMallListData)
            footView?.visibility = View.VISIBLE
            healthMallAdapter.notifyDataSetChanged()
        } else {
            loadLocalHomeData()
        }
    }

    /**
     * Each time the page becomes visible again, the adapter's banner is told it is visible, the
     * visibility change is passed down the list's children, and a logged-in user's token or
     * message count is refreshed.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        healthMallAdapter.setHealthMallBannerUserVisible(true)
        health_mall_recycler_view?.dispatchWindowVisibilityChanged(View.VISIBLE)
        refreshTokenIfLoggedIn()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        health_mall_recycler_view?.dispatchWindowVisibilityChanged(View.GONE)
        healthMallAdapter.setHealthMallBannerUserVisible(false)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadHomeData()
        refreshTokenIfLoggedIn()
    }

    /**
     * Does nothing unless the logged-in flag is set; with no stored token it requests one first,
     * otherwise it uses the stored token to fetch the unread message count.
     */
    private fun refreshTokenIfLoggedIn() {
        val isLogin = PreferenceUtils.getDefaultPreference("isrealogin", false) as Boolean
        if (isLogin) {
            val token = PreferenceUtils.getDefaultPreference("h_mall_token", "") as String
            if (StringUtils.isEmpty(token)) {
                loadHomeDataWithToken()
            } else {
                loadUserInfo(token)
            }
        }
    }

    private fun loadHomeData() {
        // Location comes from saved config, with these fixed coordinates used when none has been
        // saved.
        val lat = PreferenceUtils.getConfig("Latitude","36.668998") as String
        val lng = PreferenceUtils.getConfig("Longitude","117.134627") as String

        RetrofitManager.getInstance()
            .create(mContext, UserApi::class.java)
            .searchHealthMall(lat,lng)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HealthMallCallback(this))
    }

    private fun loadHomeDataWithToken() {
        RetrofitManager.getInstance()
            .create(mContext, UserApi::class.java)
            .fetchHealthMallToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HealthMallTokenCallback(this))
    }

    private fun loadUserInfo(token: String) {
        RetrofitManager.getInstance()
            .create(mContext, UserApi::class.java)
            .fetchMallMessageCount(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MallMsgCallback(this))
    }

    /**
     * Sets the default search link and six hint entries, each with an empty first element; the
     * click listener receives the same list so it can tell which hint was tapped.
     */
    private fun initSearchBanner() {
        searchBean = HealthMallItemBean()
        searchBean.lnk = "https://mall.example/ebm/index.html#/search/home?from=ihealth&"
        val searchContent = java.util.ArrayList<Pair<String, String>>()
        searchContent.add(Pair("","按摩推拿"))
        searchContent.add(Pair("","中药"))
        searchContent.add(Pair("","针灸"))
        searchContent.add(Pair("","口腔科"))
        searchContent.add(Pair("","眼科"))
        searchContent.add(Pair("","小儿推拿"))
        val adapter = TextBannerAdapter(mContext, searchContent)
        tb_search_content.setAdapter(adapter)
        adapter.setClickListener(MallLinkClickListener(this,searchContent))
    }

    /**
     * Sets the default chat-list link; the first badge update hides the badge, because msgCount is
     * still 0 here.
     */
    private fun initMsgEntry() {
        msgBean = HealthMallItemBean()
        msgBean.lnk = "https://mall.example/ebm/index.html#/chat/list"
        rl_health_mall_msg.setOnClickListener(this)
        updateMsgBadge()
    }

    // 从本地加载数据
    private fun loadLocalHomeData() {
        // Without a context the asset file cannot be read, so nothing is bound.
        try {
            if (mContext == null) {
                return
            }
            val type =
                object : TypeToken<BaseResult<HealthMallHomeBean?>?>() {}.type
            // The asset JSON is parsed as a BaseResult wrapper and bound with isNetData false, so
            // bundled data is never written to the cache; any read or parse error is only printed.
            val localData = CommonUtils.readAssetFile("healthMallHomeLocalData.json", mContext)
            if (!StringUtils.isEmpty(localData)) {
                val item = Gson().fromJson<Any>(localData.toString(), type) as BaseResult<HealthMallHomeBean>
                bindHomeData(item.item,false)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the list from scratch in a fixed order: ban gives type 13, ico 14, ad 15, ite 16
     * and shp 17, one row per section present. For example, a bean with only ban and shp that has
     * not failed gives rows [13, 17] with the footer shown. A failed bean gets an extra type-0 row
     * with fromType 1, and the footer is hidden.
     */
    private fun bindHomeData(bean: HealthMallHomeBean, isNetData: Boolean) {
        healthMallListData.clear()

        bean.ser?.let { searchBean = it}

        bean.msg?.let { msgBean = it }

        // banner
        if (bean.ban != null) {
            val item = MultipleItem(13)
            item.healthMallItemBean = bean.ban
            healthMallListData.add(item)
        }
        // icon
        if (bean.ico != null) {
            val item = MultipleItem(14)
            item.healthMallItemBean = bean.ico
            healthMallListData.add(item)
        }
        // ad
        if (bean.ad != null) {
            val item = MultipleItem(15)
            item.healthMallItemBean = bean.ad
            healthMallListData.add(item)
        }
        if (bean.ite != null) {
            val item = MultipleItem(16)
            item.healthMallItemBean = bean.ite
            healthMallListData.add(item)
        }
        if (bean.shp != null) {
            val item = MultipleItem(17)
            item.healthMallItemBean = bean.shp
            healthMallListData.add(item)
        }
        // fail
        if (bean.isFail) {
            val data = MultipleItem(0)
            data.fromType = 1
            healthMallListData.add(data)
            footView?.visibility = View.GONE
        } else {
            footView?.visibility = View.VISIBLE
        }
        healthMallAdapter.notifyDataSetChanged()
        if (isNetData) {
            saveListCache()
        }
    }

    /**
     * footView stays null until initFootView runs; pageNum is only read and written through the
     * companion functions.
     */
    private var footView: View? = null
    private var pageNum = 0
    private fun initFootView() {
        footView = LayoutInflater.from(mContext).inflate(R.layout.home_foot_view, null)
    }

    /**
     * The search hints rotate only while the fragment is started, and rotation stops again in
     * onStop.
     */
    override fun onStart() {
        super.onStart()
        tb_search_content?.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        tb_search_content?.stopAutoPlay()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.rl_health_mall_msg -> {
                // The message page opens with the current msgBean only when the base class's
                // tryLazyLoad returns true.
                if (tryLazyLoad()) {
                    AppNavigator.openHealthMallItem(mContext,msgBean)
                }
            }
        }
    }

    /**
     * Counts above 99 show "99+", 1 to 99 show the exact number, and 0 or less hides the badge;
     * for example, 150 shows "99+" and 5 shows "5".
     */
    private fun updateMsgBadge() {
        if (msgCount > 0) {
            tv_msg_num.visibility = View.VISIBLE
            if (msgCount > 99) {
                tv_msg_num.text = "99+"
            } else {
                tv_msg_num.text = msgCount.toString()
            }
        } else {
            tv_msg_num.visibility = View.GONE
        }
    }
}
