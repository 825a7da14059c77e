/*
 * Launches MainActivity against the test server and checks the dialog fragments it shows at start.
 * The agreement dialog, tagged FirstDialogFragment, appears when the server's published version
 * differs from the "currentProtocol" saved in config, and agreeing saves the new version. The
 * promotion dialog opens WebBrowserActivity with its link and has its taps and closes counted at
 * the server. Two tests recreate the activity and act on the dialog the fragment manager restored,
 * checking that it still works.
 */
package com.caldanor.lovehealthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.ui.dialogfragment.ActivityShowDialogFragment;
import com.caldanor.lovehealthy.ui.dialogfragment.ProtocolChangeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the main screen shows over its tabs at start: the user agreement again when the maker has
 * changed it, and the promotion the server runs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDialogsTest extends AppTestBase {

    /**
     * findFragmentByTag gives null while no fragment with that tag is added, which the waits and
     * the absence check rely on.
     */
    private static DialogFragment shown(MainActivity main, String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The dialog the system restored, beneath the one the new screen fetches and shows again. */
    private static DialogFragment restored(MainActivity main, Class<?> type) {
        // findFirst takes the first match in getFragments order; get throws when no fragment of
        // that type is present.
        return (DialogFragment) main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    @Test
    public void aChangedAgreementIsAskedForAgainAndAgreeingKeepsIt() {
        PreferenceUtils.saveConfig("currentProtocol", "1.0.0");
        server.publishProtocol("1.0.0");
        // Counting log lines before launch means only requests made by this screen can end the
        // wait below.
        int requests = server.log().size();
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.waitUntil(() -> server.log().subList(requests, server.log().size()).stream().anyMatch(line -> line.contains("version/current")));
        // Half a second more gives a dialog time to appear; with equal versions none should.
        AppDriver.advance(500);
        assertNull(shown(main, "FirstDialogFragment"));
        // The first screen is closed so the second launch is the only one reacting to the new
        // version.
        AppDriver.closeAll();

        // 2.0.0 differs from the saved 1.0.0, so this launch must show the dialog, and agreeing
        // must save 2.0.0.
        server.publishProtocol("2.0.0");
        MainActivity again = AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.waitUntil(() -> shown(again, "FirstDialogFragment") != null);
        AppDriver.tap(shown(again, "FirstDialogFragment").getDialog().findViewById(R.id.tv_agree));
        assertEquals("2.0.0", PreferenceUtils.getConfig("currentProtocol", ""));
    }

    @Test
    public void agreeingInTheAgreementRecreatedByTheSystemKeepsIt() {
        PreferenceUtils.saveConfig("currentProtocol", "1.0.0");
        server.publishProtocol("2.0.0");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.waitUntil(() -> shown(main, "FirstDialogFragment") != null);
        // The tap goes to the restored dialog, not to one the new screen fetches, so the restored
        // fragment must still save the version.
        MainActivity turned = AppDriver.recreate(main);
        DialogFragment restored = restored(turned, ProtocolChangeFragment.class);
        AppDriver.tap(restored.getDialog().findViewById(R.id.tv_agree));
        assertEquals("2.0.0", PreferenceUtils.getConfig("currentProtocol", ""));
    }

    @Test
    public void thePromotionShowsItsPageWhenTappedAndEachTapAndCloseIsCounted() {
        server.publishActivity("act1", "健康体检季", "https://h5.health-portal.example/img/act1.png", "https://h5.health-portal.example/act1.html");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.waitUntil(() -> shown(main, "ActivityShowDialogFragment") != null);
        DialogFragment promotion = shown(main, "ActivityShowDialogFragment");
        // Tapping the background must start WebBrowserActivity with the published page as its
        // "url" extra.
        AppDriver.tap(promotion.getDialog().findViewById(R.id.rl_bg_activity));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.health-portal.example/act1.html", page.getStringExtra("url"));
        // The click is counted at the server asynchronously, so the test waits for a count of
        // exactly 1.
        AppDriver.waitUntil(() -> server.statistics("act1", "CLICK") == 1);
        AppDriver.tap(promotion.getDialog().findViewById(R.id.dialog_cancel_btn));
        // Cancel must both count one close and remove the dialog from the fragment manager.
        AppDriver.waitUntil(() -> server.statistics("act1", "CLOSE") == 1 && shown(main, "ActivityShowDialogFragment") == null);
    }

    @Test
    public void thePromotionRecreatedByTheSystemStillOpensItsPage() {
        server.publishActivity("act1", "健康体检季", "https://h5.health-portal.example/img/act1.png", "https://h5.health-portal.example/act1.html");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.waitUntil(() -> shown(main, "ActivityShowDialogFragment") != null);
        MainActivity turned = AppDriver.recreate(main);
        DialogFragment restored = restored(turned, ActivityShowDialogFragment.class);
        AppDriver.tap(restored.getDialog().findViewById(R.id.rl_bg_activity));
        // The restored promotion still knows its link after recreation and opens the same page.
        assertEquals("https://h5.health-portal.example/act1.html", shadowOf(turned).getNextStartedActivity().getStringExtra("url"));
    }
}
