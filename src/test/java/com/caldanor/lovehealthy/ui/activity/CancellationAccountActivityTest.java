/*
 * Tests cancelling the account from the settings. Confirming is refused while the mall reports
 * unfinished orders. Once there are none, confirming leads to the SMS-code page, where a wrong
 * code is rejected and the right one cancels the account. After cancellation the app clears its
 * sign-in state, the server no longer accepts the account, and the success page's button returns
 * to the main screen.
 */
package com.caldanor.lovehealthy.ui.activity;

import static com.caldanor.lovehealthy.ui.activity.AccountScreens.click;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.toast;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.fragment.CancellationAccountSuccessFragment;
import com.caldanor.lovehealthy.ui.fragment.VerifyCodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Cancelling the account from the settings: the eligibility check (unfinished orders), the
 * confirmation, the SMS code, the cancel call, the local clean-up and the success page.
 */
@RunWith(RobolectricTestRunner.class)
public class CancellationAccountActivityTest extends AppTestBase {

    @Test
    public void theAccountIsCancelledWithItsSmsCodeAndTheAppForgetsIt() {
        AppDriver.signIn(server, "13900000071");
        PreferenceUtils.saveDefaultPreference("useraccount ", "13900000071");
        CancellationAccountActivity cancel = AppDriver.launch(CancellationAccountActivity.class, new Intent());
        // The account is shown with its middle four digits masked.
        assertEquals("139****0071", cancel.tvAccount.getText().toString());
        // Two orders awaiting receipt make the account ineligible, and the dialog states that
        // count.
        server.mallCount("13900000071", "waitReceiveCount", 2);
        click(cancel.tvConfirm);
        TextView pending = (TextView) AccountScreens.dialogButton(cancel, R.id.dialog_content);
        assertEquals("您还有2个未完成的订单，请处理完成后再申请注销账号。", pending.getText().toString());
        // The right button closes the refusal; the order count is cleared before trying again.
        click(AccountScreens.dialogButton(cancel, R.id.dialog_right_btn));
        server.mallCount("13900000071", "waitReceiveCount", 0);
        click(cancel.tvConfirm);
        // After the orders are cleared, the left button of the confirmation continues to the code
        // page, which sends a code.
        click(AccountScreens.dialogButton(cancel, R.id.dialog_left_btn));
        VerifyCodeFragment verify = waitFor(cancel, VerifyCodeFragment.class);
        AppDriver.waitUntil(() -> "验证码发送成功".equals(toast()));

        String code = server.smsCode("13900000071");
        // Types a six-digit code that cannot be the one sent: "111111" when the real code is
        // "000000", otherwise "000000".
        verify.inputVerifyCodeEt.setText("000000".equals(code) ? "111111" : "000000");
        AppDriver.waitUntil(() -> "验证码错误".equals(toast()));
        // Typing the full correct code submits it, with no separate tap, and leads to the success
        // page.
        verify.inputVerifyCodeEt.setText(code);
        CancellationAccountSuccessFragment done = waitFor(cancel, CancellationAccountSuccessFragment.class);
        // After cancellation the sign-in flag and the token are cleared locally.
        assertEquals(false, PreferenceUtils.getDefaultPreference("isrealogin", false));
        assertEquals("", PreferenceUtils.getDefaultPreference("h_token", ""));
        // Password login to the cancelled account now answers 103, not 0, so it no longer signs
        // in.
        assertEquals(103, AccountScreens.passwordLogin("13900000071", "Health2024"));

        click(done.requireView().findViewById(R.id.tv_back_home));
        assertEquals(MainActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
    }
}
