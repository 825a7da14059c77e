/*
 * Opens SearchActivity from FragmentInformation with openType 0 in the extras bundle when the
 * bound view is clicked.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.os.Bundle
import android.view.View
import com.caldanor.lovehealthy.ui.activity.SearchActivity

internal class SearchClickListener(val information: FragmentInformation) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putInt("openType", 0)
        information.openActivityWithExtras(SearchActivity::class.java, bundle)
    }
}
