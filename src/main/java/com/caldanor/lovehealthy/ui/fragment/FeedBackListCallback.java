/*
 * Delivers a feedback list to FeedBackListFragment through its static hooks. On success it calls
 * onFeedBackListLoaded with the items and the showProgress flag; on every failure path it calls
 * onFeedBackListFailed. showProgress records how the request was started and is passed on to the
 * loaded hook.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.FeedBackListBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import java.util.List;

class FeedBackListCallback extends ApiSubscriber<FeedBackListBean> {
    final FeedBackListFragment fragment;
    final boolean showProgress;

    FeedBackListCallback(FeedBackListFragment fragment, boolean showProgress) {
        this.fragment = fragment;
        this.showProgress = showProgress;
    }

    @Override
    public void onFailure(ApiException ex) {
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        if (showProgress) {
            LoadingDialogUtil.dismiss();
        }
        LoadingDialogUtil.dismiss();
        // Each failure path, this one included, shows a toast and then calls onFeedBackListFailed,
        // so the fragment hears about every failed load.
        ToastUtils.showResultToast(ex.msg, false);
        FeedBackListFragment.onFeedBackListFailed(fragment);
    }

    @Override
    public void onSuccess(FeedBackListBean result) {
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        if (showProgress) {
            LoadingDialogUtil.dismiss();
        }
        LoadingDialogUtil.dismiss();
        if (result != null) {
            if (result.getCode() == 0) {
                // Code 0 with a non-null list counts as loaded, even when the list is empty. An
                // empty list still goes to onFeedBackListLoaded, not to the failure hook.
                List<FeedBackListBean.ItemBean> item = result.getItem();
                if (item != null) {
                    FeedBackListFragment.onFeedBackListLoaded(fragment, item, showProgress);
                } else {
                    ToastUtils.showResultToast("加载数据失败", false);
                    // A null list, a non-zero code and a null body each show the same fixed
                    // load-failure text and report failure to the fragment.
                    FeedBackListFragment.onFeedBackListFailed(fragment);
                }
            } else {
                ToastUtils.showResultToast("加载数据失败", false);
                FeedBackListFragment.onFeedBackListFailed(fragment);
            }
        } else {
            ToastUtils.showResultToast("加载数据失败", false);
            FeedBackListFragment.onFeedBackListFailed(fragment);
        }
    }
}
