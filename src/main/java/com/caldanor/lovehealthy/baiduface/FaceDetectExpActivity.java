/*
 * Extends the SDK's face detection screen to save the captured face and report the outcome. When
 * detection finishes with OK and the inherited mIsCompletion flag is set, saveFaceImage decodes a
 * base64 image from the SDK's map. It shrinks the image as JPEG to about 500 KB and writes it to
 * the cache directory, recording the result in imageFile. Unless resource is "0", a success dialog
 * follows. Timeout statuses show a timeout dialog instead, and both dialogs share one CommonDialog
 * instance built on first use.
 */
package com.caldanor.lovehealthy.baiduface;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.caldanor.lovehealthy.baiduface.dialog.CommonDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FaceDetectExpActivity extends FaceDetectActivity {

    String resourceType;

    CommonDialog dialog;

    String pendingText;

    /**
     * Null until a decoded image is saved; a later capture replaces it.
     */
    File imageFile;

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A "resource" of "0" takes the quiet branch in onDetectCompletion; any other value, or a
        // missing extra, shows the success dialog.
        resourceType = intent.getStringExtra("resource");
    }

    @Override
    public void onDetectCompletion(FaceStatusEnum status, String msg, HashMap<String, String> base64ImageMap) {
        super.onDetectCompletion(status, msg, base64ImageMap);

        if (status == FaceStatusEnum.OK && mIsCompletion) {

            if (base64ImageMap != null) {
                 saveFaceImage(base64ImageMap);
            }
            if ("0".equals(resourceType)) {
                HashMap<String, File> maps = new HashMap<>();
                maps.put("file", imageFile);
            } else {
                showDialog("人脸图像采集", "采集成功");
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout || status == FaceStatusEnum.Error_Timeout) {
            showDialog("人脸图像采集", "采集超时");
        }
    }


    /**
     * The dialog is built only on the first call, so later calls show the first title, message and
     * button listener again. For example, a timeout after a success still reads 采集成功.
     */
    private void showDialog(String title, String msg) {
        if (dialog == null) {
            CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(this);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setButton("确认",new FaceDetectResultClickListener(this,msg));
            dialog = builder.create();
            dialog.setCancelable(true);
        }
        // Dismissing before showing re-displays a dialog that is already open.
        dialog.dismiss();
        dialog.show();

    }

    /**
     * Only the last entry in HashMap iteration order is kept, and that order is unspecified. An
     * empty map, or a last entry that does not decode, saves nothing.
     */
    private void saveFaceImage(HashMap<String, String> base64ImageMap){
        Bitmap bitmap = null;
        for (Map.Entry<String, String> entry : base64ImageMap.entrySet()) {
            bitmap = decodeImage(entry.getValue());
        }
        if (bitmap != null) {
            imageFile = saveBitmap(bitmap, getCacheDir());
        }
    }

    /**
     * BitmapFactory returns null for bytes it cannot decode; Base64.decode throws
     * IllegalArgumentException on bad base64.
     */
    private static Bitmap decodeImage(String base64Image) {
        byte[] data = Base64.decode(base64Image, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }


    /**
     * This public overload writes to the external storage root instead of the cache directory.
     */
    public static File saveBitmap(Bitmap croppedBitmap){
        return saveBitmap(croppedBitmap, Environment.getExternalStorageDirectory());
    }

    private static File saveBitmap(Bitmap croppedBitmap, File dir){
        //1、压缩
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int options = 100;
        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        // Integer KB division lets anything under 501 KB pass. For example, 1,300 KB at quality
        // 100 is re-encoded at 90, 80 and so on until it fits.
        while ( os.toByteArray().length / 1024 > 500) {
            os.reset();
            options -= 10;
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
            int bos = os.toByteArray().length;
        }
        //2、写图片
        File file = null;
        // Names have one-second resolution, so two saves to one directory within the same second
        // write the same file.
        SimpleDateFormat fileName = new SimpleDateFormat("yyyyMMddHHmmss");
        String name = fileName.format(new Date(System.currentTimeMillis()));
        file = new File(dir,name+".png");
        // Write failures are only printed; the File is returned either way, so it may not exist or
        // may be partial.
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(os.toByteArray());
            out.flush();
            out.close();
        } catch (FileNotFoundException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The input bitmap is recycled here, so callers must not draw or reuse it afterwards.
        recycleBitmaps(croppedBitmap);
        return file;
    }

    /**
     * Skips null and already recycled bitmaps, so passing the same bitmap again does nothing.
     */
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
}
