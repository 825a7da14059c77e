/*
 * Handles the reply to a request for the health file module list of FragmentHealthFile. With a
 * live, attached fragment and code 0, it swaps the returned modules into the fragment's entrances
 * list, creating that list if it is absent. It then notifies the fragment's adapter so the list
 * redraws from the new entries. A failure only writes a debug log.
 */
package com.caldanor.lovehealthy.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.Logger
import com.caldanor.lovehealthy.bean.BaseResult
import com.caldanor.lovehealthy.bean.HealthFileModelsBean
import java.util.ArrayList

class HealthFileModelsCallback(private val fragment: FragmentHealthFile?) :
    ApiSubscriber<BaseResult<HealthFileModelsBean?>>() {
    override fun onSuccess(resultBean: BaseResult<HealthFileModelsBean?>) {
        if (FragmentHealthFile.Companion.getContextOf(fragment) != null && !fragment!!
                .isDetached && resultBean.code == 0
        ) {
            // A code of 0 is taken to mean item is present; a null item leaves the entrances as they are.
            val result = resultBean.item ?: return

            // The entrances list is created here when missing, so the getEntrancesOf calls below
            // see a list from this point on.
            if (FragmentHealthFile.Companion.getEntrancesOf(fragment) == null) {
                FragmentHealthFile.Companion.setEntrancesFor(fragment, ArrayList())
            }
            // Clearing before adding means a reply with zero modules leaves the list empty rather
            // than keeping the previous modules.
            FragmentHealthFile.Companion.getEntrancesOf(fragment).clear()
            if (result.module.size > 0) {
                FragmentHealthFile.Companion.getEntrancesOf(fragment).addAll(result.module)
            }
            val adapter: RecyclerView.Adapter<*>? = FragmentHealthFile.Companion.getAdapterOf(fragment)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onFailure(exception: ApiException) {
        if (FragmentHealthFile.Companion.getContextOf(fragment) != null && !fragment!!.isDetached) {
            Logger.debug("FragmentFile", "获取健康档案模块列表失败")
        }
    }
}
