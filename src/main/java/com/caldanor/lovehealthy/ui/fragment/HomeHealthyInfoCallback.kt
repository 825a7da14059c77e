/*
 * Applies the home health-news reply to FragmentHome's list. A reply with code 0 and a non-empty
 * items list either refills the first item of type 4 in home.homeList or appends a new type-4 item
 * and caches the list, and the adapter is notified either way. Any other reply leaves the list as
 * it is.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.lovehealthy.bean.BaseResult
import com.caldanor.lovehealthy.bean.HealthyInfoListBean
import com.caldanor.lovehealthy.bean.MultipleItem

/*
* 获取首页健康资讯
* */
class HomeHealthyInfoCallback(private val home: FragmentHome) :
    ApiSubscriber<BaseResult<HealthyInfoListBean>>() {

    override fun onSuccess(result: BaseResult<HealthyInfoListBean>) {
        // A reply that arrives once the fragment has lost its context or was detached is dropped.
        if (home.activityContext == null || home.isDetached) {
            return
        }
        if (result.code == 0) {
            val healthyInfoListBean = result.item
            if (healthyInfoListBean != null) {
                val items: List<HealthyInfoListBean.ItemBean>? = healthyInfoListBean.items
                if (items != null && items.isNotEmpty()) {
                    // Only the first type-4 entry is refilled, reusing its list or creating one,
                    // and the method returns without calling cacheHomeList.
                    for (multipleItem in home.homeList) {
                        if (multipleItem!!.itemType == 4) {
                            var healthyInfoBeans: MutableList<HealthyInfoListBean.ItemBean>? =
                                multipleItem.healthyInfoBeans
                            if (healthyInfoBeans != null) {
                                healthyInfoBeans.clear()
                            } else {
                                healthyInfoBeans = ArrayList()
                                multipleItem.healthyInfoBeans = healthyInfoBeans
                            }
                            healthyInfoBeans.addAll(items)
                            home.homeAdapter!!.notifyDataSetChanged()
                            return
                        }
                    }
                    // No type-4 entry exists yet, so one is appended holding the items list
                    // itself; then the list is cached and the adapter notified.
                    val multipleItem = MultipleItem(4)
                    multipleItem.healthyInfoBeans = items
                    home.homeList.add(multipleItem)
                    home.cacheHomeList()
                    home.homeAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onFailure(e: ApiException) {
        if (home.activityContext == null && home.isDetached) {
        }
    }
}
