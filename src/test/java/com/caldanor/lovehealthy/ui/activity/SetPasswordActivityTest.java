/*
 * Sets the health-record PIN in three fragments, each awaited in turn: the SMS code for the own
 * phone, the PIN, then the PIN again. The test first notes the SMS code left from signing in, so
 * it can tell when the screen has asked for a new one and type that in. A weak PIN and a
 * mismatched repeat are each refused by toast, and a matching strong PIN finishes the screen and
 * sets the preference.
 */
package com.caldanor.lovehealthy.ui.activity;

import static com.caldanor.lovehealthy.ui.activity.AccountScreens.click;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.toast;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.ui.fragment.SetHealthPwdFragment;
import com.caldanor.lovehealthy.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.ui.fragment.VerifyPwdFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Setting the health-record PIN: the own phone's SMS code, the PIN (a weak one refused), the PIN
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest extends AppTestBase {

    @Test
    public void aStrongPinEnteredTwiceIsSetAfterTheSmsCheck() {
        AppDriver.signIn(server, "13900000051");
        PreferenceUtils.saveDefaultPreference("ownusermobile", "13900000051");
        // The code sent at sign-in, kept so a freshly sent one can be told apart from it.
        String loginCode = server.smsCode("13900000051");
        SetPasswordActivity set = AppDriver.launch(SetPasswordActivity.class, new Intent());
        VerifyCodeFragment verify = waitFor(set, VerifyCodeFragment.class);
        // The server's code for the number changes once the screen has asked for its own code.
        AppDriver.waitUntil(() -> !loginCode.equals(server.smsCode("13900000051")));
        // Entering the code is enough to move on; nothing is tapped.
        verify.inputVerifyCodeEt.setText(server.smsCode("13900000051"));

        SetHealthPwdFragment pin = waitFor(set, SetHealthPwdFragment.class);
        // Six ascending digits in a row are refused with a toast, and the set button stays
        // disabled.
        pin.etPwd.setText("123456");
        assertEquals("口令不允许为连续重复数字！", toast());
        assertFalse(pin.tvSetPwd.isEnabled());
        // Digits with no run of consecutive or repeated digits enable the button.
        pin.etPwd.setText("135792");
        assertTrue(pin.tvSetPwd.isEnabled());
        click(pin.tvSetPwd);

        VerifyPwdFragment again = waitFor(set, VerifyPwdFragment.class);
        // One digit off from the first entry gives the mismatch toast; the exact PIN then
        // completes it.
        again.etPwd.setText("135790");
        assertEquals("两次输入口令不一致！", toast());
        again.etPwd.setText("135792");
        click(again.tvSetPwd);
        AppDriver.waitUntil(set::isFinishing);
        assertEquals(true, PreferenceUtils.getDefaultPreference("isHealthPwd", false));
    }
}
