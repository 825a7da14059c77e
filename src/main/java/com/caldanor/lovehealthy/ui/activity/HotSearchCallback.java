/*
 * Handles the hot-search request result for SearchActivity and does nothing once that activity is
 * finishing. A failure toasts the error message, while a zero-code result appends each keyword to
 * hotChannels and redraws the tags.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.HotSearchBean;

import java.util.List;

/**
 * 获取热词
 */
class HotSearchCallback extends ApiSubscriber<BaseResult<List<HotSearchBean>>> {

    final SearchActivity activity;

    HotSearchCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException exception) {
        if (activity.isFinishing()) {
            return;
        }

        ToastUtils.showToast(exception.msg);
    }

    @Override
    public void onSuccess(BaseResult<List<HotSearchBean>> result) {
        if (activity.isFinishing()) {
            return;
        }

        if (result != null && result.getCode() == 0) {
            // A null item list skips refreshTags; keywords are appended rather than replaced, so a
            // second response adds to the entries already held.
            if (result.getItem() != null) {
                for (HotSearchBean bean : result.getItem()) {
                    activity.hotChannels.add(bean.getKeyWords());
                }
                activity.refreshTags();
            }
        }
    }
}
