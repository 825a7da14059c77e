package com.caldanor.lovehealthy.ui.dialogfragment;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.lovehealthy.base.BaseConstants;

/**
 * Subscriber for a request made for ActivityShowDialogFragment, receiving BaseConstants on success
 * or an ApiException on failure; each callback tests the fragment's context and detached state,
 * and no further work follows either result.
 */
class RequestObserver extends ApiSubscriber<BaseConstants> {
  final ActivityShowDialogFragment fragment;

  RequestObserver(ActivityShowDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(ApiException e) {
    if (fragment.context != null && fragment.isDetached()){
    }
  }

  @Override
  public void onSuccess(BaseConstants data) {
    if (fragment.context != null && fragment.isDetached()){
    }
  }
}
