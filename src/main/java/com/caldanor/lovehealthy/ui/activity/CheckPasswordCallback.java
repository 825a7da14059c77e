/*
 * Handles the response to a password check made from CheckPasswordActivity. A reply with code 0
 * may open the entry's forward link with the returned token appended, then stores the token and
 * its expiry, posts event 20 and finishes the screen. Other codes show the server's message.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.ResetHealthPwdBean;
import com.caldanor.lovehealthy.util.AppNavigator;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

class CheckPasswordCallback extends ApiSubscriber<BaseResult<ResetHealthPwdBean>> {
   final CheckPasswordActivity activity;

   CheckPasswordCallback(CheckPasswordActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFailure(ApiException e) {
      // All UI work is skipped once the activity is finishing, so no toast or dialog call reaches
      // a closing screen.
      if (!this.activity.isFinishing()) {
         ToastUtils.showResultToast(e.msg, false);
         LoadingDialogUtil.dismiss();
      }
   }

   @Override
   public void onSuccess(BaseResult<ResetHealthPwdBean> result) {
      if (!this.activity.isFinishing()) {
         LoadingDialogUtil.dismiss();
         if (result != null) {
            if (result.getCode() == 0) {
               // The forward URL is built only when the entry has a link and the result carries an
               // item. If either is missing, navigation is skipped but the success steps below
               // still run.
               if (this.activity.appEntrance.getLink() != null && result.getItem() != null) {
                  String relationId = PreferenceUtils.getDefaultPreference("relationid", "").toString();
                  String userType = PreferenceUtils.getDefaultPreference("usertype", "").toString();
                  // Uses '&' if the link already has a query and '?' otherwise, so 'x?a=1' becomes
                  // 'x?a=1&relationId=..&relationType=..&validTime=..&authCode=..'. Only the
                  // expiry time and the token are URL-encoded.
                  String forwardUrl = this.activity.appEntrance.getLink().getForwardContent() + (this.activity.appEntrance.getLink().getForwardContent().contains("?") ? "&" : "?") + "relationId=" + relationId + "&" + "relationType" + "=" + userType + "&" + "validTime" + "=" + URLEncoder.encode(result.getItem().getExpiredTime()) + "&" + "authCode" + "=" + URLEncoder.encode(result.getItem().getToken());
                  AppNavigator.openWebBrowser(this.activity.currentActivity, forwardUrl, this.activity.appEntrance.getLink().getTitle(), this.activity.appEntrance.getLink().getAppCode(), this.activity.appEntrance.getLink().isShowTitle(), this.activity.appEntrance.getLink().getLinkType());
               }

               ToastUtils.showResultToast("口令验证通过", true);
               EventBus.getDefault().post(new EventMessage<>(20));
               if (result.getItem() != null) {
                  // Token and expiry are saved only when an item is present, and only after the
                  // event has been posted.
                  PreferenceUtils.saveDefaultPreference("healthAuthenticationToken", result.getItem().getToken());
                  PreferenceUtils.saveDefaultPreference("authenticationTokenValide", result.getItem().getExpiredTime());
               }

               ((BaseActivity)this.activity.currentActivity).finish();
            } else {
               // Only this exact message clears the typed password; other non-zero codes just show
               // their message.
               if ("口令验证失败，请重试".equals(result.getMessage())) {
                  this.activity.clearPassword();
               }

               ToastUtils.showResultToast(result.getMessage(), false);
            }
         } else {
            ToastUtils.showResultToast("口令验证失败", false);
         }

      }
   }
}
