/*
 * Exercises the app's UserApi end to end against one LoveHealthyServer shared by every test in the
 * class. The server starts once before the tests and stops after them. Before each test,
 * preferences are initialised and RetrofitManager is pointed at server.url() before the API is
 * created. Tests that need a session go through signUp, which registers a fresh phone by SMS and
 * stores the token under h_token. Each test uses its own phone number (101 to 105), so accounts
 * never collide on the shared server.
 */
package com.caldanor.lovehealthy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.caldanor.backend.LoveHealthyServer;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.bean.AuthBean;
import com.caldanor.lovehealthy.bean.BaseOldResult;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.CustomBean;
import com.caldanor.lovehealthy.bean.CustomResultBean;
import com.caldanor.lovehealthy.bean.FamilyMemberListBean;
import com.caldanor.lovehealthy.bean.HealthyInfoListBean;
import com.caldanor.lovehealthy.bean.LoginBean;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The app's UserApi, built by RetrofitManager as the app builds it, against the backend stand-in,
 * pointed at it the way the lovehealthy.server setting does.
 */
@RunWith(RobolectricTestRunner.class)
public class UserApiServerTest {

    private static LoveHealthyServer server;
    private UserApi api;

    @BeforeClass
    public static void startServer() throws IOException {
        server = LoveHealthyServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        Context context = RuntimeEnvironment.getApplication();
        // Done for each test because signUp and the tests read and write default preferences such
        // as h_token through PreferenceUtils.
        PreferenceUtils.init(context);
        // Both the global domain and the one named FILE are set to the server before api is
        // created, so requests on either domain reach the server.
        RetrofitManager.getInstance().setGlobalDomain(server.url());
        RetrofitManager.getInstance().setDomain("FILE", server.url());
        api = RetrofitManager.getInstance().create(context, UserApi.class);
    }

    private String sendCode(String phone) {
        // Asserts that the server accepted the send request, then reads the code the server
        // recorded for that phone, so no real SMS is needed.
        assertEquals(0, api.fetchBaseResult("sso_login/api/v2/user/quick/sms/mobile/" + phone).blockingFirst().getCode());
        return server.smsCode(phone);
    }

    private LoginBean loginByCode(String phone, String code) {
        return api.fetchLoginSession("sso_login/api/v1/user/quick/login/mobile/" + phone + "/code/" + code).blockingFirst();
    }

    private static RequestBody json(Object body) {
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body));
    }

    /** Registers the phone through the SMS flow and keeps the session token as the app does. */
    private LoginBean signUp(String phone) {
        // An SMS login for a phone that is not yet registered answers 103 instead of a session.
        // Registering with a password then returns code 0 and a token, which is saved under
        // h_token as the app keeps it.
        assertEquals(103, loginByCode(phone, sendCode(phone)).getCode());
        LoginBean login = api.postLogin("sso_login/api/v1/user/quick/register",
                json(new Gson().fromJson("{\"account\":\"" + phone + "\",\"password\":\"secret1\"}", Object.class))).blockingFirst();
        assertEquals(0, login.getCode());
        PreferenceUtils.saveDefaultPreference("h_token", login.getItem().getToken());
        return login;
    }

    @Test
    public void smsLoginAcceptsOnlyTheCodeSentAndOnlyOnce() {
        String phone = "13800000101";
        signUp(phone);
        String code = sendCode(phone);
        // Picks a six-digit code that differs from the one sent: 000000, or 111111 if 000000
        // happens to be the real code.
        String wrong = code.equals("000000") ? "111111" : "000000";

        LoginBean refused = loginByCode(phone, wrong);
        assertEquals(102, refused.getCode());
        assertEquals("验证码错误", refused.getMessage());

        LoginBean login = loginByCode(phone, code);
        assertEquals(0, login.getCode());
        assertEquals(phone, login.getItem().getDetail().getMobile());
        assertFalse(login.getItem().getToken().isEmpty());

        // Reusing the code that was just accepted is refused, so each code works for one login
        // only.
        assertNotEquals(0, loginByCode(phone, code).getCode());
    }

    @Test
    public void familyMemberIsAddedAndListed() {
        signUp("13800000102");
        CustomBean father = new CustomBean();
        father.setRealName("张建国");
        // Positions 7-14 hold the birth date 19600101, which makes this relative an adult, so the
        // first add without a code is refused with 102. The 17th digit, 3, is odd, which is why
        // the listed member comes back as MALE.
        father.setIdCard("370102196001010032");
        father.setRcode("51");
        father.setRdesc("父亲");
        father.setNationId("01");
        father.setMobile("13800000103");

        // an adult relative needs the code sent to their phone
        assertEquals(102, api.postCustomResult("user_service/api/v1/relation/add", json(father)).blockingFirst().getCode());
        // Requests an SMS to the relative's phone; the form is then resubmitted carrying the code
        // the server recorded for it.
        api.fetchBaseResult("user_service/api/v2/user/relation/sms/mobile/13800000103").blockingFirst();
        father.setCode(server.smsCode("13800000103"));
        CustomResultBean added = api.postCustomResult("user_service/api/v1/relation/add", json(father)).blockingFirst();
        assertEquals(0, added.getCode());

        FamilyMemberListBean list = api.fetchFamilyMemberList("api/v2/user/family/list").blockingFirst();
        assertEquals(1, list.getItem().size());
        CustomResultBean.ItemBean member = list.getItem().get(0);
        assertEquals("张建国", member.getRealName());
        assertEquals("FATHER", member.getRelationType());
        assertEquals("MALE", member.getGender());
        // The listed member carries the same id that the add call returned.
        assertEquals(added.getItem().getId(), member.getId());
    }

    @Test
    public void realNameNeedsAValidIdNumber() {
        signUp("13800000104");
        String bad = "{\"realName\":\"李四\",\"idCard\":\"370102198506151231\"}";
        // The two numbers differ only in the last digit. With the weighted sum from
        // SignedInUser.idCard, the first 17 digits give 282, and 282 % 11 = 7 selects check digit
        // 5, so only the second number is valid.
        String good = "{\"realName\":\"李四\",\"idCard\":\"370102198506151235\"}";
        assertNotEquals(0, api.postAuthentication("user_service/api/v1/real/auth/user", json(new Gson().fromJson(bad, Object.class))).blockingFirst().getCode());
        // The refused attempt leaves nothing behind, so the lookup fails too until the valid
        // number is sent.
        assertNotEquals(0, api.fetchOldAuth("user_service/api/v2/real/auth/locate/user").blockingFirst().getCode());

        assertEquals(0, api.postAuthentication("user_service/api/v1/real/auth/user", json(new Gson().fromJson(good, Object.class))).blockingFirst().getCode());
        BaseOldResult<AuthBean> auth = api.fetchOldAuth("user_service/api/v2/real/auth/locate/user").blockingFirst();
        assertEquals(0, auth.getCode());
        assertEquals("370102198506151235", auth.getItem().getIdCard());
    }

    @Test
    public void loggedOutTokenNoLongerAuthenticates() {
        String token = signUp("13800000105").getItem().getToken();
        // requestAuthToken answers 0 while the saved token is live, and -1 once the server has
        // logged that token out.
        assertEquals(0, api.requestAuthToken().blockingFirst().getCode());
        assertEquals(0, api.logOut("https://app-service.example/sso_login/api/v1/token/logout/" + token).blockingFirst().getCode());
        assertEquals(-1, api.requestAuthToken().blockingFirst().getCode());
    }

    @Test
    public void articlesArePagedAndFiltered() {
        // Pages hold one article each. Page 0 is not the end and page 1 is, so exactly two
        // articles match these filters, and the two pages must return different ids.
        BaseResult<HealthyInfoListBean> first = api.fetchHealthyInfoList("", "糖尿病", 0, 1, "370100").blockingFirst();
        BaseResult<HealthyInfoListBean> second = api.fetchHealthyInfoList("", "糖尿病", 1, 1, "370100").blockingFirst();
        List<HealthyInfoListBean.ItemBean> page1 = first.getItem().getItems();
        List<HealthyInfoListBean.ItemBean> page2 = second.getItem().getItems();
        assertEquals(1, page1.size());
        assertFalse(first.getItem().isEnd());
        assertEquals(1, page2.size());
        assertTrue(second.getItem().isEnd());
        assertNotEquals(page1.get(0).getId(), page2.get(0).getId());

        // A term passed as the first argument returns only the article whose name contains it.
        List<HealthyInfoListBean.ItemBean> found = api.fetchHealthyInfoList("血压计", "", 0, 10, "370100").blockingFirst().getItem().getItems();
        assertEquals(1, found.size());
        assertTrue(found.get(0).getNam().contains("血压计"));
    }
}
