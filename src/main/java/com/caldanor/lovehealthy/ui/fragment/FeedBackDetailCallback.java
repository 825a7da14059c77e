/*
 * Loads one feedback record into FeedBackDetailFragment. On success it stores the item in
 * fragment.detail and has the fragment bind it. It then turns each non-empty image field into a
 * FeedBackImageBean, appends it to fragment.imageList and refreshes imageAdapter. On failure it
 * closes the loading dialog and shows a toast with either the API error message or a fixed
 * load-failure text. Both callbacks do nothing once the fragment has no context or is detached.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.FeedBackDetailBean;
import com.caldanor.lovehealthy.bean.FeedBackImageBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class FeedBackDetailCallback extends ApiSubscriber<FeedBackDetailBean> {
    final FeedBackDetailFragment fragment;

    FeedBackDetailCallback(FeedBackDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiException ex) {
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        // ex.msg is shown exactly as received, and the fragment's detail and image list are left
        // unchanged.
        ToastUtils.showResultToast(ex.msg, false);
    }

    @Override
    public void onSuccess(FeedBackDetailBean result) {
        if (fragment.context == null || fragment.isDetached()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (result != null) {
            if (result.getCode() == 0) {
                FeedBackDetailBean.ItemBean item = result.getItem();
                if (item != null) {
                    // detail is set first because bindDetail takes no argument, so the record can
                    // reach it only through this field.
                    fragment.detail = item;

                    fragment.bindDetail();
                    //解析图片数据
                    String image1 = item.getImage1();
                    // The five image slots are checked in order from 1 to 5 and empty ones are
                    // skipped. The list therefore keeps slot order with no gaps: if only image1
                    // and image4 are set, two entries are added, at positions 0 and 1.
                    if (!StringUtils.isEmpty(image1)) {
                        FeedBackImageBean imageBean = new FeedBackImageBean();
                        imageBean.setPicUrl(image1);
                        // Entries are appended to imageList without clearing it first, so the list
                        // grows by however many images this response carries.
                        fragment.imageList.add(imageBean);
                    }

                    String image2 = item.getImage2();
                    if (!StringUtils.isEmpty(image2)) {
                        FeedBackImageBean imageBean = new FeedBackImageBean();
                        imageBean.setPicUrl(image2);
                        fragment.imageList.add(imageBean);
                    }

                    String image3 = item.getImage3();
                    if (!StringUtils.isEmpty(image3)) {
                        FeedBackImageBean imageBean = new FeedBackImageBean();
                        imageBean.setPicUrl(image3);
                        fragment.imageList.add(imageBean);
                    }

                    String image4 = item.getImage4();
                    if (!StringUtils.isEmpty(image4)) {
                        FeedBackImageBean imageBean = new FeedBackImageBean();
                        imageBean.setPicUrl(image4);
                        fragment.imageList.add(imageBean);
                    }

                    String image5 = item.getImage5();
                    if (!StringUtils.isEmpty(image5)) {
                        FeedBackImageBean imageBean = new FeedBackImageBean();
                        imageBean.setPicUrl(image5);
                        fragment.imageList.add(imageBean);
                    }

                    // A single notifyDataSetChanged after all five checks refreshes the adapter
                    // once, even when no image was added.
                    fragment.imageAdapter.notifyDataSetChanged();
                } else {
                    // A missing item, a non-zero code and a null body all show the same fixed
                    // load-failure toast. None of them sets detail or adds images.
                    ToastUtils.showResultToast("加载数据失败", false);
                }
            } else {
                ToastUtils.showResultToast("加载数据失败", false);
            }
        } else {
            ToastUtils.showResultToast("加载数据失败", false);
        }
    }
}
