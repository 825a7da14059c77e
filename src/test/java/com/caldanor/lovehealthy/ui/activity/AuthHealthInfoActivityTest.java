/*
 * Tests the scan-to-authorise screen, opened with a scanned code in its "scanCode" extra. For a
 * signed-in user with a real name, the screen shows that person masked, authorises the code with
 * the server, then offers a way back home that finishes the screen. Without a real name, its
 * button leads to real-name authentication. For a code the server does not know, it shows a
 * no-records note.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Scan-to-authorise, as the home tab opens it for a scanned "IHEALTH-HIS" code: the person shown,
 * the confirmation, and the states without real name or without data.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthHealthInfoActivityTest extends AppTestBase {

    /**
     * Passes the code the way the home tab's scan does, in the "scanCode" extra.
     */
    private static AuthHealthInfoActivity scanned(String code) {
        return AppDriver.launch(AuthHealthInfoActivity.class, new Intent().putExtra("scanCode", code));
    }

    private static String text(AuthHealthInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theScannedPersonIsShownAndTheConfirmationAuthorisesTheCode() {
        String idCard = SignedInUser.idCard("37010219800101611");
        SignedInUser.signIn(server, "13900000061", "郑十", idCard);
        AuthHealthInfoActivity screen = scanned("IHEALTH-HIS-20240001");
        // The button reads "爱健康授权登录" only once the person's details have loaded from the server.
        AppDriver.waitUntil(() -> text(screen, R.id.tv_auth).equals("爱健康授权登录"));
        assertEquals("郑十", text(screen, R.id.tv_family_name));
        // Only the first two digits of the ID stay visible, then twelve stars, then every
        // character from index 16 onwards.
        assertEquals("37************" + idCard.substring(16), text(screen, R.id.tv_family_idcard));
        assertEquals("自己", text(screen, R.id.tv_family_type));
        assertEquals("男 | 汉族", text(screen, R.id.tv_family_gender));

        // The same button first authorises the code and then changes its text to "返回首页"; the
        // second tap finishes the screen.
        AccountScreens.click(screen.findViewById(R.id.tv_auth));
        AppDriver.waitUntil(() -> text(screen, R.id.tv_auth).equals("返回首页"));
        assertEquals("已成功授权郑十的电子健康档案调阅", text(screen, R.id.tv_auth_success_content));
        // The server logs the scanned code as authorised, which confirms the confirmation reached
        // it.
        assertTrue(server.log().toString().contains("scan IHEALTH-HIS-20240001 authorised"));
        AccountScreens.click(screen.findViewById(R.id.tv_auth));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutRealNameItLeadsToAuthenticationAndAnUnknownCodeShowsNoData() {
        SignedInUser.signIn(server, "13900000062", null, null);
        AuthHealthInfoActivity screen = scanned("IHEALTH-HIS-20240002");
        // With no real name on the account, the button offers real-name authentication instead of
        // authorisation, with no wait for loading.
        assertEquals("前往实名认证", text(screen, R.id.tv_auth));
        AccountScreens.click(screen.findViewById(R.id.tv_auth));
        assertEquals(CheckAuthenticationActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        SignedInUser.signIn(server, "13900000063", "钱一", SignedInUser.idCard("37010219800101631"));
        // Builds "ihealth-his-x", a code the server has no record for, so the screen shows the
        // no-records note.
        AuthHealthInfoActivity unknown = scanned("IHEALTH-HIS".toLowerCase() + "-x");
        AppDriver.waitUntil(() -> text(unknown, R.id.tv_note).equals("暂未查询到您的健康档案"));
        assertEquals("返回首页", text(unknown, R.id.tv_auth));
    }
}
