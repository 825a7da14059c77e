/*
 * Extends the SDK's liveness screen to run one random action, save the captured face and upload
 * it. onCreate replaces the shared ExampleApplication.livenessTypes with a single randomly picked
 * LivenessTypeEnum. It then reads the resource and from extras, applies the config and asks for
 * the camera. On an OK completion the image is saved to the cache directory and uploaded as
 * multipart, observed on the main thread. Resource "0" goes to the face login endpoint with
 * FaceLoginCallback; anything else goes to the real/auth/face endpoint with FaceAuthCallback.
 * finish() clears the ifFaceUser preference while shouldResetFaceUser is set, and finishAndReturn
 * posts an EventBus event before closing.
 */
package com.caldanor.lovehealthy.baiduface;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.baiduface.dialog.CommonDialog;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    String resourceType;

    CommonDialog dialog;

    File imageFile;

    /**
     * While true, every finish() path, including a denied camera request, stores false under
     * ifFaceUser.
     */
    boolean shouldResetFaceUser = true;

    /**
     * Read from the "from" extra. 0 means finishAndReturn just closes; anything else, including
     * the -1 default, opens MainActivity first.
     */
    private int fromSource = -1;

    /**
     * Posts EventMessage(1) before either branch, so subscribers are notified whichever way the
     * screen closes.
     */
    final void finishAndReturn() {
        EventBus.getDefault().post(new EventMessage<>(1));
        if(fromSource == 0) {
            finish();
        }else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Uses the same thresholds as FaceActivity.applyFaceConfig. Here it runs in onCreate after the
     * liveness list has been replaced, so the SDK gets the single random action.
     */
    private void applyFaceConfig() {
        // 获取FaceSDKManager单例对象
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(ExampleApplication.livenessTypes);

        config.setLivenessRandom(ExampleApplication.randomLiveness);

        config.setBlurnessValue(0.5f);

        config.setBrightnessValue(40.0f);

        config.setCropFaceValue(400);

        config.setHeadPitchValue(10);

        config.setHeadRollValue(10);

        config.setHeadYawValue(10);

        config.setMinFaceSize(200);

        config.setNotFaceValue(0.6f);

        config.setOcclusionValue(0.5f);

        config.setCheckFaceQuality(true);

        config.setFaceDecodeNumberOfThreads(2);

        FaceSDKManager.getInstance().setFaceConfig(config);
    }


    @Override
    public void finish() {
        if (shouldResetFaceUser)
            PreferenceUtils.saveDefaultPreference("ifFaceUser", false);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the shared list drops whatever FaceActivity or SettingsActivity put there,
        // while the random flag is left as stored. pickRandomEnum draws from all constants
        // LivenessTypeEnum declares.
        ExampleApplication.livenessTypes.clear();
        ExampleApplication.livenessTypes.add(pickRandomEnum(LivenessTypeEnum.class));
        Intent intent = getIntent();
        // Without an intent, resourceType stays null, which takes the auth upload branch, and
        // fromSource stays -1.
        if(intent != null) {
            resourceType = intent.getStringExtra("resource");
            fromSource = intent.getIntExtra("from",-1);
        }
        applyFaceConfig();
        requestPermission(99, Manifest.permission.CAMERA);
    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean hasGranted = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                hasGranted = true;
            }
        }
        if (!hasGranted) {
            finish();
        }
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String msg, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, msg, base64ImageMap);
        // Uploads only when the status is OK and the inherited mIsCompletion flag is set; other
        // non-timeout statuses do nothing here.
        if (status == FaceStatusEnum.OK && mIsCompletion) {

            if (base64ImageMap != null) {
                 saveFaceImage(base64ImageMap);
            }
            // The loading dialog is shown before the request is built; both callbacks receive this
            // activity.
            LoadingDialogUtil.show(this);
            // Login uses the form field "file". The auth branch below uses "files" and also sends
            // the ownuserid preference, which is "" when unset.
            if ("0".equals(resourceType)) {
                StringBuffer bestImage0 = new StringBuffer();
                if (base64ImageMap != null) {
                    bestImage0.append(base64ImageMap.get("bestImage0"));
                }
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);
                // The upload runs on the io scheduler and its result is delivered on the Android
                // main thread, where the callback can touch the UI.
                RetrofitManager.getInstance().create(this, UserApi.class)
                        .uploadFile("sso_login/api/v1/user/face/login", part)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FaceLoginCallback(this));
            } else {
                String ownuserid = PreferenceUtils.getDefaultPreference("ownuserid", "").toString();
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                MultipartBody.Part part = MultipartBody.Part.createFormData("files", imageFile.getName(), requestFile);
                RetrofitManager.getInstance().create(this, UserApi.class)
                        .uploadAuthFile("user_service/api/v1/real/auth/face",ownuserid, part)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FaceAuthCallback(this));
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout || status == FaceStatusEnum.Error_Timeout) {
            showDialog("活体检测", "采集超时");
        }
    }

    /**
     * Decodes each map value in turn and keeps the last one in HashMap's unspecified iteration
     * order, then saves it to the cache directory.
     */
    private void saveFaceImage(HashMap<String, String> base64ImageMap){
        Bitmap bitmap = null;
        for (Map.Entry<String, String> entry : base64ImageMap.entrySet()) {
            bitmap = decodeImage(entry.getValue());
        }
        imageFile = saveBitmap(bitmap, getCacheDir());
    }

    private static Bitmap decodeImage(String base64Image) {
        byte[] data = Base64.decode(base64Image, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }


    public void requestPermission(final int requestCode, final String permission) {
        if (permission != null && permission.length() > 0) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        shouldShowRequestPermissionRationale(permission);
                        requestPermissions(new String[]{permission}, requestCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built once with the first title and message; later calls re-show that same dialog.
     * Dismissing and then showing re-displays it even when it is already open.
     */
    private void showDialog(String title, String msg) {
        if (dialog == null) {
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(this);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setButton("确认",new FaceLivenessDismissListener(this));
            dialog = builder.create();
            dialog.setCancelable(true);
        }
        dialog.dismiss();
        dialog.show();

    }

    public static File saveBitmap(Bitmap croppedBitmap){
        return saveBitmap(croppedBitmap, Environment.getExternalStorageDirectory());
    }

    private static File saveBitmap(Bitmap croppedBitmap, File dir){
        //1、压缩
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int options = 100;
        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        // Quality drops by 10 per pass while the JPEG is over 500 KB by integer division. For
        // example, 1,300 KB at 100 re-encodes at 90, 80 and so on.
        while ( os.toByteArray().length / 1024 > 500) {
            os.reset();
            options -= 10;
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
            int bos = os.toByteArray().length;
        }
        //2、写图片
        File file = null;
        // Names have one-second resolution, so two saves to the same directory within the same
        // second hit the same file.
        SimpleDateFormat fileName = new SimpleDateFormat("yyyyMMddHHmmss");
        String name = fileName.format(new Date(System.currentTimeMillis()));
        file = new File(dir,name+".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The inner finally closes the stream even when write or flush throws. The outer
            // catches only print, and the File is returned regardless.
            try {
                out.write(os.toByteArray());
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The passed bitmap is recycled, so the caller must not use it afterwards.
        recycleBitmaps(croppedBitmap);
        return file;
    }

    public static void recycleBitmaps(Bitmap ...bmps){
        if(bmps == null){
            return;
        }
        for(Bitmap bmp : bmps ){
            if(bmp != null && !bmp.isRecycled()){
                bmp.recycle();
            }
        }
    }

    /**
     * Shared by all pickRandomEnum calls.
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * Draws a uniform index below the constant count. For example, with 7 constants nextInt(7)
     * yields 0 to 6, and that constant is returned.
     */
    public static <T extends Enum<?>> T pickRandomEnum(Class<T> enumType) {
        int ticket = random.nextInt(enumType.getEnumConstants().length);
        return enumType.getEnumConstants()[ticket];
    }


}
