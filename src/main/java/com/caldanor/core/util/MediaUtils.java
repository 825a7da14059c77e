/*
 * Starts camera, gallery, crop and viewer activities and turns files into URIs that other apps can
 * use. The cache file camera.png is shared state: openCamera and cropImage both send their output
 * there, and getCameraImageUri and getCameraImagePath read it back once the activity result
 * arrives. Several methods choose between a FileProvider content URI under the app's authority and
 * a plain file URI by FragmentUtil.isUriPermissionRequired, while getFileUri decides by SDK level
 * 24.
 */
package com.caldanor.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 相机 和 相册工具类
 *
 */
public class MediaUtils {

    /**
     * 打开拍照
     *
     * @param activity
     * @param requestCode （启动相机的标识符）
     */
    public static boolean openCamera(AppCompatActivity activity, int requestCode) {
        try {
            // The file is created up front so the camera app has a target; a failed create is only
            // printed and the launch still goes ahead. Because the empty file now exists, its
            // presence later does not prove a photo was taken.
            File cameraFolder = CacheManager.getCacheFile("camera.png");
            if (!cameraFolder.exists()) {
                try {
                    cameraFolder.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            File file = cameraFolder;
            if (file != null) {
                Intent intent = createCameraIntent(activity, file);
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // False means an exception escaped, such as ActivityNotFoundException when no app
            // handles the capture intent; otherwise the method returns true once the activity is
            // launched.
            return false;
        }
        return true;
    }

    /**
     * 通过相册打开图片
     *
     * @param activity
     * @param requestCode （相册的标识符）
     */
    public static void openGallery(AppCompatActivity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        if (FragmentUtil.isUriPermissionRequired()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 请求打开相机
     *
     * @param context
     * @param file    文件存储
     * @return
     */
    private static Intent createCameraIntent(Context context, File file) {
        Uri uri = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (FragmentUtil.isUriPermissionRequired()) {
            // EXTRA_OUTPUT makes the camera write the full-size photo into the file instead of
            // returning a small bitmap in the result; the read and write grants let the camera app
            // use the content URI.
            uri = FileProvider.getUriForFile(context, "com.caldanor.lovehealthy.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            uri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        return intent;
    }

    /**
     * 检查是否打开定位
     *
     * @param context
     * @return
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // 判断是否有任何一个location打开
        if (gpsProvider || networkProvider) {
            return true;
        }
        return false;
    }

    /**
     * 裁剪图片
     *
     * @param activity
     * @param uri
     * @param x        裁剪框宽度比例
     * @param y        裁剪框高度比例
     * @param ix       裁剪后的指定宽度 （当为0是不压缩）
     * @param iy       裁剪后的指定高度 （当为0是不压缩）
     * @param code     裁剪后的标识
     */
    public static void cropImage(Activity activity, Uri uri, int x, int y, int ix, int iy, int code) {
        // A null source URI returns without starting anything, so the caller gets no activity
        // result for code.
        if (uri == null) {
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        File file = CacheManager.getCacheFile("camera.png");
        // The cropped image goes to camera.png through a file URI in every mode, overwriting any
        // photo stored there, and return-data false below keeps the image out of the result
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);

        // 裁剪框比例
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", x);
            intent.putExtra("aspectY", y);
        }

        // 输出图片大小
        if (ix != 0 && iy != 0) {
            intent.putExtra("outputX", ix);
            intent.putExtra("outputY", iy);
        }

        intent.putExtra("return-data", false);
        intent.putExtra("circleCrop", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        activity.startActivityForResult(intent, code);
    }

    /**
     * 添加图片到画廊（APP保存图片之后要更新到相册）
     *
     * @param context
     * @param file
     */
    public static void addImageToGallery(Context context, File file) {
        try {
            // insertImage copies the file into the MediaStore image table; a FileNotFoundException
            // is only printed, and the scan broadcast below is still sent.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 更新图库
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 相机拍照的之后的图片uri
     *
     * @param context
     * @return （图片uri，需要时返回FileProvider映射的uri）
     */
    public static Uri getCameraImageUri(Context context) {
        Uri uri = null;

        File file = CacheManager.getCacheFile("camera.png");
        // Returns null when camera.png is missing; the URI form follows the same rule as
        // createCameraIntent, so it matches the one handed to the camera.
        if (file.exists()) {
            if (FragmentUtil.isUriPermissionRequired()) {
                uri = FileProvider.getUriForFile(context, "com.caldanor.lovehealthy.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
        }
        return uri;
    }


    /**
     * 根据相册intent数据获取图片uri
     *
     * @param context
     * @param data
     * @return （图片uri，需要时返回FileProvider映射的uri）
     */
    public static Uri getImageUriFromIntent(Context context, Intent data) {
        if (data == null) {
            return null;
        }

        Uri uri = null;

        // 获取到的图片路径
        String filePath = CacheManager.getPathFromUri(context, data.getData());
        // Null data, or a path that does not point to an existing file, gives null; otherwise the
        // picked image is exposed again under this app's own URI form.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        if (FragmentUtil.isUriPermissionRequired()) {
            uri = FileProvider.getUriForFile(context, "com.caldanor.lovehealthy.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        return uri;
    }

    /**
     * 获取拍照的图片的存储路径
     *
     * @return
     */
    public static String getCameraImagePath() {
        File file = CacheManager.getCacheFile("camera.png");
        return file.getAbsolutePath();
    }

    // 用外部应用打开指定类型的文件
    public static void openFile(Context context, Uri uri, String mimetype) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context, such as the application context, start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, mimetype);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (null != context) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Only PDFs get a toast when no app can open the type; every other type is just
                // logged, and nothing is thrown to the caller.
                if (mimetype.equals("application/pdf")) {
                    ToastUtils.showToast("未找到PDF阅读器，请安装后重试");
                }
                Logger.warn("URLSpan", "Activity was not found for intent, " + intent.toString());
            }
        }
    }

    public static Uri getFileUri(Context context, File file) {
        Uri uri = null;

        // Unlike the methods above, the choice here depends only on SDK level 24 or later, and
        // FileProvider is given the application context.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.caldanor.lovehealthy.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
