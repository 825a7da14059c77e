/*
 * Tests changing the account's phone in two ways. The first goes from the bound-phone screen
 * through the get-code and verify-code pages. The second uses ChangePhoneActivity on its own,
 * which hands the new number back as its result. Both tests sign in and store the old number under
 * the preference keys the screens read. Both then check that the new number signs in by password.
 */
package com.caldanor.lovehealthy.ui.activity;

import static com.caldanor.lovehealthy.ui.activity.AccountScreens.click;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.toast;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.ui.fragment.GetCodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Changing the account's phone: from the settings' bound-phone screen, and on ChangePhoneActivity
 * started by its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest extends AppTestBase {

    /**
     * The screens take the current number from these two preference keys, so both are set next to
     * the sign-in.
     */
    private static void signIn(String phone) {
        AppDriver.signIn(server, phone);
        PreferenceUtils.saveDefaultPreference("userphone", phone);
        PreferenceUtils.saveDefaultPreference("ownusermobile", phone);
    }

    @Test
    public void theBoundPhoneShowsMaskedAndChangesToANewNumberByItsCode() {
        signIn("13900000031");
        BindPhoneActivity bind = AppDriver.launch(BindPhoneActivity.class, new Intent().putExtra("phone", "13900000031"));
        // The bound number is shown with its middle four digits masked.
        assertEquals("139****0031", bind.tv_bind_phone.getText().toString());
        click(bind.tv_change_phone);
        GetCodeFragment getCode = waitFor(bind, GetCodeFragment.class);
        getCode.phoneEt.setText("13900000031");
        click(getCode.getCodeLayout);
        // Asking for a code to the number already bound is refused with this toast, and the flow
        // stays on the get-code page.
        assertEquals("输入手机号与当前已绑定手机号相同，请重新输入", toast());

        AccountScreens.codeByPhone(bind, server, "13900000032");
        AppDriver.waitUntil(bind::isFinishing);
        // After the change, both preference keys hold the new number.
        assertEquals("13900000032", PreferenceUtils.getDefaultPreference("ownusermobile", ""));
        assertEquals("13900000032", PreferenceUtils.getDefaultPreference("userphone", ""));
        // The server now accepts the new number for password login, with answer code 0.
        assertEquals(0, AccountScreens.passwordLogin("13900000032", "Health2024"));
    }

    @Test
    public void changePhoneActivitySendsTheCodeToTheNewNumberAndReturnsIt() {
        signIn("13900000033");
        ChangePhoneActivity change = AppDriver.launch(ChangePhoneActivity.class, new Intent().putExtra("phone", "13900000033"));
        change.et_change_phone.setText("13900000034");
        click(change.tv_change_code);
        // Waits for the server to have issued a code to the new number before typing it.
        AppDriver.waitUntil(() -> server.smsCode("13900000034") != null);
        change.et_chenge_code.setText(server.smsCode("13900000034"));
        click(change.findViewById(com.caldanor.lovehealthy.R.id.tv_change_ok));

        AppDriver.waitUntil(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // The screen returns RESULT_OK and the new number in the "changephone" extra to whoever
        // started it.
        assertEquals("13900000034", shadowOf(change).getResultIntent().getStringExtra("changephone"));
        assertEquals(0, AccountScreens.passwordLogin("13900000034", "Health2024"));
    }
}
