/*
 * Checks the account settings screen as a signed-in user: what it shows, where its rows lead, and
 * its clear-cache, log-out, WeChat-binding and face-login controls. Rows are tapped through a
 * helper that waits past the screen's half-second repeat guard and returns the activity started by
 * the tap, and confirmations go through a helper that presses the right button of the shared
 * dialog fragment. Each test signs in a distinct number first, and state is then read from
 * preferences, the server's answers, the IM and push clients and the started intents.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.SignedInUser;
import com.caldanor.lovehealthy.baiduface.FaceLivenessExpActivity;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;
import com.suke.widget.SwitchButton;
import com.tencent.imsdk.TIMManager;

import cn.jpush.android.api.JPushInterface;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The account settings: what they show, where each row leads, and the log-out, cache, WeChat and
 * face-login switches.
 */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest extends AppTestBase {

    private static String text(SetActivity set, int id) {
        return ((TextView) set.findViewById(id)).getText().toString();
    }

    /** A tap on a row (the screen drops a second tap within half a second), and the screen it starts. */
    private static Intent tapRow(SetActivity set, int id) throws InterruptedException {
        // Slightly over the half-second window, so this tap is never taken as a repeat of the
        // previous one.
        Thread.sleep(510);
        set.findViewById(id).performClick();
        AppDriver.advance(100);
        // Read from the application's shadow, so it returns whatever the tap started, or null if
        // it started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void confirm(SetActivity set) {
        ((CommonDialogFragment) set.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment"))
                .getView().findViewById(R.id.dialog_right_btn).performClick();
        AppDriver.advance(100);
    }

    @Test
    public void showsVersionAndMaskedPhoneAndEachRowOpensItsScreen() throws Exception {
        SignedInUser.signIn(server, "13900000040", null, null);
        SetActivity set = AppDriver.launch(SetActivity.class, new Intent());
        assertEquals(set.getPackageManager().getPackageInfo(set.getPackageName(), 0).versionName, text(set, R.id.tv_version_name));
        // The middle four digits of the signed-in number are masked.
        assertEquals("139****0040", text(set, R.id.tv_set_phone));
        assertEquals("未绑定", text(set, R.id.tv_wechat_state));

        Intent phone = tapRow(set, R.id.ll_set_phone);
        assertEquals(BindPhoneActivity.class.getName(), phone.getComponent().getClassName());
        // The phone row hands the current number on to the binding screen.
        assertEquals("13900000040", phone.getStringExtra("phone"));
        assertEquals(RetPasswordActivity.class.getName(), tapRow(set, R.id.ll_set_password).getComponent().getClassName());
        assertEquals(SetPasswordActivity.class.getName(), tapRow(set, R.id.ll_setsecurity_password).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tapRow(set, R.id.ll_about_us).getComponent().getClassName());
        assertEquals(CancellationAccountActivity.class.getName(), tapRow(set, R.id.ll_cancellation_account).getComponent().getClassName());
        assertTrue(tapRow(set, R.id.ll_server_protocol).getStringExtra("url").endsWith("listagre/index.html"));
        Intent addresses = tapRow(set, R.id.ll_address);
        assertEquals(WebBrowserActivity.class.getName(), addresses.getComponent().getClassName());
        assertTrue(addresses.getStringExtra("url").contains("address/list"));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        SignedInUser.signIn(server, "13900000041", null, null);
        // A 300 KiB file of zeros in the cache directory: 307200 bytes over 1048576 is about
        // 0.293, shown as 0.29MB.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html").toPath(), new byte[300 * 1024]);
        SetActivity set = AppDriver.launch(SetActivity.class, new Intent());
        assertEquals("0.29MB", text(set, R.id.cacheSize));
        tapRow(set, R.id.ll_set_clear);
        confirm(set);
        assertEquals("0.00MB", text(set, R.id.cacheSize));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingOutEndsTheSessionAndSignsOutOfImAndPush() throws Exception {
        SignedInUser.signIn(server, "13900000042", null, null);
        // The token is read before logging out so the server can be asked about it afterwards.
        String token = (String) PreferenceUtils.getDefaultPreference("h_token", "");
        // The IM login is awaited so that clearing it on log-out is actually seen.
        AppDriver.waitUntil(() -> TIMManager.getInstance().getLoginUser() != null);
        SetActivity set = AppDriver.launch(SetActivity.class, new Intent());
        tapRow(set, R.id.tv_exit);
        confirm(set);
        AppDriver.waitUntil(set::isFinishing);
        assertFalse((Boolean) PreferenceUtils.getDefaultPreference("isrealogin", false));
        assertEquals("", PreferenceUtils.getDefaultPreference("h_token", ""));
        assertNull(TIMManager.getInstance().getLoginUser());
        assertNull(JPushInterface.getAlias());
        // Refreshing the old token gets code -1, so the session ended at the server as well as on
        // the device.
        assertEquals(-1, SignedInUser.api().fetchLoginUrl("sso_login/api/v1/token/refresh/" + token).blockingFirst().getCode());
    }

    @Test
    public void weChatsAuthCodeBindsTheAccountAndTheRowThenLeadsToUnbinding() throws Exception {
        SignedInUser.signIn(server, "13900000043", null, null);
        // Registering a package under WeChat's package name makes the app appear installed, so the
        // bind row goes to the login request.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        SetActivity set = AppDriver.launch(SetActivity.class, new Intent());
        tapRow(set, R.id.ll_bind_wx);
        // WeChat answers the login request (WXEntryActivity posts its code as event 22)
        EventBus.getDefault().post(new EventMessage<>(22, "wx-code-43"));
        AppDriver.waitUntil(() -> text(set, R.id.tv_wechat_state).equals("已绑定"));
        assertTrue((Boolean) PreferenceUtils.getDefaultPreference("userifwechat", false));
        // Once bound, the same row leads to the unbinding screen instead.
        assertEquals(UnBindWechatActivity.class.getName(), tapRow(set, R.id.ll_bind_wx).getComponent().getClassName());
    }

    @Test
    public void theFaceLoginSwitchTurnsFaceLoginOffAtTheServerOrOpensTheFaceCheck() throws Exception {
        // Signing in with a real name and id card, then uploading a face image, marks the account
        // as a face user at the server.
        String userId = SignedInUser.signIn(server, "13900000044", "吴九", SignedInUser.idCard("37010219800101441"));
        SignedInUser.api().uploadAuthFile("user_service/api/v1/real/auth/face", userId, MultipartBody.Part.createFormData("file", "face.png",
                RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}))).blockingFirst();
        // Signing in again picks up the account's face state from the fresh login.
        SignedInUser.signIn(server, "13900000044", null, null);
        SetActivity set = AppDriver.launch(SetActivity.class, new Intent());
        SwitchButton faceSwitch = set.findViewById(R.id.sb_open_face);
        AppDriver.advance(1000);
        assertTrue(faceSwitch.isChecked());
        // The switch starts checked, and opening the screen starts no face check.
        assertNull("opening the settings opens no face check", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Turning the switch off asks for confirmation; once confirmed, the preference and the
        // server's login detail both read not a face user.
        AppDriver.tap(faceSwitch);
        AppDriver.advance(1000);
        confirm(set);
        AppDriver.waitUntil(() -> !(Boolean) PreferenceUtils.getDefaultPreference("ifFaceUser", true));
        assertFalse(SignedInUser.api().fetchLoginUrl("sso_login/api/v1/token/refresh/" + PreferenceUtils.getDefaultPreference("h_token", ""))
                .blockingFirst().getItem().getDetail().getIfFaceUser());

        // Turning it on again opens the face check instead of asking the server, with its resource
        // extra set to 1.
        AppDriver.tap(faceSwitch);
        AppDriver.advance(1000);
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("1", check.getStringExtra("resource"));
    }
}
