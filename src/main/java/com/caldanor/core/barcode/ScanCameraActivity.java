/*
 * Runs a full-screen camera scan with a ZBarView and returns the decoded text to the caller
 * through setResult before finishing. It fills QuickActivity's template with a fixed layout, no
 * toolbar, no transition and no base immersion, and initViews sizes the scan box and styles the
 * system bars itself. The camera starts in onStart and stops in onStop, and the view is destroyed
 * before super.onDestroy. A success answers with result_type 1, the text and device_sn, and a
 * camera error answers with result_type 2 and an empty string, both under RESULT_OK.
 */
package com.caldanor.core.barcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.R;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.util.ScreenUtils;

public class ScanCameraActivity extends QuickActivity implements QRCodeView.Delegate {
    private ZBarView scanView;
    private ImageView closeButton;


    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    @Override
    protected boolean hasTransition() {
        return false;
    }

    /**
     * Returning null is harmless only because hasTransition is false; the base class switches on
     * this value whenever transitions are enabled, and a switch on null throws.
     */
    @Override
    protected TransitionMode getTransitionMode() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scan_camera_activity;
    }

    @Override
    protected void prepareComponents(Context context) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        scanView = (ZBarView) findViewById(R.id.zbarview);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        scanView.setDelegate(this);
        int w = ScreenUtils.getScreenWidth();
        int h = ScreenUtils.getScreenHeight();
        // The scan box is a square two thirds of the screen width, centred vertically; on a
        // 1080x1920 screen that gives a 720 side, a top offset of 600 and a tip margin of 180.
        int square = w * 2 / 3;
        int topOffset = (h - square) / 2;
        scanView.getScanBoxView().setBarcodeRectHeight(square);
        scanView.getScanBoxView().setTopOffset(topOffset);
        scanView.getScanBoxView().setTipTextMargin(square / 4);
        // Closing this way sets no result, so the caller receives Android's default
        // RESULT_CANCELED.
        closeButton.setOnClickListener(v -> finish());

        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .autoNavigationBarDarkModeEnable(true)
                .navigationBarColor(R.color.black)
                .init();
    }

    @Override
    protected void restoreArguments(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected View getStatusView() {
        return null;
    }

    @Override
    protected void onEventComing(EventMessage event) {

    }

    @Override
    protected void onDestroy() {
        // The scan view is torn down before the base class unbinds views and unregisters
        // receivers.
        scanView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        scanView.startCamera();
        // Camera start sits in onStart and stop in onStop, so returning from the background
        // reopens the camera and resumes spotting.
        scanView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = scanView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n\u73af\u5883\u8fc7\u6697\uff0c\u8bf7\u6253\u5f00\u95ea\u5149\u706f";
        if (isDark) {
            // The brightness hint is appended only once while dark, and when light returns the tip
            // is cut at the hint, which also drops anything appended after it.
            if (!tipText.contains(ambientBrightnessTip)) {
                scanView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                scanView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // A camera failure still reports RESULT_OK, so callers must tell success from failure by
        // result_type: 2 here, 1 on success.
        bundle.putInt("result_type", 2);
        bundle.putString("result_string", "");
        intent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 1);
        bundle.putString("result_string", result);
        // A device scan (WebBrowserActivity, request 1008) gets back the product it was started for.
        bundle.putString("device_sn", getIntent().getStringExtra("device_sn"));
        intent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
}
