/*
 * Loads the list of third-party app authorizations into ThirdAppAuthManagerActivity. A failure, a
 * null body, a non-zero code, or a null or empty list each call showContent(false). A non-empty
 * list is appended to authList, the adapter is notified and showContent(true) is called.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.ThirdAppAuthBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import java.util.List;

class ThirdAppAuthListCallback extends ApiSubscriber<BaseResult<List<ThirdAppAuthBean>>> {

    private final ThirdAppAuthManagerActivity activity;

    ThirdAppAuthListCallback(ThirdAppAuthManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        activity.showContent(false);
    }

    @Override
    public void onSuccess(BaseResult<List<ThirdAppAuthBean>> bean) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (bean == null || bean.getCode() != 0) {
            activity.showContent(false);
            return;
        }
        List<ThirdAppAuthBean> authBeanList = bean.getItem();
        if (authBeanList == null || authBeanList.size() <= 0) {
            activity.showContent(false);
            return;
        }
        // Appends to whatever authList already holds; nothing here clears it first.
        activity.authList.addAll(authBeanList);
        // Notified after the add, so the adapter redraws from the updated shared list.
        activity.adapter.notifyDataSetChanged();
        activity.showContent(true);
    }
}
