/*
 * Handles the reply to RealAuthFragment's real-name authentication request. Both callbacks return
 * early when the fragment has no context or is detached, and otherwise dismiss the loading dialog
 * first. A reply with code 0 and an item stores an authenticated flag, the real name, the ID-card
 * number and the gender and birthday derived from that number, then posts an event and closes the
 * host activity. A failed call shows a toast; a null reply or a non-zero code also stores the flag
 * as false.
 */
package com.caldanor.lovehealthy.ui.fragment;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.bean.AuthenticationBean;
import com.caldanor.lovehealthy.util.CommonUtils;
import com.caldanor.lovehealthy.util.IdCardUtil;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import org.greenrobot.eventbus.EventBus;

class AuthSubscriber extends ApiSubscriber<AuthenticationBean> {
  final RealAuthFragment fragment;

  AuthSubscriber(RealAuthFragment fragment){
    this.fragment = fragment;
  }

  @Override
  public void onFailure(ApiException e) {
    if(fragment.context == null || fragment.isDetached())
      return;
    LoadingDialogUtil.dismiss();

    ToastUtils.showResultToast("\u8ba4\u8bc1\u5931\u8d25", false);
  }

  @Override
  public void onSuccess(AuthenticationBean result) {
    if(fragment.context == null || fragment.isDetached())
      return;
    LoadingDialogUtil.dismiss();
    // A null reply is treated like a rejected one: it shows the same failure toast and clears the
    // stored flag, which onFailure does not touch.
    if (result == null) {
      ToastUtils.showResultToast("\u8ba4\u8bc1\u5931\u8d25", false);
      PreferenceUtils.saveDefaultPreference("isrealauth", false);
      return;
    }
    //请求成功，展示成功信息和保存真实信息
    if (result.getCode() == 0) {
      ToastUtils.showResultToast(result.getMessage(),true);
      AuthenticationBean.ItemBean item = result.getItem();
      // A code-0 reply without an item has already shown its success toast but stops here, so the
      // flag keeps its old value, no event is posted and the activity stays open.
      if(item == null){
        return;
      }
      //保存正式用户信息
      PreferenceUtils.saveDefaultPreference("isrealauth", true);
      // Each value goes under two keys, a plain one and an own-prefixed one, and a pair is written
      // only when its value is non-empty, so an earlier stored value survives an empty field.
      if(!CommonUtils.isEmpty(item.getRealName())){
        PreferenceUtils.saveDefaultPreference("user_name", item.getRealName());
        PreferenceUtils.saveDefaultPreference("ownusername", item.getRealName());
      }
      if(!StringUtils.isEmpty(item.getIdCard())){
        PreferenceUtils.saveDefaultPreference("usercardid", item.getIdCard());
        PreferenceUtils.saveDefaultPreference("ownusercardid", item.getIdCard());
        // Birthday and gender are derived from the ID-card number by IdCardUtil; gender is stored
        // under two keys, birthday under one.
        String birthday = IdCardUtil.getBirthday(item.getIdCard());
        String gender = IdCardUtil.getGender(item.getIdCard());

        PreferenceUtils.saveDefaultPreference("gender", gender);
        PreferenceUtils.saveDefaultPreference("owngender", gender);
        PreferenceUtils.saveDefaultPreference("userbirthday", birthday);
      }
      // Event code 16 goes out on the default EventBus before the activity closes; the activity is
      // finished only when the context is a BaseActivity.
      EventBus.getDefault().post(new EventMessage<>(16));
      if(fragment.context != null && fragment.context instanceof com.caldanor.lovehealthy.base.BaseActivity)
        ((BaseActivity)fragment.context).finish();
    } else {
      ToastUtils.showResultToast(result.getMessage(), false);
      PreferenceUtils.saveDefaultPreference("isrealauth", false);
    }
  }
}
