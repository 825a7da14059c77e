/*
 * Drives the face capture screen through its resource extra: "0" signs in with a captured face and
 * "1" registers a face for the signed-in user. The first test goes from a refused unknown face,
 * through sign-in, real-name authentication and registration, to a face sign-in started from the
 * login screen. The other two check that a detection without a picture still shows its dialog, and
 * that denying the camera permission closes the capture screen.
 */
package com.caldanor.lovehealthy.baiduface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.ui.activity.FacePhoneLoginActivity;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Face login: the capture screen hands its picture to the app, which registers it for the signed-in
 * user (the settings' switch) and later signs in with it from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessExpActivityTest extends AppTestBase {

    @Test
    public void anUnknownFaceIsRefusedAndOneRegisteredFromTheSettingsSignsIn() {
        FaceLivenessExpActivity unknown = AppDriver.launch(FaceLivenessExpActivity.class, new Intent().putExtra("resource", "0"));
        AppDriver.waitUntil(unknown::isFinishing);
        // With no face registered, the capture ends in the failure toast and the login flag stays
        // false.
        assertEquals("人脸识别失败", ShadowToast.getTextOfLatestToast());
        assertEquals(false, PreferenceUtils.getDefaultPreference("isrealogin", false));

        String userId = AppDriver.signIn(server, "13900000021");
        // Gives the account a real name and ID number before its face is registered; the result of
        // this call is not checked.
        RetrofitManager.getInstance().create(RuntimeEnvironment.getApplication(), UserApi.class)
                .postAuthentication("user_service/api/v1/real/auth/user", RequestBody.create(MediaType.parse("application/json"),
                        "{\"realName\":\"张三\",\"idCard\":\"370102199001011231\"}")).blockingFirst();
        FaceLivenessExpActivity register = AppDriver.launch(FaceLivenessExpActivity.class, new Intent().putExtra("resource", "1"));
        AppDriver.waitUntil(register::isFinishing);
        assertEquals(true, PreferenceUtils.getDefaultPreference("ifFaceUser", false));

        // Clearing the login flag and the user id makes the app look signed out while the face
        // registered above remains. The face sign-in below therefore has to restore the id itself.
        PreferenceUtils.saveDefaultPreference("isrealogin", false);
        PreferenceUtils.saveDefaultPreference("userid", "");
        FacePhoneLoginActivity login = AppDriver.launch(FacePhoneLoginActivity.class, new Intent());
        login.findViewById(com.caldanor.lovehealthy.R.id.cb_sel).performClick();
        login.findViewById(com.caldanor.lovehealthy.R.id.ll_face_login).performClick();
        FaceLivenessExpActivity capture = (FaceLivenessExpActivity) AppDriver.startNext();
        // The login screen opens the capture screen in sign-in mode, "0".
        assertEquals("0", capture.resourceType);

        AppDriver.waitUntil(capture::isFinishing);
        assertEquals(true, PreferenceUtils.getDefaultPreference("isrealogin", false));
        // The face sign-in restores the same user id that signIn returned, then opens
        // MainActivity.
        assertEquals(userId, PreferenceUtils.getDefaultPreference("userid", ""));
        assertEquals(MainActivity.class.getName(), AppDriver.startNext().getClass().getName());
    }

    @Test
    public void aDetectionThatHandsOverNoPictureStillEndsInItsDialog() {
        FaceDetectExpActivity detect = Robolectric.buildActivity(FaceDetectExpActivity.class, new Intent()).create().get();
        // Passes an OK status with an empty image map; the dialog must still show even though
        // there is no picture to hand over.
        detect.onDetectCompletion(FaceStatusEnum.OK, "ok", new HashMap<>());
        assertTrue(detect.dialog.isShowing());
    }

    @Test
    public void theScreenClosesWhenTheUserDeniesTheCamera() {
        FaceLivenessExpActivity capture = AppDriver.launch(FaceLivenessExpActivity.class, new Intent().putExtra("resource", "0"));
        // Robolectric records the runtime permission request as an activity started for result
        // with this action, which lets the test answer it as the system screen would.
        Intent asked = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        // the phone's permission screen hands back the user's refusal
        shadowOf(capture).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        assertTrue(capture.isFinishing());
        // After the refusal the screen finishes without asking for the camera a second time.
        assertNull("not asked again", shadowOf(capture).getNextStartedActivityForResult());
    }
}
