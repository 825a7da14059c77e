/*
 * Handles the reply to a request for SearchModelsFragment's entrance list. On any reply it
 * dismisses the loading dialog. When the code is 0 it replaces the fragment's entrances and
 * refreshes iconAdapter; any other code shows the server message as a toast. Both callbacks do
 * nothing once the fragment has lost its context or is detached.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.AppEntranceBean;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import java.util.List;

class ModelsLoadObserver extends ApiSubscriber<BaseResult<List<AppEntranceBean>>> {
    final SearchModelsFragment fragment;

    ModelsLoadObserver(SearchModelsFragment modelsFragment) {
        this.fragment = modelsFragment;
    }

    @Override
    public void onFailure(ApiException e) {
        // A failure that arrives after detachment is dropped without touching the dialog.
        if (fragment.context != null && !fragment.isDetached()) {
            LoadingDialogUtil.dismiss();
        }
    }

    @Override
    public void onSuccess(BaseResult<List<AppEntranceBean>> result) {
        if (fragment.context != null && !fragment.isDetached()) {
            LoadingDialogUtil.dismiss();
            if (result.getCode() == 0) {
                List<AppEntranceBean> data = result.getItem();
                // A null item leaves the current entries and adapter as they were. An empty list
                // still reaches the clear below and empties the grid.
                if (data == null)
                    return;
                fragment.entrances.clear();
                if (data.size() > 0)
                    fragment.entrances.addAll(data);
                fragment.iconAdapter.notifyDataSetChanged();
            } else {
                // Any non-zero code keeps the old entries and only shows the server's message.
                ToastUtils.showToast(result.getMessage());
            }
        }
    }
}
