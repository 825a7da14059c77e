/*
 * Checks ThirdAppAuthManagerActivity against the server the app talks to. Two grants are enabled
 * through ThirdAppGrantApi before launch, and the list must show both. Each revoke goes through
 * the top row's cancel control and then the confirm dialog. After each revoke, the screen's
 * authList and a fresh fetchGrantList call must agree, ending with the empty-state view.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.SignedInUser;
import com.caldanor.lovehealthy.api.ThirdAppGrantApi;
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The third-party grants: the apps the account has authorised, and revoking them.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdAppAuthManagerActivityTest extends AppTestBase {

    private static ThirdAppGrantApi grants() {
        // A new API proxy from the shared RetrofitManager, so the test reaches the same server as
        // the screen.
        return RetrofitManager.getInstance().create(RuntimeEnvironment.getApplication(), ThirdAppGrantApi.class);
    }

    private static void revokeFirst(ThirdAppAuthManagerActivity screen) {
        RecyclerView list = screen.authManagerRecyclerView;
        // Measuring and laying the list out at 1080 by 1920 gives it child rows, so getChildAt(0)
        // is the top row whose cancel control gets clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        AccountScreens.click(list.getChildAt(0).findViewById(R.id.tv_cancel_auth));
        // The dialog's left button confirms the revoke, since the list shrinks by one after it.
        AccountScreens.click(((CommonDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment"))
                .getView().findViewById(R.id.dialog_left_btn));
    }

    @Test
    public void theGrantedAppsAreListedAndRevokedOneByOne() {
        SignedInUser.signIn(server, "13900000060", null, null);
        grants().enableGrant("his-sdph").blockingFirst();
        grants().enableGrant("ins-jn").blockingFirst();
        ThirdAppAuthManagerActivity screen = AppDriver.launch(ThirdAppAuthManagerActivity.class, new Intent());
        // Polls until the screen's own fetch has filled authList with both grants.
        AppDriver.waitUntil(() -> screen.authList.size() == 2);
        assertTrue(AppDriver.texts(screen.authManagerRecyclerView).contains("省立医院预约平台"));

        revokeFirst(screen);
        AppDriver.waitUntil(() -> screen.authList.size() == 1);
        // The server side is checked too: one grant is left after the first revoke.
        assertEquals(1, grants().fetchGrantList().blockingFirst().getItem().size());
        revokeFirst(screen);
        AppDriver.waitUntil(() -> screen.authList.isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_view).getVisibility());
        assertTrue(grants().fetchGrantList().blockingFirst().getItem().isEmpty());
    }
}
