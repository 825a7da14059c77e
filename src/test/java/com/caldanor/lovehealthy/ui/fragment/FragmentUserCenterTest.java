/*
 * Tests drive the main screen in Robolectric, switch to the user-center tab, and check what it
 * shows and which screen each row starts. Every test reaches the tab through openTab, reads labels
 * with text and taps rows with tapRow, which returns the next activity the application was asked
 * to start; assertOpens then compares that intent's target class. Sign-in state and mall counts
 * are set up through SignedInUser and the test server before the main screen is launched, so the
 * tab loads them when it is first shown. The last test also logs out from the settings screen and
 * resumes the main screen to check that the tab resets.
 */
package com.caldanor.lovehealthy.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.SignedInUser;
import com.caldanor.lovehealthy.ui.activity.AuthPassActivity;
import com.caldanor.lovehealthy.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.ui.activity.FeedBackActivity;
import com.caldanor.lovehealthy.ui.activity.MyFamilyActivity;
import com.caldanor.lovehealthy.ui.activity.SetActivity;
import com.caldanor.lovehealthy.ui.activity.ThirdAppAuthManagerActivity;
import com.caldanor.lovehealthy.ui.activity.WebBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import q.rorbin.badgeview.Badge;

/**
 * The "我的" tab as the main screen shows it: who is signed in, the counts, the badges and where
 * each row leads.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentUserCenterTest extends AppTestBase {

    /**
     * Taps the bottom-navigation item and lets the clock run 100 ms so the fragment transaction
     * completes. The tab is then found by type among the activity's fragments; if no tab is found,
     * the test fails instead of getting null.
     */
    private static FragmentUserCenter openTab(MainActivity main) {
        main.findViewById(R.id.navigation_center).performClick();
        AppDriver.advance(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentUserCenter) {
                return (FragmentUserCenter) f;
            }
        }
        throw new AssertionError("no user-center tab");
    }

    private static String text(FragmentUserCenter center, int id) {
        return center.get(TextView.class, id).getText().toString();
    }

    /** A tap on a row (the tab drops a second tap within half a second), and the screen it starts. */
    private static Intent tapRow(FragmentUserCenter center, int id) throws InterruptedException {
        // Sleeps 510 ms of real time, just past the half second, so that back-to-back tapRow calls
        // each count as a new tap instead of being dropped.
        Thread.sleep(510);
        center.get(View.class, id).performClick();
        AppDriver.advance(100);
        // Takes the intent that the tap started from the application's record of started
        // activities.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void signedOutTheTabAsksForLoginAndItsRowsOpenTheLogin() throws Exception {
        FragmentUserCenter center = openTab(AppDriver.launch(MainActivity.class, new Intent()));
        // A signed-out tab shows placeholders in the name and phone labels and hides the
        // verification row.
        assertEquals("未登录", text(center, R.id.tv_username));
        assertEquals("登录后体验更多服务", text(center, R.id.tv_phone));
        assertEquals(View.GONE, center.get(View.class, R.id.ll_auth).getVisibility());
        // Without a session, both the login row and the feedback row lead to the login screen
        // instead of their own pages.
        assertOpens(FacePhoneLoginActivity.class, tapRow(center, R.id.ll_login));
        assertOpens(FacePhoneLoginActivity.class, tapRow(center, R.id.tv_feed_back));
    }

    @Test
    public void aRealNameUserSeesNameMaskedPhoneAuthAndFamilyCount() throws Exception {
        SignedInUser.signIn(server, "13900000002", "张三", SignedInUser.idCard("37010219800101021"));
        SignedInUser.addMember("张小三", "21", SignedInUser.idCard("37010220150101003"));
        SignedInUser.addMember("张小花", "31", SignedInUser.idCard("37010220160101002"));
        FragmentUserCenter center = openTab(AppDriver.launch(MainActivity.class, new Intent()));
        // The family count arrives after the screen opens, so the test waits for it; the two
        // members added above give "2".
        AppDriver.waitUntil(() -> text(center, R.id.tv_count_family).equals("2"));
        // The name label is "用户" followed by the phone's last four digits, 0002 here. The phone is
        // masked down to its first three and last four digits, so 13900000002 becomes 139****0002.
        assertEquals("用户0002", text(center, R.id.tv_username));
        assertEquals("139****0002", text(center, R.id.tv_phone));
        assertEquals("已认证", text(center, R.id.tv_auth));
        assertOpens(MyFamilyActivity.class, tapRow(center, R.id.ll_myfamily));
        // For a verified user, the verification row opens the page for a passed check.
        assertOpens(AuthPassActivity.class, tapRow(center, R.id.ll_authentication));
    }

    @Test
    public void eachRowOpensItsPage() throws Exception {
        // The user is signed in with no name and no id card, which is enough for every row checked
        // here.
        SignedInUser.signIn(server, "13900000003", null, null);
        FragmentUserCenter center = openTab(AppDriver.launch(MainActivity.class, new Intent()));
        int[] orderRows = {R.id.tv_all_order, R.id.ll_pay, R.id.ll_service, R.id.ll_evaluate, R.id.ll_refund, R.id.ll_verifytask};
        for (int i = 0; i < orderRows.length; i++) {
            Intent page = tapRow(center, orderRows[i]);
            assertOpens(WebBrowserActivity.class, page);
            // Each order row opens the web browser on the order list, with selectedTab set to the
            // row's index in orderRows; the pay row, at index 1, gives selectedTab=1.
            assertTrue(page.getStringExtra("url").endsWith("order/list?from=ihealth&selectedTab=" + i));
        }
        // The coupon row also opens a browser page, this one on the coupon list.
        assertTrue(tapRow(center, R.id.ll_my_coupon).getStringExtra("url").contains("coupon/list"));
        assertOpens(ThirdAppAuthManagerActivity.class, tapRow(center, R.id.tv_third_app_auth));
        assertOpens(FeedBackActivity.class, tapRow(center, R.id.tv_feed_back));
        assertOpens(SetActivity.class, tapRow(center, R.id.tv_account_setting));
        tapRow(center, R.id.tv_share);
        // The share row starts no screen; it shows a dialog whose WeChat share option must be on
        // screen.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_sharewx).isShown());
        // Contact us uses ACTION_DIAL, which fills in the dialer with the number but does not
        // place a call.
        Intent dial = tapRow(center, R.id.tv_contact_us);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void orderBadgesShowTheMallsCountsAndHideOnLogout() throws Exception {
        SignedInUser.signIn(server, "13900000004", null, null);
        server.mallCount("13900000004", "waitPayCount", 2);
        server.mallCount("13900000004", "refundCount", 120);
        server.mallCount("13900000004", "itemCount", 1);
        server.mallCount("13900000004", "shopCount", 2);
        server.mallCount("13900000004", "couponCount", 4);
        // The main screen is built through its controller, not AppDriver.launch, so the test can
        // pause and resume it around the logout.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentUserCenter center = openTab(main.get());
        AppDriver.waitUntil(() -> center.getBadgeViews().size() == 5);
        assertEquals(2, center.getBadgeViews().get(0).getBadgeNumber());
        assertEquals(0, center.getBadgeViews().get(1).getBadgeNumber());
        // The last badge carries refundCount's 120 as the number itself.
        assertEquals(120, center.getBadgeViews().get(4).getBadgeNumber());
        assertEquals("3", text(center, R.id.tv_count_collect));
        // The coupon count label shows couponCount's 4.
        assertEquals("4", text(center, R.id.tv_count_coupon));

        // log out in the settings, then come back to the tab
        main.pause();
        // The settings intent comes from tapping the settings row, and AppDriver.launch starts
        // SetActivity from it so the logout runs in that screen.
        SetActivity settings = (SetActivity) AppDriver.launch(SetActivity.class, tapRow(center, R.id.tv_account_setting));
        // Just over half a second of real time passes before the exit tap, as in tapRow.
        Thread.sleep(510);
        settings.findViewById(R.id.tv_exit).performClick();
        // The exit tap opens a confirmation dialog fragment; its right button confirms, and the
        // test waits until the settings screen is finishing.
        AppDriver.advance(100);
        ((com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("CommonDialogFragment")).getView().findViewById(R.id.dialog_right_btn).performClick();
        AppDriver.waitUntil(settings::isFinishing);
        // Resuming the main screen makes the tab show the signed-out state again: the placeholder
        // name, every badge at 0 and a coupon count of "0".
        main.resume();
        AppDriver.advance(100);
        assertEquals("未登录", text(center, R.id.tv_username));
        for (Badge badge : center.getBadgeViews()) {
            assertEquals(0, badge.getBadgeNumber());
        }
        assertEquals("0", text(center, R.id.tv_count_coupon));
        // The screen was built by hand, so it is torn down by hand too.
        main.pause().stop().destroy();
    }
}
