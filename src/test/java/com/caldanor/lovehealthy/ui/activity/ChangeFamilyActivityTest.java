/*
 * Tests the switch-family-member panel opened from the health-file tab. The signed-in user has one
 * added member, so the panel lists two people. The panel slides up, then slides down off screen
 * after a member is picked. The pick is stored as the current user type and shown on the tab.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The "switch family member" panel as the health-file tab opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeFamilyActivityTest extends AppTestBase {

    @Test
    public void pickingAMemberSwitchesTheHealthFileTabAndSlidesThePanelAway() throws Exception {
        SignedInUser.signIn(server, "13900000030", "周八", SignedInUser.idCard("37010219800101301"));
        SignedInUser.addMember("周小八", "21", SignedInUser.idCard("37010220150101003"));
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        // The panel is opened from the health-file tab, so that tab is selected first.
        main.findViewById(R.id.navigation_file).performClick();
        AppDriver.advance(100);
        // A real-time pause after the tab switch, before its switch button is tapped.
        Thread.sleep(510);
        main.findViewById(R.id.ll_change_family).performClick();
        ChangeFamilyActivity panel = (ChangeFamilyActivity) AppDriver.startNext();
        // The list has two entries once loaded: the signed-in user and the one added member.
        AppDriver.waitUntil(() -> panel.listView.getAdapter() != null && panel.listView.getAdapter().getCount() == 2);
        AppDriver.advance(1200);
        // After 1200 ms the slide-in has finished and the panel rests at translation 0.
        assertEquals(0f, panel.contentPanel.getTranslationY(), 0f);

        // Position 1 is the second entry, the added member.
        panel.listView.performItemClick(null, 1, 1);
        AppDriver.advance(250);
        // 250 ms into the slide-out the panel is partly down, so the move is animated rather than
        // a jump.
        assertTrue(panel.contentPanel.getTranslationY() > 0);
        AppDriver.advance(300);
        // 300 ms later the panel has moved a full screen height down and the screen is finishing.
        assertEquals(panel.getResources().getDisplayMetrics().heightPixels, panel.contentPanel.getTranslationY(), 0f);
        assertTrue(panel.isFinishing());
        // The chosen member's relation, "SON", is saved and shown on the tab as " / 儿子".
        assertEquals("SON", PreferenceUtils.getDefaultPreference("usertype", ""));
        assertEquals(" / 儿子", ((TextView) main.findViewById(R.id.tv_file_auth_type)).getText().toString());
    }
}
