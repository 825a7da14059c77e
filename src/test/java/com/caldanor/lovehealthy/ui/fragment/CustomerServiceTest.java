/*
 * Signs in, opens the main screen, switches to the user-center tab and taps its contact entry. The
 * test then checks the arguments of the last chat started through KfStartHelper, whose third value
 * must be the user id that AppDriver.signIn returned.
 */
package com.caldanor.lovehealthy.ui.fragment;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.m7.imkfsdk.KfStartHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The customer-service entry of the user-center tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest extends AppTestBase {

    @Test
    public void customerServiceOpensTheChatForTheSignedInUser() {
        String userId = AppDriver.signIn(server, "13900000041");
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        // The contact entry is tapped only after switching to the user-center tab.
        AppDriver.tap(main.findViewById(R.id.navigation_center));
        AppDriver.tap(main.findViewById(R.id.tv_contact_center));
        assertArrayEquals(new String[]{"YOUR_ACCESS_ID", "", userId}, KfStartHelper.getLastChat());
    }
}
