/*
 * Tests the health-record PIN screen, which opens a record entrance passed as JSON in its "bean"
 * extra. Each test first gives the user a PIN by requesting an SMS code and setting PIN 135792
 * with it. The first test has a wrong PIN refused and the right one open the record in the web
 * browser screen, with the relation and the stored authorisation token added to its link. The
 * second test shows the joining of parameters to a link without a query, and the direct opening of
 * an entrance while a PIN is held. The third test covers the disclaimer's two links, the call
 * button and the forgotten-PIN path through a new SMS code.
 */
package com.caldanor.lovehealthy.ui.activity;

import static com.caldanor.lovehealthy.ui.activity.AccountScreens.click;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.toast;
import static com.caldanor.lovehealthy.ui.activity.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.bean.AppEntranceBean;
import com.caldanor.lovehealthy.ui.fragment.SetHealthPwdFragment;
import com.caldanor.lovehealthy.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.util.AppNavigator;
import com.caldanor.lovehealthy.util.JsonUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Entering the health-record PIN to open a record, as the health-file tab opens it with the record's
 * entrance; forgetting it; the disclaimer's links and call button.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPasswordActivityTest extends AppTestBase {

    /**
     * An entrance whose link already has a query, so added parameters follow "&".
     */
    private static final String RECORD = "{\"tit\":\"就诊记录\",\"lnk\":{\"appCode\":\"jzjl\",\"title\":\"就诊记录\","
            + "\"forwardContent\":\"https://records.example/emr/#/visits?from=app\",\"linkType\":\"USER_ID\",\"showTitle\":true}}";

    /**
     * An entrance whose link has no query, so added parameters start with "?".
     */
    private static final String BIRTH = "{\"tit\":\"出生证明\",\"use\":true,\"lnk\":{\"type\":\"DYNAMIC\",\"appCode\":\"cszm\","
            + "\"title\":\"出生证明\",\"forwardContent\":\"https://h5.health-portal.example/birth/apply\",\"linkType\":\"H5\"}}";

    private static CheckPasswordActivity openWithPin(String phone) {
        return openWithPin(phone, RECORD);
    }

    /**
     * Signs in and sets the PIN directly through the API, so each test starts on the PIN screen
     * with a known PIN.
     */
    private static CheckPasswordActivity openWithPin(String phone, String entrance) {
        AppDriver.signIn(server, phone);
        PreferenceUtils.saveDefaultPreference("ownusermobile", phone);
        UserApi api = RetrofitManager.getInstance().create(RuntimeEnvironment.getApplication(), UserApi.class);
        // Requesting the SMS code first makes the server issue the code that the update call below
        // must carry.
        api.fetchBaseResult("api/v2/user/auth/code/sms").blockingFirst();
        api.postBooleanResult("api/v2/user/auth/code/update", RequestBody.create(MediaType.parse("application/json"),
                "{\"authCode\":\"135792\",\"mobileCode\":\"" + server.smsCode(phone) + "\"}")).blockingFirst();
        return AppDriver.launch(CheckPasswordActivity.class, new Intent().putExtra("bean", entrance));
    }

    @Test
    public void theRightPinOpensTheRecordWithItsAuthorisation() {
        CheckPasswordActivity check = openWithPin("13900000061");
        check.etPwd.setText("246801");
        click(check.tvSetPwd);
        AppDriver.waitUntil(() -> "口令验证失败，请重试".equals(toast()));
        // A rejected PIN clears the field.
        assertEquals("", check.etPwd.getText().toString());

        check.etPwd.setText("135792");
        click(check.tvSetPwd);
        AppDriver.waitUntil(check::isFinishing);
        Intent record = shadowOf(check).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), record.getComponent().getClassName());
        String token = (String) PreferenceUtils.getDefaultPreference("healthAuthenticationToken", "");
        // The relation ID is appended to the entrance's own query with "&".
        assertTrue(record.getStringExtra("url").startsWith("https://records.example/emr/#/visits?from=app&relationId="));
        // The link ends with the authorisation token that the check stored in preferences.
        assertTrue(record.getStringExtra("url").endsWith("&authCode=" + token));
    }

    @Test
    public void aLinkWithoutAQueryTakesItsParametersAfterAQuestionMark() throws InterruptedException {
        CheckPasswordActivity check = openWithPin("13900000062", BIRTH);
        check.etPwd.setText("135792");
        click(check.tvSetPwd);
        AppDriver.waitUntil(check::isFinishing);
        String checked = shadowOf(check).getNextStartedActivity().getStringExtra("url");
        assertTrue(checked.startsWith("https://h5.health-portal.example/birth/apply?relationId="));

        // the user has a PIN whose token is still valid, so the entrance opens its link at once
        PreferenceUtils.saveDefaultPreference("isHealthPwd", true);
        // A real-time pause before navigating.
        Thread.sleep(600);
        AppNavigator.navigateToEntrance(check, JsonUtil.fromJson(BIRTH, AppEntranceBean.class), false);
        Uri direct = Uri.parse(shadowOf(check).getNextStartedActivity().getStringExtra("url"));
        assertEquals("/birth/apply", direct.getPath());
        // Opened directly, the link keeps its path and carries relationType=SELF for the signed-in
        // user.
        assertEquals("SELF", direct.getQueryParameter("relationType"));
    }

    @Test
    public void aForgottenPinGoesToTheSmsCheckAndTheDisclaimerLinksAndCalls() {
        // The disclaimer text uses this configured value, so it is set before the screen is built.
        PreferenceUtils.saveConfig("recordReange", "16,3");
        CheckPasswordActivity check = openWithPin("13900000062");
        assertEquals("免责声明:  本应用展示的健康档案数据", check.title.getText().toString());
        Spanned text = (Spanned) check.content.getText();
        ClickableSpan[] links = text.getSpans(0, check.content.length(), ClickableSpan.class);
        // The disclaimer holds exactly two links, and the second spans the text "医院级平台".
        assertEquals(2, links.length);
        assertEquals("医院级平台", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        // Each link opens its own records page in the "url" extra.
        links[0].onClick(check.content);
        assertEquals("https://records.example/emr/#/dataDomain/county?from=app", shadowOf(check).getNextStartedActivity().getStringExtra("url"));
        links[1].onClick(check.content);
        assertEquals("https://records.example/emr/#/dataDomain/hospital?from=app", shadowOf(check).getNextStartedActivity().getStringExtra("url"));
        click(check.call);
        Intent dial = shadowOf(check).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());

        // Keeps the code from the PIN setup so the wait below can tell when a new code has been
        // sent.
        String used = server.smsCode("13900000062");
        click(check.tvResetPwd);
        VerifyCodeFragment verify = waitFor(check, VerifyCodeFragment.class);
        // Tapping reset sends a fresh code; waiting until it differs from the old one makes sure
        // the new one is typed.
        AppDriver.waitUntil(() -> !used.equals(server.smsCode("13900000062")));
        verify.inputVerifyCodeEt.setText(server.smsCode("13900000062"));
        // The correct new code leads to the page for setting a new PIN.
        waitFor(check, SetHealthPwdFragment.class);
    }
}
