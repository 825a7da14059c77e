/*
 * Shows a bottom sheet with three buttons that works in one of two modes set by the builder. In
 * avatar mode the album and camera buttons ask the MyInfoActivity host for permissions and, once
 * granted, open the gallery or camera. In QR mode the image at url is loaded on a background
 * thread and decoded as a QR code, and the buttons save, recognize or share it. Permission results
 * come back through the PermissionCallback methods, which pick the action from
 * permissionRequestCode, so that code must be set before each request. The result of the
 * background decode is passed to BottomSelectHandler as message 0 or 1.
 */
package com.caldanor.lovehealthy.ui.dialogfragment;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.caldanor.core.barcode.BarcodeReader;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment;
import com.caldanor.core.permission.EasyPermissions;
import com.caldanor.core.util.ThreadPoolUtils;
import com.caldanor.core.util.ImageUtils;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.MediaUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.base.BaseActivity;
import com.caldanor.lovehealthy.ui.activity.MyInfoActivity;
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.ui.activity.WebViewActivity;
import com.caldanor.lovehealthy.util.ShareDialog;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 底部选项弹窗
 */
public class BottomSelectDialogFragment extends BaseDialogFragment implements QuickActivity.PermissionCallback {
    public static final int TYPE_MODIFY_AVATAR = 0;
    public static final int TYPE_QR_CODE = 1;
    /**
     * Text decoded from the QR image; it stays empty until the background decode succeeds and is
     * reset in onDestroyView.
     */
    private String qrResult;
    private Bitmap qrBitmap = null;
    /**
     * A copy of qrBitmap taken when saving is requested; onDestroyView clears qrBitmap but not
     * this copy, so the save that runs after the permission grant still has an image.
     */
    private Bitmap pendingSaveBitmap = null;

    private int mode;
    private String url;
    /**
     * Created with this fragment and used to pass the decode outcome from the worker thread; its
     * pending messages are removed in onDestroyView.
     */
    private Handler handler = new BottomSelectHandler(this);
    /**
     * Remembers which request code the last permission request was made for, because the
     * permission callbacks carry no code of their own.
     */
    private int permissionRequestCode;
    private static final int REQUEST_CODE_CAMERA = 1000;
    private static final int REQUEST_CODE_ALBUM = 1001;
    private static final int REQUEST_CODE_SAVE = 1002;


    @BindView(R.id.tv_album_choice)
    public TextView albumChoiceTv;
    @BindView(R.id.tv_take_photos)
    public TextView takePhotosTv;
    @BindView(R.id.tv_cancel)
    public TextView cancelTv;
    @BindView(R.id.divider_line_top)
    ImageView dividerLineTop;
    @BindView(R.id.tv_btn_3)
    TextView btn3;
    @BindView(R.id.divider_line_3)
    ImageView dividerLine3;

    public BottomSelectDialogFragment() {
    }

    /**
     * mode and url are set only here; the empty constructor leaves mode at 0, which is
     * TYPE_MODIFY_AVATAR, and url null.
     */
    public BottomSelectDialogFragment(BottomSelectDialogFragmentBuilder builder) {
        mode = builder.mode;
        url = builder.url;
    }

    public static BottomSelectDialogFragmentBuilder newBuilder(int mode) {
        return new BottomSelectDialogFragmentBuilder(mode);
    }

    /**
     * The file name comes from the current time in milliseconds, so a save at 1234 ms writes
     * ihealthy_export_img_1234.png; it saves pendingSaveBitmap, not qrBitmap.
     */
    private void saveQrImage() {
        String fileName = "ihealthy_export_img_" + System.currentTimeMillis();
        ImageUtils.saveBitmapToAlbum(context, pendingSaveBitmap, fileName + ".png", true);
    }

    @Override
    public int getDialogHeight() {
        // The value 1 is TYPE_QR_CODE; in that mode the height depends on whether qrResult holds
        // decoded text when this is called.
        if (mode == 1) {
            if (StringUtils.isEmpty(qrResult)) {
                return 92;
            } else {
                return 184;
            }
        } else {
            return 138;
        }
    }

    public void openAlbum() {
        if (context instanceof BaseActivity) {
            // Requires the host to be a MyInfoActivity, which the album click checks before asking
            // for the permission that leads here.
            MediaUtils.openGallery(((MyInfoActivity) context), 1);
        }
    }

    public void openCamera() {
        if (context instanceof BaseActivity) {
            MediaUtils.openCamera(((BaseActivity) context), 0);
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bottom_select_dialog;
    }

    /**
     * When the context is not a BaseActivity, nothing is shown.
     */
    public synchronized void showInActivity(Context context) {
        if (context instanceof BaseActivity) {
            this.show(((BaseActivity) context).getSupportFragmentManager(), "BottomSelectDialogFragment");
        }
    }

    @Override
    public void onDestroyView() {
        qrResult = "";
        qrBitmap = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @OnClick({R.id.tv_album_choice, R.id.tv_take_photos, R.id.tv_cancel, R.id.tv_btn_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_album_choice:
                // Every button dismisses first; the actions that follow use context and the saved
                // fields rather than the views.
                dismissAllowingStateLoss();
                if (mode == TYPE_MODIFY_AVATAR) {
                    if (context instanceof MyInfoActivity) {
                        permissionRequestCode = REQUEST_CODE_ALBUM;
                        // The request code 1 passed here is the one onPermissionRationale accepts.
                        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ((MyInfoActivity) context).requestPermissionsWithCallback(1, 2000, permissions, this);
                    }
                } else if (mode == TYPE_QR_CODE) {
                    if (context instanceof WebBrowserActivity) {
                        permissionRequestCode = REQUEST_CODE_SAVE;
                        // The bitmap is copied now, because the dismissal leads to onDestroyView,
                        // which nulls qrBitmap before the permission result arrives.
                        pendingSaveBitmap = qrBitmap;
                        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ((WebBrowserActivity) context).requestPermissionsWithCallback(1, 2000, permissions, this);
                    }
                }
                break;
            case R.id.tv_take_photos:
                dismissAllowingStateLoss();
                if (mode == TYPE_MODIFY_AVATAR) {
                    if (context instanceof MyInfoActivity) {
                        permissionRequestCode = REQUEST_CODE_CAMERA;
                        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ((MyInfoActivity) context).requestPermissionsWithCallback(1, 2000, permissions, this);
                    }
                } else if (mode == TYPE_QR_CODE) {
                    // With no network, recognition stops with a toast before the decoded text is
                    // opened.
                    if (!CaldanorNetUtil.isNetworkConnected(context)) {
                        ToastUtils.showResultToast(R.string.network_error, false);
                        return;
                    }
                    // qrResult is read now, before onDestroyView empties it after the dismissal.
                    String result = qrResult;
                    if (StringUtils.isEmpty(result)) {
                        ToastUtils.showResultToast("识别失败", false);
                        return;
                    }
                    // Opens WebViewActivity with a result-page title and the decoded text as its
                    // content.
                    WebViewActivity.start(context, "识别结果", result);
                }
                break;
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_btn_3:
                dismissAllowingStateLoss();
                // url becomes the QR address of the share dialog; a null url is passed on
                // unchanged.
                ShareDialog.Builder shareBuilder = ShareDialog.builder(context, 2);
                shareBuilder.setQrUrl(url);
                shareBuilder.build().show();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only QR mode changes the buttons and starts the decode; avatar mode keeps the layout's
        // own texts.
        if (mode == TYPE_QR_CODE) {
            albumChoiceTv.setText("保存到相册");
            takePhotosTv.setText("识别二维码");
            btn3.setText("分享二维码");
            // qrResult is normally still empty at this point, so the recognize and share buttons
            // with their dividers start hidden, and only the save button shows.
            if (StringUtils.isEmpty(qrResult)) {
                takePhotosTv.setVisibility(View.GONE);
                dividerLineTop.setVisibility(View.GONE);
                btn3.setVisibility(View.GONE);
                dividerLine3.setVisibility(View.GONE);
            }

            // Load the image off the main thread and try to decode a QR code from it
            ThreadPoolUtils.execute(() -> {
                try {
                    // submit(480, 480).get() blocks until Glide has loaded the image, which is why
                    // this runs on the thread pool and not on the main thread.
                    qrBitmap = Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .submit(480, 480).get();
                    // A null bitmap returns without sending any message.
                    if (qrBitmap == null) {
                        return;
                    }
                    qrResult = BarcodeReader.getInstance().decode(qrBitmap);
                    if (!StringUtils.isEmpty(qrResult)) {
                        // Message 0 means decoded text is present; message 1 is sent when decoding
                        // finds nothing or the load fails.
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public void onPermissionGranted(List<String> perms) {
        // Picks the action from the code saved just before the request; a code that matches no
        // case does nothing.
        switch (permissionRequestCode) {
            case REQUEST_CODE_ALBUM:
                openAlbum();
                break;
            case REQUEST_CODE_CAMERA:
                openCamera();
                break;
            case REQUEST_CODE_SAVE:
                saveQrImage();
                break;
        }
    }

    @Override
    public void onPermissionDenied(List<String> deniedTips, List<String> deniedPerms, Boolean finalDeniedPerms) {
        // finalDeniedPerms selects the messages that send the user to the system settings;
        // otherwise a shorter message says the permission is disabled.
        if (finalDeniedPerms) {
            switch (permissionRequestCode) {
                case REQUEST_CODE_ALBUM:
                case REQUEST_CODE_SAVE:
                    ToastUtils.showResultToast("存储权限未开启，请前往系统设置中开启存储权限", false);
                    break;
                case REQUEST_CODE_CAMERA:
                    // The camera request asks for two permissions, so one denied entry names that
                    // permission and two entries mean both; any other count shows no toast.
                    int size = deniedTips.size();
                    if (size == 1) {
                        if (deniedTips.contains(Manifest.permission.CAMERA)) {
                            ToastUtils.showResultToast("摄像头权限未开启，请前往系统设置中开启摄像头权限", false);
                        } else if (deniedTips.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ToastUtils.showResultToast("存储权限未开启，请前往系统设置中开启存储权限", false);
                        }
                    } else if (size == 2) {
                        ToastUtils.showResultToast("摄像头、存储权限未开启，请前往系统设置中开启摄像头、存储权限", false);
                    }
                    break;
            }
        } else {
            switch (permissionRequestCode) {
                case REQUEST_CODE_ALBUM:
                    ToastUtils.showResultToast("存储权限 被禁用", false);
                    break;
                case REQUEST_CODE_CAMERA:
                    int size2 = deniedTips.size();
                    if (size2 == 1) {
                        if (deniedTips.contains(Manifest.permission.CAMERA)) {
                            ToastUtils.showResultToast("摄像头权限 被禁用", false);
                        } else if (deniedTips.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ToastUtils.showResultToast("存储权限 被禁用", false);
                        }
                    } else if (size2 == 2) {
                        ToastUtils.showResultToast("摄像头、存储权限 被禁用", false);
                    }
                    break;
                case REQUEST_CODE_SAVE:
                    ToastUtils.showResultToast("保存图片失败，存储权限 被禁用", false);
                    break;
            }
        }
    }

    @Override
    public void onPermissionRationale(int requestCode, EasyPermissions.PermissionRationale rationale) {
        // Only code 1, the code used by every request in this class, is handled; the request goes
        // ahead at once without showing a rationale.
        if (requestCode == 1) {
            if (rationale != null) {
                rationale.proceed();
            }
        }
    }

    /**
     * mode is required by the constructor; url is optional and stays null when setUrl is not
     * called.
     */
    public static class BottomSelectDialogFragmentBuilder {
        private int mode;
        private String url;

        public BottomSelectDialogFragmentBuilder(int mode) {
            this.mode = mode;
        }

        public BottomSelectDialogFragmentBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public BottomSelectDialogFragment build() {
            return new BottomSelectDialogFragment(this);
        }
    }
}
