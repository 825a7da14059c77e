/*
 * Shows a paged list of health articles fetched from the server, with pull-to-refresh and
 * adapter-driven load-more. The value of showType sets the mode: 0 is a browsing list with
 * pull-to-refresh, and any other value is a search list that reloads when event 14 arrives with
 * new search text. The fields page, refreshing and showLoading are shared state: callers set them
 * and then call loadData. handleResult then either replaces the list or appends a page, depending
 * on refreshing. initData must run before any load-more or result handling, because it creates the
 * lateinit dashAdapter.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.caldanor.core.event.EventMessage
import com.caldanor.core.network.http.RetrofitManager
import com.caldanor.core.util.CaldanorNetUtil
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.lovehealthy.MyApplication
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.adapter.FragmentDashAdapter
import com.caldanor.lovehealthy.api.UserApi
import com.caldanor.lovehealthy.base.BaseFragment
import com.caldanor.lovehealthy.bean.BaseResult
import com.caldanor.lovehealthy.bean.HealthyInfoListBean
import com.caldanor.lovehealthy.util.AppNavigator
import com.caldanor.lovehealthy.util.LoadingDialogUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class FragmentDashBoard : BaseFragment(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    /**
     * Zero-based page index sent to the server. Full reloads reset it to 0, and each load-more
     * adds one.
     */
    internal var page: Int = 0
    internal lateinit var dashAdapter: FragmentDashAdapter
    private var task: AsyncTask<*, *, *>? = null
    private var showType: Int = 0
    private var category: String = ""
    private var pageSize:Int = 10
    /**
     * Delay in milliseconds before DashBoardRefreshTask runs after a pull-to-refresh.
     */
    private val REFRESH_DELAY = 1000
    /**
     * When true, the next result replaces the list. When false, it is appended as a load-more
     * page.
     */
    internal var refreshing = true
    internal var showLoading = true
    private var searchContent = ""

    companion object {
        fun create() = FragmentDashBoard()
    }

    /**
     * Sends the current page, a page size of 10, the search text, the category and the stored
     * region code, which defaults to "370100" if unset. The request runs on the IO thread and its
     * result is delivered on the main thread to DashBoardHealthyInfoCallback.
     */
    internal fun loadData() {
        if (showLoading) {
            LoadingDialogUtil.show(context)
        }
        var code: String = PreferenceUtils.getConfig("selectedAdressCode","370100") as String

        RetrofitManager.getInstance().create(MyApplication.getInstance().applicationContext, UserApi::class.java)
                .fetchHealthyInfoList(searchContent, category, page, pageSize, code)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(DashBoardHealthyInfoCallback(this))
    }

    /**
     * Load-more starts disabled. handleResult enables it only when a non-empty first page is not
     * marked as the end.
     */
    private fun setupAdapter() {
        dashAdapter = FragmentDashAdapter(false)
        dashAdapter.setOnLoadMoreListener(this, view?.findViewById(com.caldanor.lovehealthy.R.id.rv_dashView))
        dashAdapter.onItemClickListener = this
        dashAdapter.setEnableLoadMore(false)
        // The search mode (showType 1) hides the predash view and shows an empty-result view in
        // its place.
        if (showType==1){
            view?.findViewById<View>(R.id.predash)?.visibility = View.GONE
            val dashEmpty =  LayoutInflater.from(mContext).inflate(R.layout.no_data_view, null)
            val dashEmptyText = dashEmpty.findViewById<TextView>(R.id.tv_no_data)
            dashEmptyText.text = "暂无搜索记录"
            dashAdapter.setEmptyView(dashEmpty)
        }
        view?.findViewById<RecyclerView>(R.id.rv_dashView)?.adapter = dashAdapter
        dashAdapter.disableLoadMoreIfNotFullPage()
    }


    /**
     * SmartRefreshLayout's own load-more stays off in both modes, because paging is driven by the
     * adapter's load-more listener.
     */
    private fun setupLayout() {
        if (showType==0){
            view?.findViewById<SmartRefreshLayout>(R.id.dashRefresh)?.setEnableRefresh(true)
            view?.findViewById<SmartRefreshLayout>(R.id.dashRefresh)?.setEnableLoadMore(false)
            view?.findViewById<SmartRefreshLayout>(R.id.dashRefresh)?.setOnRefreshListener(this)
        }else{
            view?.findViewById<SmartRefreshLayout>(R.id.dashRefresh)?.setEnableRefresh(false)
            view?.findViewById<SmartRefreshLayout>(R.id.dashRefresh)?.setEnableLoadMore(false)

        }

        view?.findViewById<RecyclerView>(R.id.rv_dashView)?.layoutManager = LinearLayoutManager(this.context)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        this.page = 0
        this.refreshing = true
        this.loadData()
    }

    override fun onDestroy() {
        task?.cancel(true)
        task = null
        super.onDestroy()
    }

    /**
     * When offline, the adapter is told the load failed and page is left unchanged. When online,
     * page goes up by one (for example 0 to 1), and the result is appended because refreshing is
     * false.
     */
    override fun onLoadMoreRequested() {
        if (CaldanorNetUtil.isNetworkConnected(mContext)) {
            this.refreshing = false
            page += 1
            loadData()
        } else {
            dashAdapter.loadMoreFail()
        }
    }


    /**
     * Bundle.getInt returns 0 for a missing key, so type is null only when arguments itself is
     * null. A missing searchContent string does throw.
     */
    override fun initData(bundle: Bundle?) {
        val id = arguments?.getInt("id")
        val type = arguments?.getInt("showType")
        if (type!= null){
            this.showType = type
        }else{
            throw  KotlinNullPointerException()

        }
        val  msdesc= arguments?.getString("searchContent")
        if (msdesc!= null){
            this.searchContent = msdesc
        }else{
            throw  KotlinNullPointerException()

        }

        // Maps the id argument to a category filter. A null or unknown id keeps the current value,
        // which is the empty string.
        category = when (id) {
            0 -> ""
            1 -> "糖尿病"
            2 -> "高血压"
            4 -> "孕妈妈"
            3 -> "婴幼儿"
            else -> category
        }
        setupLayout()
        setupAdapter()
    }


    override fun getLayoutId() = R.layout.fragment_dashboard

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = adapter?.data?.get(position) as HealthyInfoListBean.ItemBean
        AppNavigator.openHealthyInfo(mContext, data)

    }

    /**
     * Posts event 9 right away, then schedules DashBoardRefreshTask after REFRESH_DELAY on a
     * Handler.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        EventBus.getDefault().post(EventMessage<Any>(9))
        Handler().postDelayed(DashBoardRefreshTask(this), REFRESH_DELAY.toLong())
    }


    /**
     * Only code 0 is handled. For any other code, the refresh animation is not finished and
     * load-more is not failed.
     */
    internal fun handleResult(result: BaseResult<HealthyInfoListBean>) {
        if (result.code == 0) {
            result.item?.let { item ->
                val items = item.items
                if (items != null) {
                    if (refreshing) {

                        // An empty first page clears the list and turns load-more off, so the
                        // adapter's empty view can show.
                        if(items.isEmpty()){
                            dashAdapter.setNewData(items)
                            view?.findViewById<View>(R.id.predash)?.visibility = View.GONE
                            dashAdapter.setEnableLoadMore(false)
                            view?.findViewById<SmartRefreshLayout>(R.id.dashRefresh)?.finishRefresh(1000)
                        }else{
                            view?.findViewById<View>(R.id.predash)?.visibility = View.GONE
                            dashAdapter.setNewData(items)
                            view?.findViewById<SmartRefreshLayout>(R.id.dashRefresh)?.finishRefresh(1000)
                            // isEnd on the first page decides whether the adapter will request
                            // page 1.
                            if (item.isEnd) {
                                dashAdapter.setEnableLoadMore(false)
                            } else {
                                dashAdapter.setEnableLoadMore(true)
                            }
                            dashAdapter.openLoadAnimation()
                        }
                    } else {
                        // Appended pages always add their items first, then either end paging or
                        // allow the next request.
                        if (item.isEnd) {
                            dashAdapter.addData(items)
                            dashAdapter.loadMoreEnd()
                        } else {
                            dashAdapter.addData(items)
                            dashAdapter.loadMoreComplete()
                        }
                    }
                } else if (!refreshing) {
                    dashAdapter.loadMoreFail()
                }
            }

        }

    }


    /**
     * Only the search mode reacts. Event 14 carries the new search text as its data, and the list
     * restarts from page 0.
     */
    override fun onEvent(eventCenter: EventMessage<*>) {
        if (eventCenter.code == 14 && showType != 0){
            page=0
            this.searchContent = eventCenter.data.toString()

            this.refreshing = true
            this.loadData()
        }
    }

}
