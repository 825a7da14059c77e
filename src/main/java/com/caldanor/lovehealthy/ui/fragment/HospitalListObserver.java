/*
 * Feeds the hospital search reply into SearchHospitalFragment's list and adapter, one page at a
 * time. Both callbacks return early when the fragment has no context or is detached, and otherwise
 * dismiss the loading dialog. Whether the fragment's hospitals list is still empty decides if a
 * page starts the list or extends it.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.SearchHospitalBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import java.util.List;

class HospitalListObserver extends ApiSubscriber<SearchHospitalBean> {
  final SearchHospitalFragment fragment;

  HospitalListObserver(SearchHospitalFragment fragment){
    super();
    this.fragment = fragment;
  }

  @Override
  public void onFailure(ApiException e) {
    if(fragment.context == null || fragment.isDetached())
      return;
    LoadingDialogUtil.dismiss();
    ToastUtils.showResultToast("\u67e5\u8be2\u5931\u8d25",false);
  }

  @Override
  public void onSuccess(SearchHospitalBean result) {
    if(fragment.context == null || fragment.isDetached())
      return;
    LoadingDialogUtil.dismiss();
    // Only a null reply shows the failure toast; a reply with another cod or a null body passes
    // without any message.
    if (result != null) {
      // A cod other than 200 leaves the list and the adapter's load-more state unchanged.
      if (result.getCod() == 200) {
        List<SearchHospitalBean.BdyBean> bdy = result.getBdy();
        if (bdy != null) {
          if(fragment.hospitals.size() == 0){
            // An empty first page switches load-more off, so the adapter asks for no further
            // pages.
            if (bdy.size() == 0) {
              fragment.hospitalAdapter.setEnableLoadMore(false);
            } else {
              // The first page replaces hospitals with the response's list, which the adapter then
              // holds too, so addData alone appends a later page to both.
              fragment.hospitals = bdy;
              fragment.hospitalAdapter.setNewData(bdy);
              fragment.hospitalAdapter.setEnableLoadMore(true);
              fragment.hospitalAdapter.openLoadAnimation();
            }
          }else{
            // An empty later page ends load-more; a non-empty one is appended and the pending load
            // is marked complete.
            if (bdy.size() == 0) {
              fragment.hospitalAdapter.loadMoreEnd();
            } else {
              fragment.hospitalAdapter.addData(bdy);
              fragment.hospitalAdapter.loadMoreComplete();
            }
          }
        }
      }
    } else {
      ToastUtils.showResultToast("\u67e5\u8be2\u5931\u8d25",false);
    }
  }
}
