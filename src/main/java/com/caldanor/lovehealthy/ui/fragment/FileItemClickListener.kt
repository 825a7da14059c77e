/*
 * Opens the tapped record in WebBrowserActivity, passing its redirect path, name, app code and
 * title flag in a bundle. The position indexes the fragment's records list, so it only matches the
 * tapped row when the adapter shows that same list.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity

class FileItemClickListener(private val fragment: FragmentFile) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val record = fragment.records[position]
        val bundle = Bundle()
        bundle.putString("url", record.redirectPath)
        bundle.putString("title", record.name)
        bundle.putString("appCode", record.appCode)
        bundle.putBoolean("enableTitle", record.isEnableTitle)
        // Navigation happens only when onFirstHidden returns true; otherwise the bundle is
        // dropped.
        if (fragment.onFirstHidden()) {
            FragmentFile.Companion.navigate(fragment, WebBrowserActivity::class.java, bundle)
        }
    }
}
