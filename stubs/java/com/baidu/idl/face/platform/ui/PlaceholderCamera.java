package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;
import android.view.Gravity;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Part of the stand-in for the Baidu face SDK (com.baidu.idl.face.platform), which no registry
 * serves: there is no camera, so a capture hands over a plain placeholder picture, a grey face
 * shape on blue, as the SDK hands over its best frame: a JPEG in Base64 under "bestImage0".
 */
final class PlaceholderCamera {
    private PlaceholderCamera() {
    }

    static void showCaptureScreen(Activity activity, String title) {
        TextView view = new TextView(activity);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        activity.setContentView(view);
    }

    static HashMap<String, String> capture() {
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 90, 160));
        Paint paint = new Paint();
        paint.setColor(Color.LTGRAY);
        new Canvas(bitmap).drawOval(40, 60, 200, 260, paint);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        bitmap.recycle();
        HashMap<String, String> images = new HashMap<>();
        images.put("bestImage0", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        return images;
    }
}
