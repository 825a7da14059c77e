/*
 * Handles the nation-list response for AddCustomActivity. On success it fills the activity's
 * nations and nationNames lists and, when built with needRefresh, opens the nation picker. Nothing
 * happens once the activity is finishing.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.NationListBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import java.util.ArrayList;

class AddCustomNationCallback extends ApiSubscriber<NationListBean> {

    final AddCustomActivity activity;
    final boolean needRefresh;

    AddCustomNationCallback(AddCustomActivity activity, boolean needRefresh) {
        this.activity = activity;
        this.needRefresh = needRefresh;
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        ToastUtils.showToast(e.msg);
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onSuccess(NationListBean nationListBean) {
        if (activity.isFinishing()) {
            return;
        }

        LoadingDialogUtil.dismiss();
        // A nonzero code leaves the previous lists in place, yet the picker below can still open
        // with them.
        if (nationListBean.getCode() == 0) {
            activity.nations = nationListBean.getItems();
            // A fresh names list is built in the same order as nations, so index i of each refers
            // to the same entry.
            activity.nationNames = new ArrayList<>();

            for (NationListBean.ItemsBean bean : activity.nations) {
                activity.nationNames.add(bean.getName());
            }
        }

        // This is outside the code check, so the picker opens whenever needRefresh is set.
        if (needRefresh)
            activity.showNationPicker();
    }
}
