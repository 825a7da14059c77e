/*
 * Drives the About screen against the test server through three visits. The first visit shows the
 * installed version, the website and phone links, and no update offer while the server's current
 * release matches. The second visit follows publication of a newer release: the offer is shown,
 * put off, asked for again from the button and accepted. Accepting downloads the package to
 * external storage and starts its install. The third visit rebuilds the screen while the offer is
 * up and checks that exactly one offer survives. The private helpers read a text view, look up the
 * offer dialog by its fragment tag, and tap the first link in a text.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.dialogfragment.VersionUpdateDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * About: the installed version, the update check against the server's release, the download of
 * its package, and the website and phone links.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends AppTestBase {

    /**
     * Returns the view's current text as a plain string, so spans or styling do not affect
     * comparisons.
     */
    private static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    /**
     * Returns null whenever no update offer has been added under this tag, which the up-to-date
     * case relies on.
     */
    private static VersionUpdateDialogFragment updateDialog(AboutActivity about) {
        return (VersionUpdateDialogFragment) about.getSupportFragmentManager().findFragmentByTag("VersionUpdateDialogFragment");
    }

    /**
     * Fires only the first clickable span, then pops the next activity the application started;
     * each call consumes that intent, so the website and phone taps each see their own.
     */
    private static Intent tapLink(AboutActivity about, int id) {
        TextView view = about.findViewById(id);
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[0].onClick(view);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theInstalledVersionIsShownWithItsLinksAndNeedsNoUpdateWhileItIsTheServersCurrentOne() throws Exception {
        AboutActivity about = AppDriver.launch(AboutActivity.class, new Intent());
        // The version text and button state are only settled once the screen has asked the server
        // for its current release.
        AppDriver.waitUntil(() -> server.log().toString().contains("version/current"));
        // Lets the main thread apply the server's answer before the views are read.
        AppDriver.advance(100);
        assertEquals("1.0", text(about, R.id.tv_version_info));
        // While the installed release is the server's current one, the update button says so and
        // is disabled, and no dialog is added.
        assertEquals("最新版本，无需更新", text(about, R.id.tv_version_update));
        assertFalse(about.findViewById(R.id.tv_version_update).isEnabled());
        assertEquals(null, updateDialog(about));

        // The website link starts an activity that carries its address in the "url" extra, not in
        // the intent's data.
        assertEquals("https://app.example", tapLink(about, R.id.tv_official_website).getStringExtra("url"));
        Intent dial = tapLink(about, R.id.tv_service_tel);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // the maker publishes a newer release: the next visit offers it, and it is downloaded and installed
        AppDriver.closeAll();
        // These bytes are served as the release package and later compared byte for byte with the
        // saved file.
        byte[] apk = "PK-release-1.1".getBytes();
        server.publishVersion(2, "1.1", "修复了已知问题", apk);
        // Granting storage write access up front lets the download write its file without a
        // permission prompt interrupting the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutActivity later = AppDriver.launch(AboutActivity.class, new Intent());
        AppDriver.waitUntil(() -> updateDialog(later) != null);
        // The dialog's body is the release note that was passed to publishVersion.
        assertEquals("修复了已知问题", ((TextView) updateDialog(later).getView().findViewById(R.id.dialog_content)).getText().toString());
        assertEquals("版本更新", text(later, R.id.tv_version_update));

        // put off, then asked again from the button
        updateDialog(later).getView().findViewById(R.id.dialog_cancel_btn).performClick();
        // Lets the dismissal finish before the button is tapped, so the button opens a fresh offer
        // instead of meeting the closing one.
        AppDriver.advance(100);
        later.findViewById(R.id.tv_version_update).performClick();
        AppDriver.advance(100);
        updateDialog(later).getView().findViewById(R.id.dialog_confirm_btn).performClick();

        // Confirming the download ends with the screen finishing, so waiting on that means the
        // install intent has already been started.
        AppDriver.waitUntil(later::isFinishing);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is expected under external storage, in a folder named after the app's
        // package, as iHealth.apk.
        File saved = new File(Environment.getExternalStorageDirectory(), later.getPackageName() + "/iHealth.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertTrue(install.getData().toString().endsWith("iHealth.apk"));

        // the phone turned while the offer is up: the screen is built again and still offers it
        AppDriver.closeAll();
        AboutActivity offering = AppDriver.launch(AboutActivity.class, new Intent());
        AppDriver.waitUntil(() -> updateDialog(offering) != null);
        // Recreation stands for a rotation: the old instance is destroyed and a new one is built
        // from its saved state.
        AboutActivity turned = AppDriver.recreate(offering);
        AppDriver.waitUntil(() -> updateDialog(turned) != null);
        assertEquals("版本更新", text(turned, R.id.tv_version_update));
        AppDriver.advance(100);
        // The restored dialog and the new screen's own version check must still leave a single
        // offer fragment.
        assertEquals("the offer once, with its text", 1, turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VersionUpdateDialogFragment).count());
        // The restored dialog keeps its title, read through its Dialog rather than its fragment
        // view.
        assertEquals("新版本特性", ((TextView) updateDialog(turned).getDialog().findViewById(R.id.dialog_title)).getText().toString());
    }
}
