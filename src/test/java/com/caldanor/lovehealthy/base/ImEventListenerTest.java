/*
 * Checks how the app's listener reacts to the IM SDK for a signed-in user. A password login must
 * end with both the IM login user and the push alias set to the account id. A forced offline must
 * log the token out at the server, clear the login and reopen MainActivity asking for login.
 * Incoming messages must raise notifications only while their chat is not open. Each test signs in
 * a different phone and waits for the IM login before pushing events.
 */
package com.caldanor.lovehealthy.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.ui.activity.PersonalChatActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The IM link of a signed-in user: the login that opens it, the IM host's pushes (a message, the
 * account signed in elsewhere) as the app's listener takes them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImEventListenerTest extends AppTestBase {

    @Before
    public void imLoggedOut() {
        // TIMManager is reached through getInstance and keeps its state across tests. Logging out
        // first stops an earlier test's IM user from satisfying the waits on getLoginUser.
        TIMManager.getInstance().logout(null);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds a message with a single text element, the form the listener receives from the IM
     * host.
     */
    private static TIMMessage text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        return message;
    }

    @Test
    public void loggingInWithThePasswordLogsTheUserInToImAndPush() {
        String userId = AppDriver.signIn(server, "13900000021");
        // Wipes the session that signIn stored, so the IM and push logins below can only come from
        // the login screen's own flow.
        PreferenceUtils.clearDefaultPreferences();
        FacePhoneLoginActivity login = AppDriver.launch(FacePhoneLoginActivity.class, new Intent());
        // Switches the login screen to phone-and-password mode before the fields are filled.
        AppDriver.tap(login.findViewById(R.id.tv_phone_pwd_or_code_login));
        login.loginPhoneEt.setText("13900000021");
        login.loginPwdEt.setText("Health2024");
        login.<android.widget.CheckBox>findViewById(R.id.cb_sel).setChecked(true);
        AppDriver.tap(login.loginOrGetCodeLayout);

        AppDriver.waitUntil(() -> userId.equals(TIMManager.getInstance().getLoginUser()));
        assertEquals(userId, JPushInterface.getAlias());
    }

    @Test
    public void forcedOfflineSignsTheUserOutAndAsksForTheLoginAgain() {
        String userId = AppDriver.signIn(server, "13900000022");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.waitUntil(() -> userId.equals(TIMManager.getInstance().getLoginUser()));
        // Read before the forced offline so that the wait below can find the logout request
        // carrying this token in the server's log.
        String token = (String) PreferenceUtils.getDefaultPreference("h_token", "");

        assertTrue(TIMManager.getInstance().forceOffline());
        AppDriver.waitUntil(() -> server.log().stream().anyMatch(line -> line.contains("logout/" + token)));
        assertFalse((Boolean) PreferenceUtils.getDefaultPreference("isrealogin", false));
        assertNull(JPushInterface.getAlias());
        // The restart of MainActivity only appears after time passes, so the clock is advanced one
        // second before the started intent is checked.
        AppDriver.advance(1000);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isShowLogin", false));
    }

    @Test
    public void aMessageOutsideTheChatRaisesANotificationThatOpensTheChat() {
        String userId = AppDriver.signIn(server, "13900000023");
        AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.waitUntil(() -> userId.equals(TIMManager.getInstance().getLoginUser()));

        TIMManager.getInstance().receiveMessage("doctor7", text("您好"));
        // Outside the chat, the message raises a notification whose text is the have_new_message
        // string and whose content intent opens PersonalChatActivity.
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.have_new_message),
                shadowOf(notification).getContentText());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PersonalChatActivity.class.getName(), opens.getComponent().getClassName());

        PersonalChatActivity chat = AppDriver.launch(PersonalChatActivity.class, new Intent().putExtra("userId", "doctor7"));
        TIMManager.getInstance().receiveMessage("doctor7", text("请问哪里不舒服"));
        // With the chat for doctor7 open, the message is shown in chat_panel and the notification
        // count stays at one.
        assertEquals(1, shadowOf(notifications()).size());
        ArrayList<View> shown = new ArrayList<>();
        chat.findViewById(R.id.chat_panel).findViewsWithText(shown, "请问哪里不舒服", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());

        // back on the main screen, the next message raises a notification again
        AppDriver.back(chat);
        TIMManager.getInstance().receiveMessage("doctor7", text("请按时服药"));
        assertEquals(2, shadowOf(notifications()).size());
    }
}
