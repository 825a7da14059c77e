/*
 * Drives the login-password reset from the settings as a signed-in user, using the shared
 * account-screen helpers to click, read toasts and wait for each step's fragment. The code step
 * comes first and rejects a malformed number under the field and a number other than the signed-in
 * one by toast. The password step then rejects a one-class password under its field. A valid
 * password finishes the screen, starts the home screen, and is checked by logging in with it.
 */
package com.caldanor.lovehealthy.ui.activity;

import static com.caldanor.lovehealthy.ui.activity.AccountScreens.click;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.toast;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.fragment.GetCodeFragment;
import com.caldanor.lovehealthy.ui.fragment.SetPwdFragment;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Resetting the login password from the settings: only the signed-in user's own number gets a code;
 * a malformed number or password is named under its field.
 */
@RunWith(RobolectricTestRunner.class)
public class RetPasswordActivityTest extends AppTestBase {

    @Test
    public void theOwnNumberGetsACodeAndTheNewPasswordLeadsHome() {
        AppDriver.signIn(server, "13900000011");
        // The signed-in number is stored under this key before the screen starts, so the mismatch
        // check below runs with it in place.
        PreferenceUtils.saveDefaultPreference("ownusermobile", "13900000011");
        RetPasswordActivity reset = AppDriver.launch(RetPasswordActivity.class, new Intent());
        GetCodeFragment getCode = waitFor(reset, GetCodeFragment.class);
        // Seven digits, short of a full mobile number, so the format message is expected.
        getCode.phoneEt.setText("1390000");
        // Focusing and then unfocusing the field is what brings up the format message; setting the
        // text alone is not relied on.
        getCode.phoneEt.requestFocus();
        getCode.phoneEt.clearFocus();
        assertEquals(View.VISIBLE, getCode.phoneErrorMsg.getVisibility());
        assertEquals(reset.getString(R.string.phone_format), getCode.phoneErrorMsg.getText().toString());
        // A well-formed number that differs from the signed-in one: tapping for a code gives the
        // mismatch toast instead of moving on.
        getCode.phoneEt.setText("13900000012");
        click(getCode.getCodeLayout);
        assertEquals("输入手机号与当前登录账号不匹配，请重新输入", toast());

        // With the signed-in number the code step is completed through the shared helper, after
        // which the password fragment is awaited.
        AccountScreens.codeByPhone(reset, server, "13900000011");
        SetPwdFragment setPwd = waitFor(reset, SetPwdFragment.class);
        assertEquals("6-18位，不能只由数字、小写字母、大写字母或特殊字符中的一种组成", ((TextInputLayout) reset.findViewById(R.id.til_pwd)).getHint().toString());
        // Digits only, so the password is made of a single character class and the rule shown in
        // the hint refuses it on focus loss.
        setPwd.pwdEt.setText("123456");
        setPwd.pwdEt.requestFocus();
        setPwd.pwdEt.clearFocus();
        assertEquals(View.VISIBLE, setPwd.pwdFormatErrorMsgTv.getVisibility());
        assertEquals("密码为6-18位，不能只由数字、小写字母、大写字母或特殊字符中的一种组成", setPwd.pwdFormatErrorMsgTv.getText().toString());
        // Mixes upper case, lower case and digits and has 11 characters, inside the 6 to 18 range,
        // so it passes.
        setPwd.pwdEt.setText("Changed2024");
        click(setPwd.confirmTv);

        // The next started activity is only read once the reset screen is finishing, so the home
        // screen start has already been recorded.
        AppDriver.waitUntil(reset::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // A login with the new password must return 0, showing the server holds the changed
        // password.
        assertEquals(0, AccountScreens.passwordLogin("13900000011", "Changed2024"));
    }
}
