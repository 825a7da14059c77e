/*
 * Drives the login screen under Robolectric against the fake server. Each test launches
 * FacePhoneLoginActivity, works its views and the fragments it swaps in, and checks toasts, stored
 * preferences and the next started screen. The screen starts in code mode; phonePwdOrCodeLoginTv
 * switches it to password mode, which shows pwdLayout and relabels the main button. Code flows
 * pass through VerifyCodeFragment, then SetPwdFragment for new or reset passwords, and
 * RealAuthFragment after registration or WeChat binding. A login that succeeds shows as the screen
 * finishing with the "isrealogin" preference true.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.click;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.shown;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.toast;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.fragment.RealAuthFragment;
import com.caldanor.lovehealthy.ui.fragment.SetPwdFragment;
import com.caldanor.lovehealthy.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.wxapi.WXEntryActivityTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The login screen as the user center's login row opens it: SMS-code login and registration,
 * password login, the login modes, input feedback and back.
 */
@RunWith(RobolectricTestRunner.class)
public class FacePhoneLoginActivityTest extends AppTestBase {

    /** Types the phone, agrees to the terms and asks for a code, as the user does. */
    private VerifyCodeFragment requestCode(FacePhoneLoginActivity login, String phone) {
        // The agreement box is checked first; without it the button only toasts, as the password
        // test shows. Returns once the code fragment is shown.
        login.loginPhoneEt.setText(phone);
        login.cbSel.setChecked(true);
        click(login.loginOrGetCodeLayout);
        return waitFor(login, VerifyCodeFragment.class);
    }

    @Test
    public void aNewNumberRegistersWithTheSmsCodeAPasswordAndMaySkipRealName() {
        FacePhoneLoginActivity login = AppDriver.launch(FacePhoneLoginActivity.class, new Intent());
        VerifyCodeFragment verify = requestCode(login, "13900000001");

        // Picks a code sure to differ from the one the server sent: "111111" when that code is
        // "000000", otherwise "000000".
        verify.inputVerifyCodeEt.setText("000000".equals(server.smsCode("13900000001")) ? "111111" : "000000");
        // Typing a full code submits it without a button; a wrong one toasts and leaves the code
        // page up.
        AppDriver.waitUntil(() -> "验证码错误".equals(toast()));
        assertEquals(verify, shown(login));

        verify.inputVerifyCodeEt.setText(server.smsCode("13900000001"));
        // The right code for an unknown number leads to setting a password; confirming registers,
        // stores the login flag and phone, and offers real-name verification.
        SetPwdFragment setPwd = waitFor(login, SetPwdFragment.class);
        setPwd.pwdEt.setText("Health2024");
        click(setPwd.confirmTv);
        RealAuthFragment realAuth = waitFor(login, RealAuthFragment.class);
        assertEquals(true, PreferenceUtils.getDefaultPreference("isrealogin", false));
        assertEquals("13900000001", PreferenceUtils.getDefaultPreference("userphone", ""));

        // Skipping real-name verification closes the login screen.
        click(realAuth.skipTv);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRegisteredNumberLogsInWithItsSmsCode() {
        // signIn registers the number; clearing the flag makes the test prove this login sets it
        // again.
        AppDriver.signIn(server, "13900000002");
        PreferenceUtils.saveDefaultPreference("isrealogin", false);
        FacePhoneLoginActivity login = AppDriver.launch(FacePhoneLoginActivity.class, new Intent());
        VerifyCodeFragment verify = requestCode(login, "13900000002");

        verify.inputVerifyCodeEt.setText(server.smsCode("13900000002"));
        AppDriver.waitUntil(login::isFinishing);
        assertEquals(true, PreferenceUtils.getDefaultPreference("isrealogin", false));
        // A registered number skips password setup and goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordLoginAfterTheModeToggleWithInputFeedbackAndTheLoadingGif() {
        AppDriver.signIn(server, "13900000003");
        PreferenceUtils.saveDefaultPreference("isrealogin", false);
        FacePhoneLoginActivity login = AppDriver.launch(FacePhoneLoginActivity.class, new Intent());
        click(login.phonePwdOrCodeLoginTv);
        assertEquals("登录", login.loginOrGetCodeTv.getText().toString());
        assertEquals(View.VISIBLE, login.pwdLayout.getVisibility());

        // Seven digits fail the format check, and the message appears once focus leaves the phone
        // field, so focus moves in and then away.
        login.loginPhoneEt.setText("1390000");
        login.loginPhoneEt.requestFocus();
        login.loginPwdEt.requestFocus();
        assertEquals(View.VISIBLE, login.validatePhoneMsg.getVisibility());
        assertEquals(login.getString(R.string.phone_format), login.validatePhoneMsg.getText().toString());
        // With the phone invalid the button stays disabled even with a password typed; an
        // eleven-digit number enables it.
        login.loginPwdEt.setText("Wrong2024");
        assertFalse(login.loginOrGetCodeLayout.isEnabled());
        login.loginPhoneEt.setText("13900000003");
        assertTrue(login.loginOrGetCodeLayout.isEnabled());
        click(login.loginOrGetCodeLayout);
        assertEquals(login.getString(R.string.not_agreed_user_agreement), toast());

        login.cbSel.setChecked(true);
        // Clicked directly so the loading gif can be checked at once, while it shows.
        login.loginOrGetCodeLayout.performClick();
        GifDrawable gif = (GifDrawable) login.loginLoadingGifIv.getDrawable();
        assertEquals(View.VISIBLE, login.loginLoadingGifIv.getVisibility());
        assertEquals(16, gif.getIntrinsicWidth());
        // The wrong password ends in a toast; the right one finishes the screen and sets the flag.
        AppDriver.waitUntil(() -> "账号或密码错误".equals(toast()));
        login.loginPwdEt.setText("Health2024");
        click(login.loginOrGetCodeLayout);
        AppDriver.waitUntil(login::isFinishing);
        assertEquals(true, PreferenceUtils.getDefaultPreference("isrealogin", false));
        // Closing every screen must recycle the gif the screen held.
        AppDriver.closeAll();
        assertTrue(gif.isRecycled());
    }

    @Test
    public void aPasswordLoginOfAnUnknownNumberOffersToRegisterBySmsCode() {
        FacePhoneLoginActivity login = AppDriver.launch(FacePhoneLoginActivity.class, new Intent());
        click(login.phonePwdOrCodeLoginTv);
        login.loginPhoneEt.setText("13900000006");
        login.loginPwdEt.setText("Health2024");
        login.cbSel.setChecked(true);
        click(login.loginOrGetCodeLayout);

        // A password login of a number the server doesn't know brings up a dialog; its right
        // button switches back to code mode, loginType 0.
        click(AccountScreens.dialogButton(login, R.id.dialog_right_btn));
        assertEquals(0, login.loginType);
        assertEquals("获取验证码", login.loginOrGetCodeTv.getText().toString());
        assertEquals(View.GONE, login.pwdLayout.getVisibility());
    }

    @Test
    public void backClosesTheCodePageFirstThenTheLoginScreen() {
        FacePhoneLoginActivity login = AppDriver.launch(FacePhoneLoginActivity.class, new Intent());
        requestCode(login, "13900000004");

        // The first back removes the code fragment after a short delay but keeps the screen; the
        // second finishes it.
        login.onBackPressed();
        AppDriver.advance(100);
        assertFalse(shown(login) instanceof VerifyCodeFragment);
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCodeAndTheScreenReopensForPasswordLogin() {
        AppDriver.signIn(server, "13900000005");
        FacePhoneLoginActivity login = AppDriver.launch(FacePhoneLoginActivity.class, new Intent());
        click(login.phonePwdOrCodeLoginTv);
        // The forgotten-password link works from password mode; codeByPhone fills the code step.
        click(login.findViewById(R.id.tv_forget_pw));
        AccountScreens.codeByPhone(login, server, "13900000005");
        SetPwdFragment setPwd = waitFor(login, SetPwdFragment.class);
        setPwd.pwdEt.setText("Renewed2024");
        click(setPwd.confirmTv);

        // After the reset the screen finishes and reopens itself with loginType 1, and the server
        // accepts the new password with result 0.
        AppDriver.waitUntil(login::isFinishing);
        assertEquals("密码设置成功", toast());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FacePhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("loginType", 0));
        assertEquals(0, AccountScreens.passwordLogin("13900000005", "Renewed2024"));
    }

    @Test
    public void anUnboundWeChatBindsAPhoneByCodeAndThenSignsIn() {
        // Installs a package under WeChat's package name so the app finds it and starts it for
        // login.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        FacePhoneLoginActivity login = AppDriver.launch(FacePhoneLoginActivity.class, new Intent());
        login.cbSel.setChecked(true);
        click(login.llWxlogin);
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());

        // answer feeds the screen a WeChat reply with this code; the unbound account must bind a
        // phone by code, after which the WeChat flag is stored too.
        WXEntryActivityTest.answer(BaseResp.ErrCode.ERR_OK, "wx-code-7");
        AccountScreens.codeByPhone(login, server, "13900000007");
        RealAuthFragment realAuth = waitFor(login, RealAuthFragment.class);
        assertEquals(true, PreferenceUtils.getDefaultPreference("isrealogin", false));
        assertEquals(true, PreferenceUtils.getDefaultPreference("userifwechat", false));
        click(realAuth.skipTv);
        AppDriver.closeAll();

        // With the flag cleared, the same WeChat code now signs in directly, since the account is
        // bound.
        PreferenceUtils.saveDefaultPreference("isrealogin", false);
        FacePhoneLoginActivity again = AppDriver.launch(FacePhoneLoginActivity.class, new Intent());
        WXEntryActivityTest.answer(BaseResp.ErrCode.ERR_OK, "wx-code-7");
        AppDriver.waitUntil(again::isFinishing);
        assertEquals(true, PreferenceUtils.getDefaultPreference("isrealogin", false));
    }

    @Test
    public void eachAgreementLinkOpensItsPage() {
        FacePhoneLoginActivity login = AppDriver.launch(FacePhoneLoginActivity.class, new Intent());
        // Links and pages are matched by index; each span click must start WebViewActivity with
        // its page in the url extra.
        TextView[] links = {login.userAgreementTv, login.tvUserPrivate, login.tvChildPrivate};
        String[] pages = {"https://portal.example/useragre/index.html", "https://portal.example/privpoli/index.html",
                "https://portal.example/static_file/childagree.html"};
        for (int i = 0; i < links.length; i++) {
            AccountScreens.clickSpan(links[i]);
            Intent page = shadowOf(login).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("url"));
        }
    }
}
