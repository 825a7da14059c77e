/*
 * Turns the health-code response for ShowCodeActivity into a QR image. Success needs code 0, an
 * item with return code 0, and a non-null QR string. That string is encoded into a 1000 by 1000
 * bitmap, stored in the activity's qrBitmap, and shown scaled to 200 dp square. Every other
 * outcome shows an error. The refresh control is re-enabled except when the activity is finishing
 * or the body is null.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.barcode.QrCodeEncoder;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ScreenUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.NMQRCodeBean;

/**
 * Renders the fetched health code as a QR image.
 */
class NMQRCodeCallback extends ApiSubscriber<BaseResult<NMQRCodeBean>> {

	final ShowCodeActivity activity;

	NMQRCodeCallback(ShowCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(ApiException e) {
		// A finishing activity is left untouched, including its refresh control.
		if( activity.isFinishing() ) {
			return;
		}
		activity.refreshCodeLayout.setEnabled(true);
		activity.showError("");
	}

	@Override
	public void onSuccess(BaseResult<NMQRCodeBean> data) {
		if( activity.isFinishing() ) {
			return;
		}
		// A null body only toasts a message asking the user to tap refresh, and returns before
		// refreshCodeLayout is re-enabled.
		if( data == null ) {
			ToastUtils.showToast("获取健康码失败，请点击刷新");
			return;
		}
		if( data.getCode() == 0 ) {
			// Item-level failures show the item's getReturnDesc. A bad top-level code or a missing
			// item shows getMessage instead.
			if( data.getItem() != null && data.getItem().getReturnCode() == 0 ) {
				if( data.getItem().getDatas() != null
						&& data.getItem().getDatas().getQrCode() != null ) {
					// Recycling the previous bitmap frees its pixel memory at once, before
					// qrBitmap points at the new image.
					if( activity.qrBitmap != null ) {
						activity.qrBitmap.recycle();
						activity.qrBitmap = null;

					}
					activity.qrBitmap =
							QrCodeEncoder.encodeQrCode(data.getItem().getDatas().getQrCode()
									, 1000, 1000);
					// The encoder's result can be null; in that case the item's return description
					// is shown instead of an image.
					if( activity.qrBitmap != null ) {
						// The large source bitmap is loaded resized to 200 dp by 200 dp in pixels
						// for the current screen density.
						ImageLoader.loadResized(
								activity.currentActivity,
								activity.qrBitmap,
								activity.qrImageView,
								ScreenUtils.dpToPx(200.0F),
								ScreenUtils.dpToPx(200.0F)
						);
					} else {
						activity.showError(data.getItem().getReturnDesc());
					}
				} else {
					activity.showError(data.getItem().getReturnDesc());
				}
			} else {
				activity.showError(data.getMessage());
			}
		} else {
			activity.showError(data.getMessage());
		}
		// Reached by every branch that did not return early, so refresh becomes available again
		// whether the code or an error was shown.
		activity.refreshCodeLayout.setEnabled(true);
	}
}
