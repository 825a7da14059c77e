/*
 * Turns the barcode response for ShowCodeActivity into a QR image. Code 0 with a non-null barcode
 * is encoded into a 1000 by 1000 bitmap kept in qrBitmap and loaded into qrImageView without
 * explicit resizing. Every other outcome shows an error, and refresh is re-enabled unless the
 * method returned early.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.barcode.QrCodeEncoder;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.QRCodeBean;

/**
 * Renders the fetched barcode as a QR image.
 */
class QRCodeCallback extends ApiSubscriber<BaseResult<QRCodeBean>> {

	final ShowCodeActivity activity;

	QRCodeCallback(ShowCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(ApiException e) {
		if( activity.isFinishing() ) {
			return;
		}
		activity.refreshCodeLayout.setEnabled(true);
		activity.showError("");
	}

	@Override
	public void onSuccess(BaseResult<QRCodeBean> data) {
		if( activity.isFinishing() ) {
			return;
		}
		// A null body shows an empty error and returns before refresh is re-enabled.
		if( data == null ) {
			activity.showError("");
			return;
		}
		// All three conditions must hold. A missing item or barcode falls through to the
		// response-level message.
		if( data.getCode() == 0
				&& data.getItem() != null
				&& data.getItem().getBarcode() != null ) {
			// The previous bitmap is recycled first so its pixels are freed before the reference
			// is replaced.
			if( activity.qrBitmap != null ) {
				activity.qrBitmap.recycle();
				activity.qrBitmap = null;
			}
			activity.qrBitmap = QrCodeEncoder.encodeQrCode(data.getItem().getBarcode(), 1000, 1000);
			if( activity.qrBitmap != null ) {
				ImageLoader.loadObject(activity.currentActivity,
						activity.qrBitmap, activity.qrImageView);
			} else {
				// A null encoder result falls back to the response message.
				activity.showError(data.getMessage());
			}
		} else {
			activity.showError(data.getMessage());
		}
		// Reached after each branch that did not return, so the user can request a new code.
		activity.refreshCodeLayout.setEnabled(true);
	}
}
