/*
 * Feeds the doctor search reply into SearchDocFragment's list and adapter, one page at a time.
 * Both callbacks return early when the fragment has no context or is detached, and otherwise
 * dismiss the loading dialog. A page counts as the first when fragment.doctors is still empty;
 * that decides whether data replaces or extends the list.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.SearchDoctorBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import java.util.List;

class DoctorSearchObserver extends ApiSubscriber<SearchDoctorBean> {
  final SearchDocFragment fragment;

  DoctorSearchObserver(SearchDocFragment fragment){
    super();
    this.fragment = fragment;
  }

  @Override
  public void onFailure(ApiException e) {
    if(fragment.context == null || fragment.isDetached())
      return;
    LoadingDialogUtil.dismiss();
    ToastUtils.showResultToast("\u67e5\u8be2\u5931\u8d25", false);

  }

  @Override
  public void onSuccess(SearchDoctorBean result) {
    if(fragment.context == null || fragment.isDetached())
      return;
    LoadingDialogUtil.dismiss();
    if(result != null){
      // A reply whose cod is not 200, or whose body list is null, is dropped silently: no toast,
      // and the adapter's load-more state stays as it was.
      if(result.getCod() == 200){
        List<SearchDoctorBean.BdyBean> bdyBeans = result.getBdy();
        if(bdyBeans != null){
          // With an empty list, an empty page switches load-more off and a non-empty one becomes
          // both the fragment's list and the adapter data. With a non-empty list, an empty page
          // ends load-more and a non-empty one is appended and completes the load.
          if(fragment.doctors.size() == 0){
            if(bdyBeans.size() == 0){
              fragment.adapter.setEnableLoadMore(false);
            }else{
              //展示查询结果
              fragment.doctors = bdyBeans;
              fragment.adapter.setNewData(bdyBeans);
              fragment.adapter.setEnableLoadMore(true);
              fragment.adapter.openLoadAnimation();
            }
          }else{
            if(bdyBeans.size() == 0){
              fragment.adapter.loadMoreEnd();
            }else{
              fragment.adapter.addData(bdyBeans);
              fragment.adapter.loadMoreComplete();
            }
          }
        }
      }
    }else{
      ToastUtils.showResultToast("\u67e5\u8be2\u5931\u8d25", false);
    }
  }
}
