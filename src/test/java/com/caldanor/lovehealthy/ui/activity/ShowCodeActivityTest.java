/*
 * Checks the health-code screen and its hospital list against the server's request log. A helper
 * decodes the screen's QR bitmap into text, and another picks the log lines that record a health
 * code being made after a given log size. The first test matches the shown code to the one the
 * server made, refreshes it, and switches to a family member through the member panel, expecting
 * one new code each time. The second lays the hospital list out so its end is reached and checks
 * that exactly two page requests were made.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.barcode.BarcodeReader;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The health code: the QR made from the server's code, refreshing it, switching to a family
 * member's code, and the hospital list (the doctor-access consent: ConsultationTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowCodeActivityTest extends AppTestBase {

    private static String shownCode(ShowCodeActivity screen) {
        // Null while no bitmap has been drawn yet, which the waits below rely on.
        return screen.qrBitmap == null ? null : BarcodeReader.getInstance().decode(screen.qrBitmap);
    }

    /** The health codes the server made since the log had that many lines. */
    private static List<String> codesMade(int since) {
        // Only lines after the given index count, so codes made before the screen opened are
        // ignored.
        return server.log().subList(since, server.log().size()).stream().filter(line -> line.contains("TZWY code for")).collect(Collectors.toList());
    }

    @Test
    public void theServersCodeIsShownRefreshedAndSwitchedToAMember() throws Exception {
        String userId = SignedInUser.signIn(server, "13900000070", "冯二", SignedInUser.idCard("37010219800101701"));
        SignedInUser.addMember("冯小二", "21", SignedInUser.idCard("37010220150101003"));
        String memberId = SignedInUser.api().fetchFamilyMemberList("api/v2/user/family/list").blockingFirst().getItem().get(0).getId();
        // The log size before launch marks where this screen's requests begin.
        int before = server.log().size();
        ShowCodeActivity screen = AppDriver.launch(ShowCodeActivity.class, new Intent());
        AppDriver.waitUntil(() -> shownCode(screen) != null);
        String first = codesMade(before).get(0);
        assertTrue(first.endsWith(shownCode(screen)));
        // The code names the user it was made for between a fixed prefix and a colon.
        assertTrue(shownCode(screen).startsWith("TZWY:" + userId + ":"));

        AccountScreens.click(screen.refreshCodeLayout);
        // A refresh makes a second code, and the refresh button is enabled again once it is shown.
        AppDriver.waitUntil(() -> codesMade(before).size() == 2 && screen.refreshCodeLayout.isEnabled());

        // Keeps the next tap more than half a second after the refresh tap.
        Thread.sleep(510);
        AccountScreens.click(screen.findViewById(R.id.tv_change_family));
        ChangeFamilyActivity panel = (ChangeFamilyActivity) AppDriver.startNext();
        // The panel lists two people: the user and the added member.
        AppDriver.waitUntil(() -> panel.listView.getAdapter() != null && panel.listView.getAdapter().getCount() == 2);
        // Picking the second entry, the member, makes a third code, this time for the member's id.
        panel.listView.performItemClick(null, 1, 1);
        AppDriver.waitUntil(() -> codesMade(before).size() == 3 && shownCode(screen).startsWith("TZWY:" + memberId + ":"));
        assertEquals("冯小二", ((TextView) screen.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("儿子", ((TextView) screen.findViewById(R.id.tv_relation_type)).getText().toString());
    }

    @Test
    public void theCitysHospitalsAreListedPageByPage() {
        SignedInUser.signIn(server, "13900000071", null, null);
        int before = server.log().size();
        ShowCodeActivity screen = AppDriver.launch(ShowCodeActivity.class, new Intent());
        RecyclerView hospitals = screen.findViewById(R.id.hospital_recycler_view);
        AppDriver.waitUntil(() -> screen.hospitalAdapter.getData().size() == 4);
        // Laying the list out far taller than its rows brings its end into view, which asks for
        // the next page.
        hospitals.measure(0, 0);
        hospitals.layout(0, 0, 1080, 20000);
        // the second page is asked for, comes back empty, and the list ends without a load-more row
        AppDriver.waitUntil(() -> screen.hospitalAdapter.getItemCount() == 1 + 4);
        // Exactly two page requests: the first page and the empty second one, with no third.
        assertEquals(2, server.log().subList(before, server.log().size()).stream().filter(line -> line.contains("TbCntCityHos/getpage")).count());
        assertEquals(4, screen.hospitalAdapter.getData().size());
    }
}
