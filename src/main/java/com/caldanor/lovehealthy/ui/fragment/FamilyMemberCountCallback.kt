/*
 * Receives the family member list response and writes its size into the user center's family count
 * text view; failures are ignored.
 */
package com.caldanor.lovehealthy.ui.fragment

import android.widget.TextView
import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.bean.FamilyMemberListBean

class FamilyMemberCountCallback(val center: FragmentUserCenter) : ApiSubscriber<FamilyMemberListBean>() {
    override fun onSuccess(familyMemberListBean: FamilyMemberListBean) {
        val list = familyMemberListBean.item
        if (familyMemberListBean.code == 0 && list != null) {
            // The count is shown only when code is 0 and item is non-null, e.g. three members show
            // "3"; a missing view is skipped by the safe call.
            center[TextView::class.java, R.id.tv_count_family]?.text = "" + list.size
        }
    }

    override fun onFailure(exception: ApiException) {}

}
