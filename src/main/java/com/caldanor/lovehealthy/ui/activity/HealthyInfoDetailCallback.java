/*
 * Subscriber for the article-click request. Its failure and success handlers only check whether
 * the activity is finishing and take no other action, so the response has no effect.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.lovehealthy.bean.BaseResult;

class HealthyInfoDetailCallback extends ApiSubscriber<BaseResult<String>> {
   final HealthyInfoDetailActivity activity;

   HealthyInfoDetailCallback(HealthyInfoDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFailure(ApiException e) {
      if (this.activity.isFinishing()) {
      }
   }

   @Override
   public void onSuccess(BaseResult<String> result) {
      if (this.activity.isFinishing()) {
      }
   }
}
