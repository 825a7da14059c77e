/*
 * Handles the family-member list response for ChangeFamilyActivity. A failure shows the exception
 * message as a toast. A success with code 0 and a non-null item replaces the activity's member
 * list and installs a new FamilyMemberSelectAdapter built from that list and the activity's
 * relationId and relationType. Any other code leaves the list untouched and shows nothing.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.adapter.FamilyMemberSelectAdapter;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.FamilyMemberBean;

import java.util.List;

//家庭成员切换网络请求的接口实现类
class ChangeFamilyCallback extends ApiSubscriber<BaseResult<List<FamilyMemberBean>>> {
    /**
     * Fields of this activity are written directly, so its listView must already be bound when a
     * response arrives.
     */
    final ChangeFamilyActivity activity;

    ChangeFamilyCallback(ChangeFamilyActivity changeFamilyActivity) {
        this.activity = changeFamilyActivity;
    }

    @Override
    public void onFailure(ApiException e) {
        ToastUtils.showToast(e.getMessage());
    }

    @Override
    public void onSuccess(BaseResult<List<FamilyMemberBean>> data) {
        if (data.getCode() == 0 && data.getItem() != null) {
            this.activity.memberList = data.getItem();
            if (this.activity.memberList != null) {
                this.activity.adapter = new FamilyMemberSelectAdapter(this.activity.currentActivity, this.activity.memberList, this.activity.relationId,
                        this.activity.relationType
                );
                this.activity.listView.setAdapter(this.activity.adapter);
            }
        }
    }
}
