/*
 * Handles the phone-login response for FacePhoneLoginActivity. Both callbacks stop at once if the
 * activity is finishing; otherwise they hide the loading state. Code 0 saves the user info, the
 * typed password and the login type, posts an event, and leaves the screen. Code 103 shows a
 * dialog offering registration. Any other code, or a null body, shows an error and clears the
 * login state.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.LoginBean;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.util.UserUtil;

import org.greenrobot.eventbus.EventBus;

class LoginCallback extends ApiSubscriber<LoginBean> {

	final FacePhoneLoginActivity activity;

	LoginCallback(FacePhoneLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(ApiException e) {
		// Dropping responses for a finishing activity avoids showing toasts for, or touching views
		// of, a screen the user has left.
		if( activity.isFinishing() ) {
			return;
		}
		ToastUtils.showResultToast(e.msg, false);
		activity.hideLoading();
	}

	@Override
	public void onSuccess(LoginBean bean) {
		if( activity.isFinishing() ) {
			return;
		}
		// Loading is hidden before any branch, so every outcome below leaves the form usable
		// again.
		activity.hideLoading();
		if( bean != null ) {
			Logger
					.debug("dev_user", "loginBean===>" + bean.getCode());
			if (bean.getCode() == 0) {
				ToastUtils.showResultToast(bean.getMessage(), true);
				UserUtil.saveUserInfo(bean, activity);
				// The password field is read when the reply arrives, not when the request was
				// sent, and is trimmed before saving.
				PreferenceUtils.saveDefaultPreference("userpwd",
						activity.loginPwdEt.getText().toString().trim());
				// Records 0 as the last login type used.
				PreferenceUtils.saveDefaultPreference("last_login_type",
						0);
				// An EventMessage with code 1 on the default EventBus lets other subscribers react
				// to the completed login.
				EventBus.getDefault().post(new EventMessage<>(1));
				activity.exitOrHome();
			} else if (bean.getCode() == 103) {
				// number not registered yet: offer to switch to registration
				CommonDialogFragment.Builder builder = CommonDialogFragment.newBuilder();
				// The dialog text says the phone number has no account yet and asks the user to
				// register first.
				builder.setContent("当前手机号尚未注册爱健康账号，请先注册");
				builder.setContentGravity(3);
				builder.setContentTextColor(R.color.black);
				builder.setContentTextSize(18);
				builder.setContentMargins(28, 28);
				builder.setLeftText("取消");
				builder.setLeftTextColor(R.color.color_6A6969);
				builder.setRightText("立即注册");
				builder.setConfirmListener(() -> {
					// Confirming only switches the activity to login type 0 and redraws the form
					// through updateLoginTypeView.
					activity.loginType = 0;
					activity.updateLoginTypeView();
				});
				builder.build().showIfActivity(activity);
			} else {
				ToastUtils.showResultToast(bean.getMessage(), false);
				// For other codes the server's message is shown and any stored login state is
				// cleared.
				UserUtil.clearLoginState();
			}
		} else {
			// A null body counts as failure, with a fixed message meaning "login failed".
			ToastUtils.showResultToast("登录失败", false);
			UserUtil.clearLoginState();
		}
	}
}
