/*
 * Handles the server's answer to a send request made from ShowCodeActivity: it dismisses the
 * loading dialog and toasts success for code 0 or failure otherwise, doing nothing at all once the
 * activity is finishing.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.YJtCodeBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class HealthRecordAckCallback extends ApiSubscriber<YJtCodeBean> {

	final ShowCodeActivity activity;

	HealthRecordAckCallback(ShowCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(ApiException e) {
		// The finishing check comes first, so a closing screen neither toasts nor touches the
		// dialog.
		if( activity.isFinishing() ) {
			return;
		}
		ToastUtils.showToast(e.msg);
		LoadingDialogUtil.dismiss();
	}

	@Override
	public void onSuccess(YJtCodeBean data) {
		if( activity.isFinishing() ) {
			return;
		}
		LoadingDialogUtil.dismiss();
		// Any nonzero code shows the failure toast, even though the request itself completed.
		if( data.getCode() == 0 ) {
			ToastUtils.showToast("发送成功");
		} else {
			ToastUtils.showToast("发送失败");
		}
	}
}
