/*
 * Handles the reply to a file data request for FragmentFile: on success it replaces the fragment's
 * shared records list with the strategy items of the first returned entry and refreshes the
 * adapter of the rv_file_data list; on failure it shows a network error toast. Both paths return
 * early unless the fragment still has a host context and is not detached, and both call
 * finishHostActivity first.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.ToastUtils
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.bean.FileDataBean

class FileDataCallback(private val fragment: FragmentFile) : ApiSubscriber<FileDataBean>() {
    override fun onSuccess(fileData: FileDataBean) {
        // Checking this first keeps a reply that arrives late from touching a fragment that has
        // already left its host.
        if (FragmentFile.Companion.getHostContext(fragment) != null && !fragment.isDetached) {
            fragment.finishHostActivity()
        } else {
            return
        }

        // Only item[0] is read. An empty item list, a null strategy or a strategy with zero items
        // all take the else branch, which empties the list and shows a toast.
        if (fileData.item.size > 0 && fileData.item[0].strategy != null && fileData.item[0].strategy.item.size > 0) {
            fragment.records.clear()
            val strategy = fileData.item[0].strategy
            for (recordItem in strategy.item) {
                fragment.records.add(recordItem)
            }

            // The RecyclerView is looked up from the fragment's view rather than held here, and it
            // is refreshed only if an adapter is attached.
            val adapter = fragment.requireView().findViewById<View>(R.id.rv_file_data) as RecyclerView
            if (adapter.adapter != null) {
                adapter.adapter!!.notifyDataSetChanged()
            }
        } else {
            fragment.records.clear()
            val adapter = fragment.requireView().findViewById<View>(R.id.rv_file_data) as RecyclerView
            if (adapter.adapter != null) {
                adapter.adapter!!.notifyDataSetChanged()
            }

            ToastUtils.showToast("暂无数据")
        }
    }

    override fun onFailure(exception: ApiException) {
        if (FragmentFile.Companion.getHostContext(this.fragment) != null && !fragment.isDetached) {
            fragment.finishHostActivity()
            ToastUtils.showToast(R.string.network_error)
        }
    }
}
