/*
 * Exercises the core utility classes under Robolectric: result toasts, the default and config
 * preference files, a clickable keyword span, and the camera, gallery and crop intents. Setup
 * initialises ToastUtils, PreferenceUtils and CacheManager with the application, so each test can
 * call their static methods directly. Shadows read back the toasts shown and the intents an
 * activity started for a result.
 */
package com.caldanor.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.caldanor.core.R;
import com.caldanor.core.view.NoUnderlineSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    @Before
    public void init() {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        PreferenceUtils.init(RuntimeEnvironment.getApplication());
        CacheManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void resultToastShowsTextAndReplacesThePreviousOne() {
        ToastUtils.showResultToast("保存成功", true);
        Toast first = ShadowToast.getLatestToast();
        // A null text with false must still show a toast, with its text becoming "", and must
        // cancel the toast shown before it.
        ToastUtils.showResultToast(null, false);

        assertTrue(shadowOf(first).isCancelled());
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("", ((TextView) view.findViewById(R.id.toast_text)).getText().toString());
        // The first toast keeps its own text after the second is shown, so the two toasts do not
        // share one view.
        assertEquals("保存成功", ((TextView) first.getView().findViewById(R.id.toast_text)).getText().toString());
    }

    @Test
    public void preferencesKeepTypesAndTheTwoFilesApart() {
        PreferenceUtils.saveDefaultPreference("age", 30);
        PreferenceUtils.saveDefaultPreference("vip", true);
        PreferenceUtils.saveConfig("cityName", "济南");

        // The stored int comes back as an Integer equal to 30 when the default is an int, so the
        // type follows what was saved.
        assertEquals(30, PreferenceUtils.getDefaultPreference("age", 0));
        assertEquals(true, PreferenceUtils.getDefaultPreference("vip", false));
        // Clearing the default file removes "age" but leaves "cityName", which shows the config
        // values are kept in a separate file.
        PreferenceUtils.clearDefaultPreferences();
        assertEquals(0, PreferenceUtils.getDefaultPreference("age", 0));
        assertEquals("济南", PreferenceUtils.getConfig("cityName", ""));
    }

    @Test
    public void spanMakesOnlyTheKeywordClickableWithoutUnderline() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextView textView = new TextView(activity);
        final boolean[] clicked = {false};
        // The keyword starts after the four characters before it and is six characters long, so
        // the span must cover 4 to 10.
        SpanUtils.setSpanOnSubstring(textView, "我已阅读《用户协议》", "《用户协议》", new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicked[0] = true;
            }
        }, Color.BLUE);

        Spanned text = (Spanned) textView.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(4, text.getSpanStart(spans[0]));
        assertEquals(10, text.getSpanEnd(spans[0]));
        // Exactly one NoUnderlineSpan is added next to the click span, which is how the keyword
        // loses its underline.
        assertEquals(1, text.getSpans(0, text.length(), NoUnderlineSpan.class).length);
        // Calling the span found in the text must reach the caller's onClick, so the caller's
        // handler is what runs.
        spans[0].onClick(textView);
        assertTrue(clicked[0]);
    }

    @Test
    public void cameraGalleryAndCropIntents() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // openCamera returns true when it starts the capture, and the request code passed in (5)
        // comes back unchanged.
        assertTrue(MediaUtils.openCamera(activity, 5));
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(5, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes to camera.png under the FileProvider's external_cache root, not into the
        // returned intent.
        assertEquals("content://com.caldanor.lovehealthy.fileprovider/external_cache/camera.png", output.toString());
        // getCameraImageUri rebuilds the same Uri, so result handling can find the photo after the
        // camera returns.
        assertEquals(output, MediaUtils.getCameraImageUri(activity));

        MediaUtils.openGallery(activity, 6);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());

        // The camera's output Uri is passed on as the crop intent's data; 300 arrives as outputX,
        // and return-data is false, so the crop result is not carried back in the intent.
        MediaUtils.cropImage(activity, output, 1, 1, 300, 300, 7);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(output, crop.intent.getData());
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));
        assertFalse(crop.intent.getBooleanExtra("return-data", true));
    }
}
