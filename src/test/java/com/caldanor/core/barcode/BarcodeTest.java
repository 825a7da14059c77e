/*
 * Tests the QR path both ways. A code from QrCodeEncoder is read back by BarcodeReader.
 * ScanCameraActivity's ZBarView is fed preview frames through the Camera shadow: a dark frame
 * leaves the activity open and changes the tip, and a frame built from an encoded code finishes it
 * with an OK result that carries the text.
 */
package com.caldanor.core.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.caldanor.core.R;
import com.caldanor.core.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {
    /**
     * The text mixes ASCII, query characters and CJK, so the round trip checks the character
     * encoding as well.
     */
    private static final String TEXT = "https://app.example/health/card?id=7&名=李";

    @Test
    public void codeMadeByTheEncoderIsReadBackFromTheImage() {
        Bitmap qr = QrCodeEncoder.encodeQrCode(TEXT, 300, 300);

        assertEquals(TEXT, BarcodeReader.getInstance().decode(qr));
        // Empty text gives no bitmap at all rather than an empty code.
        assertEquals(null, QrCodeEncoder.encodeQrCode("", 300, 300));
    }

    @Test
    public void scanScreenReturnsWhatTheCameraSaw() {
        ScreenUtils.init(RuntimeEnvironment.getApplication());
        ScanCameraActivity activity = Robolectric.buildActivity(ScanCameraActivity.class).setup().get();
        ZBarView scanView = activity.findViewById(R.id.zbarview);
        // The camera is read from ZBarView's private field so that frames can be injected through
        // its shadow; its preview size sets the size of each frame.
        Camera camera = ReflectionHelpers.getField(scanView, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // An NV21 frame holds width×height luma bytes plus half as many chroma bytes; all zeros is
        // a black frame with no code in it.
        byte[] dark = new byte[size.width * size.height * 3 / 2];
        shadowOf(camera).invokePreviewCallback(dark);
        // After the dark frame the tip text holds a line break.
        assertTrue(scanView.getScanBoxView().getTipText().contains("\n"));

        shadowOf(camera).invokePreviewCallback(toNv21(QrCodeEncoder.encodeQrCode(TEXT, size.width, size.height)));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, result.getIntExtra("result_type", 0));
        assertEquals(TEXT, result.getStringExtra("result_string"));
    }

    /** A camera frame: the grey plane of the bitmap, then neutral colour. */
    private static byte[] toNv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] frame = new byte[w * h * 3 / 2];
        // 128 means zero chroma in NV21, so the colour part is neutral; the loop then overwrites
        // the first w×h bytes with luma.
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < pixels.length; i++) {
            // The low byte of each ARGB pixel is blue; for the black-and-white code bitmap it
            // equals the grey level.
            frame[i] = (byte) (pixels[i] & 0xff);
        }
        return frame;
    }
}
