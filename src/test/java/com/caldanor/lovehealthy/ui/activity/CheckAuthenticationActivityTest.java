/*
 * Tests real-name authentication. The first test fills the form, has an ID number with a wrong
 * final character refused, then submits a valid one and checks the name, ID and birth date stored
 * afterwards. The second test authenticates, then opens the "passed" page, which shows the name
 * and a masked ID. That page dials the service line from a link and revokes the authentication
 * through a confirmation dialog.
 */
package com.caldanor.lovehealthy.ui.activity;

import static com.caldanor.lovehealthy.ui.activity.AccountScreens.click;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.toast;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.fragment.RealAuthFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Real-name authentication: the form (a bad ID number refused), and the "passed" page that shows
 * it masked and revokes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckAuthenticationActivityTest extends AppTestBase {

    @Test
    public void theFormRefusesABadIdNumberAndAuthenticatesAGoodOne() {
        AppDriver.signIn(server, "13900000041");
        CheckAuthenticationActivity check = AppDriver.launch(CheckAuthenticationActivity.class, new Intent());
        RealAuthFragment form = waitFor(check, RealAuthFragment.class);
        // Opened directly, not from sign-up, the form has no skip option.
        assertEquals(View.GONE, form.skipTv.getVisibility());
        form.realNameEt.setText("张三");
        // This number differs from the accepted one below only in its final check character.
        form.idCardEt.setText("370102199001011232");
        click(form.confirmAndSubmit);
        AppDriver.waitUntil(() -> "身份证号不合法".equals(toast()));
        // A refused number keeps the form open.
        assertFalse(check.isFinishing());

        form.idCardEt.setText("370102199001011231");
        click(form.confirmAndSubmit);
        AppDriver.waitUntil(check::isFinishing);
        assertEquals(true, PreferenceUtils.getDefaultPreference("isrealauth", false));
        assertEquals("张三", PreferenceUtils.getDefaultPreference("ownusername", ""));
        assertEquals("370102199001011231", PreferenceUtils.getDefaultPreference("ownusercardid", ""));
        // The birth date is taken from characters 7 to 14 of the ID number.
        assertEquals("19900101", PreferenceUtils.getDefaultPreference("userbirthday", ""));
    }

    @Test
    public void thePassedPageShowsTheIdMaskedAndRevokesIt() {
        AppDriver.signIn(server, "13900000042");
        CheckAuthenticationActivity check = AppDriver.launch(CheckAuthenticationActivity.class, new Intent());
        RealAuthFragment form = waitFor(check, RealAuthFragment.class);
        form.realNameEt.setText("李四");
        form.idCardEt.setText("11010519491231002X");
        click(form.confirmAndSubmit);
        AppDriver.waitUntil(check::isFinishing);

        AuthPassActivity passed = AppDriver.launch(AuthPassActivity.class, new Intent());
        assertEquals("李四", passed.tvRealName.getText().toString());
        // Keeps the first four and last three characters of the 18-character ID, with eleven stars
        // between them.
        assertEquals("1101***********02X", passed.tvIdCard.getText().toString());
        AccountScreens.clickSpan(passed.tvTel);
        assertEquals(Uri.parse("tel:400-000-0000"), shadowOf(passed).getNextStartedActivity().getData());
        AccountScreens.clickSpan(passed.tvRevokeRealAuth);
        // Revocation needs the dialog's left button, after which the screen finishes and the
        // stored authentication is reset.
        click(AccountScreens.dialogButton(passed, R.id.dialog_left_btn));
        AppDriver.waitUntil(passed::isFinishing);
        assertEquals(false, PreferenceUtils.getDefaultPreference("isrealauth", true));
        assertEquals("", PreferenceUtils.getDefaultPreference("ownusercardid", "x"));
    }
}
