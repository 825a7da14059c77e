/*
 * Opens pages through WebPage, whose view lives in the web activity, and calls bridge handlers by
 * name. ask returns a handler's answer string, call fires a handler without reading an answer, and
 * lastMessage gives the last bridge message. Screens a handler starts are taken from the
 * activity's shadow by next, which also asserts the target class. The events field collects
 * EventBus codes while the test instance is registered. RetrofitManager's global domain is swapped
 * briefly to make one request fail.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.baiduface.FaceLivenessExpActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMTextElem;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The JS-bridge handlers of the web container: a page opened the way the app opens one (from the main
 * screen) calls each handler over the bridge and reads the answer, or sees the screen it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeHandlersTest extends AppTestBase {
    /**
     * Filled by onEvent only between register and unregister in one test; JUnit builds a new
     * instance, and so a new list, for each test.
     */
    private final List<Integer> events = new ArrayList<>();

    private static Intent next(WebPage page, Class<? extends Activity> screen) {
        // Takes the next started intent off the shadow's queue, so each call consumes one;
        // successive calls see screens in start order.
        Intent intent = shadowOf((Activity) page.view.getContext()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        // Only the event code is kept; the payload is dropped.
        events.add(event.getCode());
    }

    @Test
    public void pageReadsTheSignedInUserAndTheApp() throws Exception {
        String userId = AppDriver.signIn(server, "13800000101");
        // userphone is stored by hand so getUser can return it as mobile.
        PreferenceUtils.saveDefaultPreference("userphone", "13800000101");
        // The stored h_token must come back both as getUser's ticket and as getToken's token.
        String token = PreferenceUtils.getDefaultPreference("h_token", "").toString();
        WebPage page = WebPage.open("https://h5.health-portal.example/service.html");

        JSONObject user = new JSONObject(page.ask("getUser", ""));
        assertEquals(userId + " " + token + " 13800000101", user.getString("userId") + " " + user.getString("ticket")
                + " " + user.getString("mobile"));
        JSONObject detail = new JSONObject(page.ask("getUserDetail", ""));
        assertEquals(userId + " SELF", detail.getString("userId") + " " + detail.getString("relationType"));
        // For the user's own entry, ownerUserId is JSON null.
        assertTrue(detail.isNull("ownerUserId"));
        assertEquals(token, new JSONObject(page.ask("getToken", "")).getString("token"));
        assertEquals("TNA_APP", new JSONObject(page.ask("getAppId", "")).getString("APPID"));
        assertTrue(new JSONObject(page.ask("isHealthApp", "")).getBoolean("isHealth"));
        assertTrue(new JSONObject(page.ask("getAppVersion", "")).getJSONObject("data").getString("version").matches("\\d.*"));
        assertEquals("Android", new JSONObject(page.ask("getDeviceInfo", "")).getString("platform"));
        assertEquals("370100", new JSONObject(page.ask("getLongitudeAndLatitude", "")).getString("addressCode"));
        assertTrue(new JSONObject(page.ask("getLoginStatus", "")).getJSONObject("data").getBoolean("loginStatic"));
        assertFalse(new JSONObject(page.ask("getAuthStatus", "")).getJSONObject("data").getBoolean("AuthStatic"));
        // The code is issued by the server; its log line ties that code to app his-sdph and this
        // account.
        String code = new JSONObject(page.ask("getThredCode", "{\"appCode\":\"his-sdph\"}")).getString("code");
        assertTrue(String.join("\n", server.log()).contains("code " + code + " for app his-sdph and account " + userId));
    }

    @Test
    public void offlineTheThirdAppCodeIsAnsweredEmpty() throws Exception {
        AppDriver.signIn(server, "13800000106");
        WebPage page = WebPage.open("https://h5.health-portal.example/service.html");
        String url = RetrofitManager.getInstance().getGlobalDomainUrl().toString();
        // Nothing listens on port 1 of loopback, so the code request fails. The old domain is
        // restored before asserting, so later calls reach the server even if the assertion fails.
        RetrofitManager.getInstance().setGlobalDomain("http://127.0.0.1:1/");
        String answer = page.ask("getThredCode", "{\"appCode\":\"his-sdph\"}");
        RetrofitManager.getInstance().setGlobalDomain(url);
        // A failed request still gets an answer, with code as an empty string.
        assertEquals("", new JSONObject(answer).getString("code"));
    }

    @Test
    public void bindListIsTheRealNameUsersFamilyFromTheServer() throws Exception {
        String userId = AppDriver.signIn(server, "13800000102");
        WebPage page = WebPage.open("https://h5.health-portal.example/family.html");
        page.call("getBindList", "");
        // Before the real-name step the handler sends no answer, so the last message has no
        // responseId and optString gives "".
        assertEquals("no answer before the real-name check", "", page.lastMessage().optString("responseId"));

        // Real-name authentication is done on the server first, then the local isrealauth flag is
        // set, so the next getBindList call is answered.
        RetrofitManager.getInstance().create(RuntimeEnvironment.getApplication(), UserApi.class).postAuthentication(
                "user_service/api/v1/real/auth/user", RequestBody.create(MediaType.parse("application/json"),
                        "{\"realName\":\"李四\",\"idCard\":\"370102198506151235\"}")).blockingFirst();
        PreferenceUtils.saveDefaultPreference("isrealauth", true);
        // The first item is the user's own entry, with relation 自己 and currented true.
        JSONObject self = new JSONObject(page.ask("getBindList", "")).getJSONArray("items").getJSONObject(0);
        assertEquals(userId + " 自己 李四 true", self.getString("userId") + " " + self.getString("relationType") + " "
                + self.getString("realName") + " " + self.getBoolean("currented"));
    }

    @Test
    public void handlersOpenTheirScreens() throws Exception {
        AppDriver.signIn(server, "13800000103");
        WebPage page = WebPage.open("https://app.example/care/dist/index.html");

        page.call("login", "");
        // login opens FacePhoneLoginActivity with from set to 0; the default of -1 would show a
        // missing extra.
        assertEquals(0, next(page, FacePhoneLoginActivity.class).getIntExtra("from", -1));
        page.call("auth", "");
        next(page, CheckAuthenticationActivity.class);
        page.call("face", "");
        assertEquals("1", next(page, FaceLivenessExpActivity.class).getStringExtra("resource"));
        page.call("patientInquiring", "{\"doctorId\":\"doctor77\",\"doctorName\":\"王医生\",\"doctorPosition\":\"主任医师\","
                + "\"status\":\"209\",\"patientId\":\"p1\",\"topicId\":\"12\",\"topic\":\"图文\"}");
        Intent chat = next(page, PersonalChatActivity.class);
        // doctorId "doctor77" arrives in the chat intent as userId "77", next to topicId 12 and
        // status 209.
        assertEquals("77 王医生 12 209", chat.getStringExtra("userId") + " " + chat.getStringExtra("userName") + " "
                + chat.getStringExtra("topicId") + " " + chat.getStringExtra("status"));
        page.call("invokeIM", "{\"patName\":\"张三\",\"patGender\":\"男\",\"patAge\":\"40\",\"doctorId\":\"77\","
                + "\"topicId\":\"12\",\"patientId\":\"p1\"}");
        Intent doctorChat = next(page, DocChatActivity.class);
        // The title extra joins patName, patGender and patAge with spaces after the chatId from
        // patientId.
        assertEquals("p1 张三 男 40", doctorChat.getStringExtra("chatId") + " " + doctorChat.getStringExtra("title"));
        page.call("dhccRemoteVideo", "{\"name\":\"张三\",\"videoDataRoomAlias\":\"room-12\"}");
        Intent video = next(page, SelbenexActivity.class);
        assertEquals("张三 room-12", video.getStringExtra("name") + " " + video.getStringExtra("videoDataRoomAlias"));
        page.call("openWebView", "{\"url\":\"https://app.example/care/report.html\",\"title\":\"报告\"}");
        assertEquals("https://app.example/care/report.html", next(page, WebBrowserActivity.class).getStringExtra("url"));
        page.call("scan", "");
        // A plain scan is started for result with request code 1009, and the hsjc scan type with
        // 1010.
        assertEquals(1009, shadowOf((Activity) page.view.getContext()).getNextStartedActivityForResult().requestCode);
        page.call("scan", "{\"scanCodeType\":\"hsjc\"}");
        assertEquals(1010, shadowOf((Activity) page.view.getContext()).getNextStartedActivityForResult().requestCode);

        JSONObject answer = new JSONObject(page.ask("callApp", "{\"url\":\"icity://openwith?data=1\"}"));
        // callApp with a url starts a view of that URI and answers state 1; with a package that is
        // not installed it answers state 0.
        assertEquals(1, answer.getJSONObject("data").getInt("state"));
        assertEquals("icity://openwith?data=1", shadowOf((Activity) page.view.getContext()).getNextStartedActivity().getDataString());
        answer = new JSONObject(page.ask("callApp", "{\"packageName\":\"com.example.absent\"}"));
        assertEquals(0, answer.getJSONObject("data").getInt("state"));
    }

    @Test
    public void pageDrivesLoadingShareAccountImAndClose() {
        AppDriver.signIn(server, "13800000104");
        PreferenceUtils.saveDefaultPreference("isrealauth", true);
        PreferenceUtils.saveDefaultPreference("user_name", "李四");
        WebPage page = WebPage.open("https://app.example/care/dist/index.html");
        Activity web = (Activity) page.view.getContext();

        page.call("showLoading", "");
        // The latest dialog is the loading one; closeLoading must hide that same instance.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        page.call("closeLoading", "");
        assertFalse(loading.isShowing());

        page.call("getShare", "{\"shareUrl\":\"https://app.example/a.html\",\"title\":\"健康知识\",\"content\":\"c\",\"coverUrl\":\"\"}");
        // The share handler shows a dialog that holds the WeChat share row.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.ll_sharewx) != null);

        // Registered only around refreshAccountInfo, so events holds just what that call posts.
        EventBus.getDefault().register(this);
        page.call("refreshAccountInfo", "");
        EventBus.getDefault().unregister(this);
        // After refreshAccountInfo, the locally set isrealauth and user_name read false and empty,
        // and event code 16 has been posted.
        assertEquals("false ", PreferenceUtils.getDefaultPreference("isrealauth", true) + " "
                + PreferenceUtils.getDefaultPreference("user_name", ""));
        assertTrue(events.contains(16));

        // The IM login finishes after sign-in on its own time; sendMessage is called only once a
        // login user exists.
        AppDriver.waitUntil(() -> TIMManager.getInstance().getLoginUser() != null);
        page.call("sendMessage", "{\"doctorId\":\"doctor77\",\"doctorName\":\"王医生\",\"doctorPosition\":\"主任医师\",\"comment\":\"谢谢医生\"}");
        // The text lands in the C2C conversation keyed "77", the digits of doctorId.
        assertEquals("谢谢医生", ((TIMTextElem) TIMManager.getInstance().getConversation(TIMConversationType.C2C, "77")
                .getLastMsg().getElement(0)).getText());

        page.call("closeActivity", "");
        assertTrue(web.isFinishing());
    }

    @Test
    public void evaluationPageReadsTheConsultationAndHandsBackTheComment() throws Exception {
        AppDriver.signIn(server, "13800000105");
        WebPage page = WebPage.open("https://app.example/care/dist/index.html");
        page.call("patientInquiring", "{\"doctorId\":\"doctor77\",\"doctorName\":\"王医生\",\"doctorPosition\":\"主任医师\","
                + "\"status\":\"209\",\"patientId\":\"p1\",\"topicId\":\"12\",\"topic\":\"图文\"}");
        // The chat screen starts from the intent patientInquiring produced, so the evaluation page
        // later reads that same consultation.
        Activity chat = AppDriver.launch(PersonalChatActivity.class, next(page, PersonalChatActivity.class));
        chat.findViewById(R.id.tv_gray).performClick();
        // tv_gray starts the web screen for result; the evaluation page is loaded in that
        // activity.
        WebBrowserActivity web = AppDriver.launch(WebBrowserActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent);
        WebPage evaluation = new WebPage(web).loaded();

        JSONObject topic = new JSONObject(evaluation.ask("getTopticInfo", ""));
        assertEquals("王医生 主任医师 doctor77 12", topic.getString("docName") + " " + topic.getString("docTitle") + " "
                + topic.getString("doctorId") + " " + topic.getInt("id"));
        // The comment JSON comes back unchanged as the result's data extra, and the web screen
        // finishes.
        evaluation.call("setCommontInfo", "{\"star\":5,\"content\":\"很好\"}");
        assertTrue(web.isFinishing());
        assertEquals("{\"star\":5,\"content\":\"很好\"}", shadowOf(web).getResultIntent().getStringExtra("data"));
    }
}
