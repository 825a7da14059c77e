/*
 * Runs the remote clinic's video call from the web page's request to hang-up. A helper opens the
 * clinic page, makes its video-call request with a JSON payload, checks that it started the video
 * screen and builds that screen with the started intent. The tests then read the screen's call
 * object for connection, mute, camera and participant state, and the audio service for the
 * speakerphone. Throughout, a wait on a condition that already holds gives queued work its turn
 * before the next check.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;
import com.selbenex.pexkit.Participant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The remote clinic's video call, opened from its web page, through the PexKit stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SelbenexActivityTest extends AppTestBase {

    /** The page asks for the video call; the app opens it as it opens any screen. */
    private static ActivityController<SelbenexActivity> openCall(String data) {
        // The payload carries a display name and a room alias; the room alias is what the call
        // joins.
        WebPage.open("https://app.example/care/dist/index.html#/remoteClinic").call("dhccRemoteVideo", data);
        Intent intent = ConsultationTest.next();
        assertEquals(SelbenexActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent the page produced, so it gets exactly the extras the
        // page sent; setup runs create, start and resume.
        ActivityController<SelbenexActivity> call = Robolectric.buildActivity(SelbenexActivity.class, intent).setup();
        AppDriver.waitUntil(() -> true);
        return call;
    }

    private static AudioManager audio() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    @Test
    public void joinMuteSwitchCameraHeadsetAndHangUp() {
        ActivityController<SelbenexActivity> controller = openCall("{\"name\":\"张三\",\"videoDataRoomAlias\":\"sip:room42@video.example\"}");
        SelbenexActivity video = controller.get();
        assertTrue(video.call.isConnected());
        assertEquals("Ok", ShadowToast.getTextOfLatestToast());
        assertFalse(video.call.isMuted());
        // With no headset plugged in, the call starts on the speakerphone.
        assertTrue(audio().isSpeakerphoneOn());

        video.findViewById(R.id.btn_mute).performClick();
        AppDriver.waitUntil(() -> true);
        assertTrue(video.call.isMuted());
        assertEquals("您的话筒已静音", ShadowToast.getTextOfLatestToast());
        // A second press on the same button unmutes, so the button toggles.
        video.findViewById(R.id.btn_mute).performClick();
        AppDriver.waitUntil(() -> true);
        assertFalse(video.call.isMuted());

        video.findViewById(R.id.bt_swtich).performClick();
        // The switch button moves from the front to the back camera.
        assertFalse(video.call.renderers.isFrontCamera());

        // A headset plug broadcast with state 1 moves audio off the speaker; state 0 puts it back.
        video.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        AppDriver.waitUntil(() -> true);
        assertFalse(audio().isSpeakerphoneOn());
        video.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppDriver.waitUntil(() -> true);
        assertTrue(audio().isSpeakerphoneOn());

        video.findViewById(R.id.btn_off).performClick();
        // Hanging up asks for confirmation first; only its positive button ends the screen.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> true);
        assertTrue(video.isFinishing());
        // The call is seen as disconnected only after the lifecycle has run to destroy.
        controller.pause().stop().destroy();
        AppDriver.waitUntil(() -> true);
        assertFalse(video.call.isConnected());
    }

    @Test
    public void whenTheOtherSideLeavesTheUserMayEndTheCall() {
        ActivityController<SelbenexActivity> controller = openCall("{\"name\":\"张三\",\"videoDataRoomAlias\":\"sip:room42@video.example\"}");
        SelbenexActivity video = controller.get();
        // A participant leaving is reported through the call, which answers true, and the screen
        // then asks whether to end the video.
        assertTrue(video.call.participantLeft(new Participant()));
        AppDriver.waitUntil(() -> true);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("用户离开，是否退出视频", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the question disconnects the call.
        AppDriver.waitUntil(() -> !video.call.isConnected());
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutARoomTheScreenSaysSoAndClosesCleanly() {
        // Built straight from an intent with a name but no room alias, so the screen reports a
        // parameter error as a toast and still runs through to destroy without failing.
        ActivityController<SelbenexActivity> controller = Robolectric.buildActivity(SelbenexActivity.class,
                new Intent().putExtra("name", "张三")).setup();
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
