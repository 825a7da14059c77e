/*
 * Fills MyFamilyActivity's member list from the server. A reply with code 0 and at least one item
 * shows the list and hides the empty view. Any other reply, including code 0 with an empty list,
 * hides the list and shows the empty view. A failed request only shows the empty view.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.view.View;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.lovehealthy.bean.FamilyMemberListBean;

class FamilyMemberListCallback extends ApiSubscriber<FamilyMemberListBean> {
    final MyFamilyActivity activity;

    FamilyMemberListCallback(MyFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        this.activity.tvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(FamilyMemberListBean bean) {
        if ((bean.getCode() == 0) && (bean.getItem() != null) && (bean.getItem().size() > 0)) {
            this.activity.rvFamilyMember.setVisibility(View.VISIBLE);
            this.activity.tvNoData.setVisibility(View.GONE);
            // Clearing before addAll replaces the rows rather than appending, so repeated loads do
            // not duplicate members.
            this.activity.members.clear();
            this.activity.members.addAll(bean.getItem());
            this.activity.adapter.notifyDataSetChanged();
        } else {
            this.activity.rvFamilyMember.setVisibility(View.GONE);
            this.activity.tvNoData.setVisibility(View.VISIBLE);
        }
    }
}
