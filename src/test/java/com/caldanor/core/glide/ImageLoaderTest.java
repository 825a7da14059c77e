/*
 * Checks that ImageLoader.loadObject decodes a local PNG file into an ImageView. A red 40×30
 * bitmap is written to the cache directory and loaded, and the view's drawable is polled, because
 * the image arrives only after background work and main-looper callbacks.
 */
package com.caldanor.core.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void localImageIsLoadedIntoTheView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView imageView = new ImageView(activity);
        activity.setContentView(imageView);

        ImageLoader.loadObject(activity, file, imageView);

        Drawable drawable = null;
        // Up to 200 rounds of idling the main looper and sleeping 20 ms, about 4 s of wall time,
        // until a drawable is set.
        for (int i = 0; i < 200 && drawable == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            drawable = imageView.getDrawable();
            Thread.sleep(20);
        }
        assertNotNull(drawable);
        // Only the aspect ratio is checked, 40/30 ≈ 1.33 within 0.02, since the loader may scale
        // the image.
        assertEquals(4f / 3, drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight(), 0.02f);
    }
}
