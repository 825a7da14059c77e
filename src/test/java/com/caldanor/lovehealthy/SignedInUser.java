package com.caldanor.lovehealthy;

import com.caldanor.backend.LoveHealthyServer;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.bean.LoginBean;
import com.caldanor.lovehealthy.util.UserUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

/**
 * A user signed in at the server whose profile the app keeps as its login keeps it
 * (UserUtil.saveUserInfo); optionally real-name authenticated, with family members.
 */
public final class SignedInUser {

    private SignedInUser() {
    }

    public static UserApi api() {
        return RetrofitManager.getInstance().create(RuntimeEnvironment.getApplication(), UserApi.class);
    }

    /** Signs in; with a real name and ID number (one per account), authenticates them first. Returns the user id. */
    public static String signIn(LoveHealthyServer server, String phone, String realName, String idCard) {
        String id = AppDriver.signIn(server, phone);
        if (realName != null) {
            int code = api().postAuthentication("user_service/api/v1/real/auth/user", json("realName", realName, "idCard", idCard)).blockingFirst().getCode();
            if (code != 0) {
                throw new IllegalStateException("real-name authentication refused: " + code);
            }
        }
        String token = (String) PreferenceUtils.getDefaultPreference("h_token", "");
        LoginBean profile = api().fetchLoginUrl("sso_login/api/v1/token/refresh/" + token).blockingFirst();
        UserUtil.saveUserInfo(profile, RuntimeEnvironment.getApplication());
        return id;
    }

    /** Adds a family member at the server (under 15, so without an SMS code). */
    public static void addMember(String name, String relationCode, String idCard) {
        api().postCustomResult("user_service/api/v1/relation/add",
                json("realName", name, "rCode", relationCode, "idCard", idCard, "nationId", "01")).blockingFirst();
    }

    /** A valid 18-character ID number from its first 17 digits (birth date at 7-14, odd 17th digit for a man). */
    public static String idCard(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        return first17 + "10X98765432".charAt(sum % 11);
    }

    public static RequestBody json(String... pairs) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            body.addProperty(pairs[i], pairs[i + 1]);
        }
        return RequestBody.create(MediaType.parse("application/json"), body.toString());
    }
}
