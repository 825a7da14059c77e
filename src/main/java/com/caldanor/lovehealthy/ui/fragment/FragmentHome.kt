/*
 * Builds the home screen: it reads the saved city, fetches that city's channel data through
 * Retrofit and RxJava, and turns the returned HomeBean into typed MultipleItem rows shown by
 * HomePageAdapter. The rows cover banners, large icons, a common-app grid, special blocks and a
 * failure row. Loads start from lazy loading, pull-to-refresh, EventBus codes and activity
 * results. The pending city fields hold a city that has not been applied yet; applySelectedCity
 * makes it current, saves it and rebuilds from the last homeBean. homeList is the adapter's
 * backing list, so it is refilled in place, and initData must run before any method that touches
 * homeList or homeAdapter.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.caldanor.core.barcode.ScanCameraActivity
import com.caldanor.core.base.QuickFragment
import com.caldanor.core.event.EventMessage
import com.caldanor.core.network.http.RetrofitManager
import com.caldanor.core.util.CacheManager
import com.caldanor.core.util.Logger
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.core.util.ScreenUtils
import com.caldanor.core.util.StringUtils
import com.caldanor.core.util.ToastUtils
import com.caldanor.lovehealthy.MyApplication
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.adapter.HomePageAdapter
import com.caldanor.lovehealthy.api.UserApi
import com.caldanor.lovehealthy.base.BaseActivity
import com.caldanor.lovehealthy.base.BaseFragment
import com.caldanor.lovehealthy.bean.AppEntranceBean
import com.caldanor.lovehealthy.bean.BaseResult
import com.caldanor.lovehealthy.bean.HomeBean
import com.caldanor.lovehealthy.bean.LinkBean
import com.caldanor.lovehealthy.bean.MultipleItem
import com.caldanor.lovehealthy.ui.activity.AuthHealthInfoActivity
import com.caldanor.lovehealthy.ui.activity.SearchActivity
import com.caldanor.lovehealthy.ui.activity.SelectCityActivity
import com.caldanor.lovehealthy.util.AppNavigator
import com.caldanor.lovehealthy.util.CommonUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 首页
 */
class FragmentHome : BaseFragment(),View.OnClickListener {

    /**
     * Each accessor is a getter, so the this[...] lookup runs again on every access instead of
     * being cached.
     */
    private val toolbar get() = this[View::class.java, R.id.toolbar]
    private val tv_location get() = this[TextView::class.java, R.id.tv_location]
    private val rvList get() = this[RecyclerView::class.java, R.id.rvList]
    private val swipRefresh get() = this[SmartRefreshLayout::class.java, R.id.swipRefresh]
    private val iv_home_scan get() = this[View::class.java, R.id.iv_home_scan]
    private val iv_down_arr get() = this[View::class.java, R.id.iv_down_arr]
    private val ll_search get() = this[View::class.java, R.id.ll_search]

    //当前城市code
    internal var cityCode = ""
    //当前城市名称
    internal var cityName = ""
    //当前地址编码
    internal var addressCode = ""

    /**
     * Nothing in this class assigns these; applySelectedCity copies them into the current fields,
     * and fetchChannels(true) queries pendingAddressCode.
     */
    internal var pendingCityCode = ""
    internal var pendingCityName = ""
    internal var pendingAddressCode = ""

    /**
     * Both are assigned only in initData, so reading them earlier, for example from a visibility
     * callback, throws UninitializedPropertyAccessException.
     */
    internal lateinit var homeAdapter: HomePageAdapter
    internal lateinit var homeList: MutableList<MultipleItem>
    /**
     * Never assigned in this class; while it is null, applySelectedCity does nothing.
     */
    internal var homeBean: HomeBean? = null
    private var footView: View? = null

    //知识库的第几页
    private var pageNumber = 0
    //加载知识库每页的数据条数
    private val pageSize = 6

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initData(bundle: Bundle?) {
        //导航栏
        toolbar.setPadding(0, ImmersionBar.getStatusBarHeight(this) + ScreenUtils.dpToPx(4f), 0, 0)
        
        //当前城市
        cityName = PreferenceUtils.getConfig("selectedCityName", "济南") as String
        // The defaults apply only when nothing has been saved yet. These keys must match the ones
        // applySelectedCity writes, or a chosen city would not survive a restart.
        cityCode = PreferenceUtils.getConfig("selectedCityCode", "0531") as String
        addressCode = PreferenceUtils.getConfig("selectedAdressCode", "370100") as String

        tv_location?.text = cityName

        // The adapter receives this same list object, which is why buildHomeList clears and
        // refills it rather than replacing it.
        homeList = mutableListOf()
        homeAdapter = HomePageAdapter(homeList)
        createFootView() //创建foot view

        if (footView != null) {
            homeAdapter.addFooterView(footView!!)   //添加foot view
        }

        rvList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvList.adapter = homeAdapter
        // Load-more is off, so pull-to-refresh is the only gesture on this layout that triggers a
        // reload.
        swipRefresh.setEnableLoadMore(false)
        swipRefresh.setOnRefreshListener(HomeRefreshListener(this))
        homeAdapter.setRetryListener(HomeReloadListener(this))

        iv_home_scan.setOnClickListener(this)
        iv_down_arr.setOnClickListener(this)
        tv_location.setOnClickListener(this)
        ll_search.setOnClickListener(this)
    }


    /**
     * 创建foot view
     */
    private fun createFootView() {
        // The view is inflated with a null parent; it is attached later as the adapter footer.
        footView = LayoutInflater.from(mContext).inflate(R.layout.home_foot_view, null)
    }

    /**
     * Reloads the current city's channels (false selects addressCode) and posts event 13, the same
     * code applySelectedCity posts after a city change.
     */
    private fun refreshLocation() {
        if (StringUtils.isEmpty(cityName)) {
            cityName = ""
        }
        tv_location?.text = cityName
        fetchChannels(false)
        EventBus.getDefault().post(EventMessage<Any>(13, null))
    }

    /**
     * An empty list is never cached, so a failed or empty build does not overwrite an earlier good
     * cache.
     */
    internal fun cacheHomeList() {
        if (homeList.size > 0) {
            CacheManager.getInstance().put("home_data_list_cache", homeList)
        }
    }

    /**
     * Bundled fallback data is built with needCache false, so it never replaces the cache. Any
     * exception from the missing asset or the JSON parse is printed, and the list stays as it was.
     */
    private fun loadLocalHomeData() {
        try {
            // With no context the asset cannot be read, so the method returns early.
            mContext ?: return
            val type = object : TypeToken<BaseResult<HomeBean>>() {

            }.type
            val asJsonData = CommonUtils.readAssetFile("homeLocalData.json", mContext)
            if (!StringUtils.isEmpty(asJsonData)) {
                val result = Gson().fromJson<BaseResult<HomeBean>>(asJsonData.toString(), type)
                buildHomeList(result.item, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cached object is cast unchecked to a list of MultipleItem. Because homeList is
     * reassigned here, the adapter is given the new object through setNewData before it is
     * notified.
     */
    private fun restoreHomeData() {
        //如果有缓存就展示，没有的话，展示打包的本地文件
        val cacheList = CacheManager.getInstance().getObject("home_data_list_cache") as MutableList<MultipleItem>?
        if (cacheList != null) {
            homeList = cacheList
            homeAdapter.setNewData(homeList)
            footView?.setVisibility(View.VISIBLE)
            homeAdapter.notifyDataSetChanged()
        } else {
            loadLocalHomeData()
        }
    }

    /**
     * Passes false, so the first visible load fetches the current city's channels.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()

        fetchChannels(false)
    }

    /**
     * 控制器显示消失时，控制banner轮播暂停，减少耗电
     */
    override fun onUserVisible() {
        super.onUserVisible()
        homeAdapter.setTopBannerUserVisible(true)
        // Forwards the visibility change to the list's child views, so views that react to window
        // visibility see the fragment's state.
        rvList?.dispatchWindowVisibilityChanged(View.VISIBLE)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        rvList?.dispatchWindowVisibilityChanged(View.GONE)
        homeAdapter.setTopBannerUserVisible(false)
    }

    /**
     * Request codes match the callers: 1 is the scanner opened in onClick, 2 is the authorization
     * screen, 3 is city selection. resultCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            1 -> {
                if (data != null) {
                    val bundle = data.extras ?: return
                    // result_type 1 carries a decoded string and 2 reports a decode failure; any
                    // other value is ignored.
                    if (bundle.getInt("result_type") == 1) {
                        val scanCodeResult = bundle.getString("result_string", "")

                        Logger.debug(QuickFragment.TAG, "scanCodeResult=$scanCodeResult")
                        // This test runs first, so a string containing both markers goes to the
                        // authorization screen.
                        if (scanCodeResult.contains("IHEALTH-HIS")) {   //扫码获取区域健康信息跳转到用户授权页面
                            val extrasBundle = Bundle()
                            extrasBundle.putString("scanCode", scanCodeResult)
                            openActivityForResultWithExtras(AuthHealthInfoActivity::class.java, 2, extrasBundle)
                        } else if (scanCodeResult.contains("TSTK") && scanCodeResult.startsWith("https://")) {
                            val tempUrl = scanCodeResult.replace("ChoosePackage", "exchange")
                            val tempUrl2 = "$tempUrl&scanFrom=home"
                            Logger.debug(QuickFragment.TAG, "scan_url=$tempUrl2")
                            val entranceBean = AppEntranceBean()
                            val linkBean = LinkBean()
                            linkBean.forwardContent = tempUrl2
                            linkBean.isShowTitle = false
                            // The rewritten URL is opened as a DYNAMIC link without a title bar;
                            // true is passed on to AppNavigator.
                            linkBean.type = "DYNAMIC"
                            entranceBean.link = linkBean
                            AppNavigator.navigateToEntrance(mContext, entranceBean, true)
                        } else {
                            ToastUtils.showToast("暂不支持识别当前二维码")
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(context, "解析二维码失败", Toast.LENGTH_LONG).show()
                    }
                }
            }
            //授权完成后的返回
            2 -> {

            }
            // Casts the host to BaseActivity, so a different host activity throws
            // ClassCastException. The task is run through the activity's runOnUiThread.
            3 -> {
                if (data != null) {
                    (mContext as BaseActivity).runOnUiThread(ApplyCityExtrasTask(this, data))
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_down_arr,R.id.tv_location -> {
                openActivityForResult(SelectCityActivity::class.java, 3)
            }
            R.id.iv_home_scan -> {
                // The scanner opens only when tryLazyLoad() returns true.
                if (tryLazyLoad()) {
                    openActivityForResult(ScanCameraActivity::class.java, 1)
                }
            }
            R.id.ll_search -> {
                val bundle = Bundle()
                // openType 0 is the value this screen passes to SearchActivity.
                bundle.putInt("openType", 0)
                openActivityWithExtras(SearchActivity::class.java, bundle)
            }
        }
    }

    /**
     * 应用Activity返回的额外数据
     */
    fun applySelectedCity() {
        // Nothing is fetched here. The list is rebuilt from the stored homeBean with needCache
        // true, so the rebuilt rows also replace the cache. The saved preferences make initData
        // start with this city next time.
        if (homeBean != null) {
            //更新城市编码和名称
            cityCode = pendingCityCode
            cityName = pendingCityName
            addressCode = pendingAddressCode

            PreferenceUtils.saveConfig("selectedCityCode", pendingCityCode)
            PreferenceUtils.saveConfig("selectedCityName", pendingCityName)
            PreferenceUtils.saveConfig("selectedAdressCode", pendingAddressCode)

            if (StringUtils.isEmpty(cityName)) {
                cityName = ""
            }
            tv_location?.text = cityName

            EventBus.getDefault().post(EventMessage<Any>(13, null))
            buildHomeList(homeBean!!, true) //重新生成list
        }
    }

    /**
     * These internal wrappers give code elsewhere in the module access to the private loaders
     * without widening the private methods themselves.
     */
    internal fun fetchChannelsFor(refresh: Boolean) = fetchChannels(refresh)

    internal fun buildHomeListFor(result: HomeBean, needCache: Boolean) = buildHomeList(result, needCache)

    internal fun loadHomeData() = restoreHomeData()

    internal fun refreshLocationFor() = refreshLocation()

    /**
     * 首页获取频道数据
     */
    private fun fetchChannels(needCache: Boolean) {

        // true asks for the pending (located) city's channels, so that HomeRequestCallback can
        // offer to switch to it; false loads the current city's channels, which rebuild the list.
        val code = if (needCache) pendingAddressCode else addressCode

        // Work is subscribed on the IO scheduler and observed on the main thread, so
        // HomeRequestCallback may touch views.
        val userApi = RetrofitManager.getInstance().create(mContext, UserApi::class.java)
        userApi.fetchHomeData("api/v2/channel/channel", code, "HOME")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HomeRequestCallback(this, needCache))
    }

    /**
     * 创建首页的List
     *
     * @param result
     */
    private fun buildHomeList(result: HomeBean, needCache: Boolean) {
        // Cleared in place because the adapter holds this exact list object.
        homeList.clear()

        val topBanners = result.banners
        //拼装banner栏数据
        if (topBanners != null && topBanners.size > 0) {
            // removeH5Entries edits the bean's own lists, so the H5 entries are gone for good. A
            // later rebuild from the same homeBean sees lists that are already filtered.
            removeH5Entries(topBanners)

            // The banner row is added only when entries remain after the H5 removal.
            if (topBanners.size > 0) {
                // Row type 18 is the top banner row; type 2 below is the large-icon row.
                val homeItem = MultipleItem(18)
                homeItem.itemDataList = topBanners
                homeList.add(homeItem)
            }
        }

        val tempBigIcons = result.bigIcons
        //拼装大icon列表数据
        if (tempBigIcons != null && tempBigIcons.size > 0) {

            removeH5Entries(tempBigIcons)
            if (tempBigIcons.size > 0) {
                val homeItem = MultipleItem(2)
                homeItem.itemDataList = tempBigIcons
                homeList.add(homeItem)
            }
        }

        //--------------------常用应用------------------

        val allBigIcons = result.bgs
        val tempIcons = result.icons
        // A non-null list always has size >= 0, so this row, including its "全部" entry, is added
        // whenever icons is non-null, even when it is empty.
        if (tempIcons != null && tempIcons.size >= 0) {

            removeH5Entries(tempIcons)

            val commonIconList = mutableListOf<AppEntranceBean>()

            // A locally drawn "all apps" entry is always appended last. It carries the large-icon
            // list and the bgs list for the screen it opens.
            val allAppBean = AppEntranceBean()
            allAppBean.title = "全部"
            allAppBean.isShowTitle = true
            allAppBean.image = "all_icon"
            allAppBean.isLocal = true

            val linkBean = LinkBean()
            linkBean.type = "NATIVE"
            linkBean.appCode = "all"
            linkBean.isNeedLogin = true
            linkBean.isNeedAuth = false
            linkBean.linkType = "NONE"
            allAppBean.link = linkBean
            // These casts throw ClassCastException if the lists are not java.util.ArrayList
            // instances.
            allAppBean.commonAppDataList = tempBigIcons as java.util.ArrayList<AppEntranceBean>?
            allAppBean.allAppDataList = allBigIcons as java.util.ArrayList<AppEntranceBean>?

            if (tempIcons.size >= 15) {
                // On the JVM, mutableListOf returns an ArrayList, so this cast succeeds. With 20
                // icons the row holds the first 15 plus "all", 16 entries; with 10 icons it holds
                // 10 plus "all", 11 entries.
                val tempList = mutableListOf<AppEntranceBean>() as ArrayList<AppEntranceBean>

                tempList.addAll(tempIcons.subList(0, 15))

                commonIconList.addAll(tempList)

                allAppBean.items = tempList

                commonIconList.add(allAppBean)
            } else {
                commonIconList.addAll(tempIcons)

                allAppBean.items = tempIcons as java.util.ArrayList<AppEntranceBean>?

                commonIconList.add(allAppBean)
            }

            // The row passed here holds at most 16 entries, so reorderIcons never reaches its
            // over-16 branch from this call.
            val universalAppList = reorderIcons(commonIconList)

            val homeItem = MultipleItem(3)

            homeItem.itemDataList = universalAppList
            homeList.add(homeItem)
        }

        // Each block maps to one row type chosen by its type string; unknown types are skipped,
        // and server order is kept.
        val specialBlocks = result.specialBlocks
        //拼装专区数据
        if (specialBlocks != null && specialBlocks.size > 0) {

            if (specialBlocks.size > 0) {
                for (item in specialBlocks) {
                    if (item.type == "ONE_CAPSULE") {
                        val homeItem = MultipleItem(5)
                        homeItem.itemData = item
                        homeList.add(homeItem)
                    } else if (item.type == "ONE_ITEM") {
                        val homeItem = MultipleItem(6)
                        homeItem.itemData = item
                        homeList.add(homeItem)
                    } else if (item.type == "TWO_ITEM") {
                        val homeItem = MultipleItem(7)
                        homeItem.itemData = item
                        homeList.add(homeItem)
                    } else if (item.type == "THREE_ITEM") {
                        val homeItem = MultipleItem(8)
                        homeItem.itemData = item
                        homeList.add(homeItem)
                    } else if (item.type == "THREE_2_U_D") {
                        val homeItem = MultipleItem(9)
                        homeItem.itemData = item
                        homeList.add(homeItem)
                    } else if (item.type == "THREE_U_2_D") {
                        val homeItem = MultipleItem(10)
                        homeItem.itemData = item
                        homeList.add(homeItem)
                    } else if (item.type == "FOUR_ITEM") {
                        val homeItem = MultipleItem(11)
                        homeItem.itemData = item
                        homeList.add(homeItem)
                    } else if (item.type == "MULTI_ROLL") {
                        val homeItem = MultipleItem(12)
                        homeItem.itemData = item
                        homeList.add(homeItem)
                    }
                    else if (item.type == "THREE_U_2_D_2011") {
                        val homeItem = MultipleItem(19)
                        homeItem.itemData = item
                        homeList.add(homeItem)
                    }
                    else if (item.type == "FOUR_ITEM_2011") {
                        val homeItem = MultipleItem(20)
                        homeItem.itemData = item
                        homeList.add(homeItem)
                    }
                    else if (item.type == "FIVE_3_U_2_D") {
                        val homeItem = MultipleItem(21)
                        homeItem.itemData = item
                        homeList.add(homeItem)
                    }
                    else if (item.type == "TWO_ITEM_2011") {
                        val homeItem = MultipleItem(22)
                        homeItem.itemData = item
                        homeList.add(homeItem)
                    }
                }
            }
        }

        // A failed result hides the footer and appends a type 0 row with fromType 0 in its place.
        if (result.isFail) {
            footView?.setVisibility(View.GONE)

            val footItem = MultipleItem(0)
            footItem.fromType = 0
            homeList.add(footItem)
        } else {
            footView?.setVisibility(View.VISIBLE)
        }

        // The adapter is notified once, after the whole list has been rebuilt.
        homeAdapter.notifyDataSetChanged()

        if (needCache) {
            cacheHomeList()
        }

        //加载知识库
        if (result.isKnowledge){
            // Knowledge items load only after the channel rows are already shown.
            loadKnowledge()
        }
    }


    /**
     * Interleaves the first eight entries into two rows of four read column by column. Example: 12
     * icons come out as 0,4,1,5,2,6,3,7,8,9,10,11. Lists of 8 or fewer stay in order. Lists over
     * 16 are cut to their first 16.
     */
    private fun reorderIcons(icons:List<AppEntranceBean>):List<AppEntranceBean>{
        val sortedItems = ArrayList<AppEntranceBean>()
        if (icons.size <= 8) {
            sortedItems.addAll(icons)
        } else if (9<=icons.size && icons.size<=16) {
            sortedItems.add(icons[0])
            sortedItems.add(icons[4])
            sortedItems.add(icons[1])
            sortedItems.add(icons[5])
            sortedItems.add(icons[2])
            sortedItems.add(icons[6])
            sortedItems.add(icons[3])
            sortedItems.add(icons[7])
            //其他的就正常添加
            for (i in 8..icons.lastIndex) {
                sortedItems.add(icons[i])
            }
        }else{
            sortedItems.add(icons[0])
            sortedItems.add(icons[4])
            sortedItems.add(icons[1])
            sortedItems.add(icons[5])
            sortedItems.add(icons[2])
            sortedItems.add(icons[6])
            sortedItems.add(icons[3])
            sortedItems.add(icons[7])
            for (i in 8 until 16) {
                sortedItems.add(icons[i])
            }
        }
        return sortedItems
    }
    
    /**
     * Removing through the iterator avoids ConcurrentModificationException, and comparing with
     * "H5" on the left tolerates a null scope.
     */
    private fun removeH5Entries(entries: MutableList<AppEntranceBean>) {
        val iterator = entries.iterator()
        while (iterator.hasNext()) {
            if ("H5" == iterator.next().scope) {
                iterator.remove()
            }
        }
    }


    /**
     * Uses the application context instead of mContext, so the request does not depend on the
     * fragment still being attached.
     */
    private fun loadKnowledge() {
        val myApplication = MyApplication.getInstance()
        val userApi = RetrofitManager.getInstance().create(myApplication!!.getApplicationContext(), UserApi::class.java)
        // pageNumber is never advanced in this class, so this always asks for page 0 with 6 items,
        // filtered by the current addressCode.
        userApi.fetchHealthyInfoList("", "", pageNumber, pageSize, addressCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HomeHealthyInfoCallback(this))
    }

    companion object {

        fun newInstance(): FragmentHome {
            return FragmentHome()
        }
    }

    /**
     * Code 12 is handed to LocationUpdateTask on the UI thread, and it is dropped if the fragment
     * has no activity. Codes 17, 1 and 2 all reload the current city.
     */
    override fun onEvent(eventMessage: EventMessage<out Any>?) {
        super.onEvent(eventMessage)
        if (eventMessage != null && eventMessage.code == 12) {
            if(activity!=null)
            activity?.runOnUiThread(LocationUpdateTask(this, eventMessage))
        } else if (eventMessage != null && eventMessage.code == 17) {
            refreshLocation()
        }else if (eventMessage != null && (eventMessage.code == 1 || eventMessage.code == 2)) {
            refreshLocation()
        }
    }

    /**
     * Only delegates to the superclass; no view state is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
