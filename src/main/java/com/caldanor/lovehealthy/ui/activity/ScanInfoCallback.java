/*
 * Handles the scan-info reply for AuthHealthInfoActivity. Every path first dismisses the loading
 * dialog. Only a code-0 result carrying an item shows state 1, and every other outcome shows state
 * 4.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.ScanCodeBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

/**
 * 扫码
 */
class ScanInfoCallback extends ApiSubscriber<BaseResult<ScanCodeBean>> {

	final AuthHealthInfoActivity activity;

	ScanInfoCallback(AuthHealthInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(ApiException e) {
		LoadingDialogUtil.dismiss();
		activity.showState(4);
	}

	@Override
	public void onSuccess(BaseResult<ScanCodeBean> data) {
		LoadingDialogUtil.dismiss();
		if( data != null ) {
			if( data.getCode() == 0 ) {
				// scanData is assigned before its null check, so a code-0 result without an item
				// also clears any earlier scan data.
				activity.scanData = data.getItem();
				if( activity.scanData != null ) {
					activity.showState(1);
				} else {
					activity.showState(4);
				}
			} else {
				activity.showState(4);
			}
		} else {
			activity.showState(4);
		}
	}
}
