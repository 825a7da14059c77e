/*
 * Handles the health-info authorization response. Both outcomes first dismiss the loading dialog;
 * only result code 0 moves the activity on, and anything else shows a toast meaning "authorization
 * failed".
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class AuthorizeCallback extends ApiSubscriber<BaseResult> {

	final AuthHealthInfoActivity activity;

	AuthorizeCallback(AuthHealthInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(BaseResult data) {
		LoadingDialogUtil.dismiss();
		// A non-zero code in a delivered body is treated the same as a network failure. Code 0
		// calls showState(2).
		if( data.getCode() == 0 ) {
			activity.showState(2);
		} else {
			ToastUtils.showToast("授权失败");
		}
	}

	@Override
	public void onFailure(ApiException e) {
		LoadingDialogUtil.dismiss();
		ToastUtils.showToast("授权失败");
	}
}
