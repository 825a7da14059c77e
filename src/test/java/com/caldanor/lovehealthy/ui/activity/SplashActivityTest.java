/*
 * Drives SplashActivity under Robolectric with the AppDriver helpers. launch builds the screen
 * from an empty Intent. runSplash advances the clock in half-second steps until a next activity
 * starts or the consent dialog shows. consent finds that dialog by its fragment tag. Within one
 * test, preferences carry over: agreeing stores the protocol version, so a second launch in the
 * same test goes on with no consent. The countdown tests save guide_page_version as 2 before
 * launching.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.fragment.WelcomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the splash with its picture, countdown and skip, and on a first launch the consent
 * and the welcome guide before the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    private static SplashActivity launch() {
        return AppDriver.launch(SplashActivity.class, new Intent());
    }

    /**
     * Lets the splash run (picture, countdown) until it opens the next screen or shows the
     * consent; returns the next screen, or null when the consent shows.
     */
    private static Activity runSplash(SplashActivity splash) {
        // At most 30 rounds with 500 ms between them, so the splash gets 14.5 s of clock before
        // the AssertionError.
        for (int i = 0; i < 30; i++) {
            // The condition is already true, so this wait cannot time out; it only gives
            // AppDriver's waiting step a turn before each check.
            AppDriver.waitUntil(() -> true);
            Activity next = AppDriver.startNext();
            // A started activity is returned as is, while a showing consent returns null, which
            // callers read as "the consent appeared".
            if (next != null || consent(splash) != null) {
                return next;
            }
            AppDriver.advance(500);
        }
        throw new AssertionError("the splash stayed");
    }

    private static DialogFragment consent(SplashActivity splash) {
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("FirstDialogFragment");
        // Null covers three cases: no fragment, a fragment whose dialog is null, and a dialog that
        // is not showing. A dismissed consent therefore counts as absent.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    @Test
    public void firstLaunchAsksConsentThenWelcomesThenMain_secondLaunchGoesStraightOn() {
        SplashActivity splash = launch();
        // On the first launch, null means the consent showed instead of a screen starting.
        assertNull(runSplash(splash));

        consent(splash).getDialog().findViewById(R.id.tv_agree).performClick();
        // 100 ms lets the work posted by the agree click run before the saved protocol and the
        // welcome fragment are read.
        AppDriver.advance(100);
        assertEquals("1.0.0", PreferenceUtils.getConfig("currentProtocol", ""));
        WelcomeFragment welcome = (WelcomeFragment) splash.getSupportFragmentManager().findFragmentById(R.id.container);
        // The guide pager is taken as the first child of the welcome fragment's root view.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) welcome.getView()).getChildAt(0);
        AppDriver.tap(pages);
        assertNull("only the last guide page leads on", AppDriver.startNext());
        // Jumps without animation to the last index (count − 1); a tap there starts MainActivity
        // and finishes the splash.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        AppDriver.tap(pages);
        assertTrue(AppDriver.startNext() instanceof MainActivity);
        assertTrue(splash.isFinishing());

        // The second launch in the same test finds the stored protocol, so the splash leads
        // straight to MainActivity with no consent.
        SplashActivity again = launch();
        assertTrue(runSplash(again) instanceof MainActivity);
        assertNull(consent(again));
    }

    @Test
    public void splashShowsTheServersPictureCountsDownAndSkips() {
        PreferenceUtils.saveConfig("guide_page_version", 2);
        SplashActivity splash = launch();
        // Waits for both the loaded picture and the visible skip control, then checks the server
        // log for the picture request.
        AppDriver.waitUntil(() -> splash.adImage.getDrawable() != null && splash.llSkip.getVisibility() == View.VISIBLE);
        assertTrue(String.join("\n", server.log()).contains("GET /files/splash"));
        // The label is read as whole seconds after removing "s". Either 3 or 4 is accepted; one
        // second later it must read one less, for example "4s" then "3s", with no screen started
        // yet.
        int seconds = Integer.parseInt(splash.tvTime.getText().toString().replace("s", ""));
        assertTrue(seconds == 3 || seconds == 4);
        AppDriver.advance(1000);
        assertEquals((seconds - 1) + "s", splash.tvTime.getText().toString());
        assertNull(AppDriver.startNext());

        // Skipping ends the countdown early and starts MainActivity.
        splash.llSkip.performClick();
        assertTrue(AppDriver.startNext() instanceof MainActivity);
    }

    @Test
    public void launchWithAFamilyMemberActiveSwitchesBackToTheOwnCardId() {
        // The active userid and usercardid belong to another account before launch. Launching must
        // copy the own id and own card id back into them.
        PreferenceUtils.saveDefaultPreference("ownuserid", "10001");
        PreferenceUtils.saveDefaultPreference("ownusercardid", "110101199001011234");
        PreferenceUtils.saveDefaultPreference("userid", "20002");
        PreferenceUtils.saveDefaultPreference("usercardid", "110101201501015678");
        launch();
        assertEquals("10001 110101199001011234", PreferenceUtils.getDefaultPreference("userid", "") + " "
                + PreferenceUtils.getDefaultPreference("usercardid", ""));
    }

    @Test
    public void splashMovesOnWhenTheCountdownEnds() {
        PreferenceUtils.saveConfig("guide_page_version", 2);
        SplashActivity splash = launch();
        AppDriver.waitUntil(() -> splash.jumpStarted);
        // The clock counts from jumpStarted: 3000 ms starts nothing, but a further 1500 ms (4.5 s
        // in all) must have started a next screen.
        AppDriver.advance(3000);
        assertNull(AppDriver.startNext());
        AppDriver.advance(1500);
        assertNotNull(AppDriver.startNext());
    }
}
