/*
 * Drives the key-specialities screen as a user reaches it from the home function list, then checks
 * what it lists and where its buttons lead. Each test opens it through openFromHome;
 * hospitalButton then finds a button among the hospital rows currently drawn. The second test
 * opens the screen twice: first with no map app installed, then after installing one package
 * through Robolectric's package manager shadow.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.caldanor.lovehealthy.MainActivity;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.MySection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Key specialities as home's big icon opens them: hospitals by speciality from the bundled data, the
 * filter, the route in a map app and a call to the hospital.
 */
@RunWith(RobolectricTestRunner.class)
public class KeySpecialitiesActivityTest extends AppTestBase {

    /**
     * Waits for the home function list to draw exactly four children, taps the third (index 2) and
     * returns the activity that tap started.
     */
    private static KeySpecialitiesActivity openFromHome() {
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.waitUntil(() -> main.findViewById(R.id.main_fun_list) != null
                && ((RecyclerView) main.findViewById(R.id.main_fun_list)).getChildCount() == 4);
        AppDriver.tapAfterPause(((RecyclerView) main.findViewById(R.id.main_fun_list)).getChildAt(2));
        return (KeySpecialitiesActivity) AppDriver.startNext();
    }

    /**
     * Returns the first view with the given id in any drawn row, scanning children in order. Rows
     * not yet laid out are not children, so both callers move the clock first; a list with no
     * match fails with an AssertionError.
     */
    private static View hospitalButton(KeySpecialitiesActivity screen, int id) {
        RecyclerView list = screen.findViewById(R.id.rv_hospital);
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(id);
            if (button != null) {
                return button;
            }
        }
        throw new AssertionError("no hospital row shown");
    }

    @Test
    public void theSpecialitiesListTheirHospitalsAndTheFilterKeepsOne() {
        KeySpecialitiesActivity screen = openFromHome();
        // The reference is taken once, so the later size checks pass only because the filter
        // changes this same list in place.
        List<MySection> sections = KeySpecialitiesActivity.sections;
        assertEquals(11 + 22, sections.size());
        assertEquals("妇科", sections.get(0).header);
        AppDriver.tap(screen.findViewById(R.id.base_right));
        ListView choices = screen.filterPopup.getContentView().findViewById(R.id.popup_lv);
        assertEquals("全部", choices.getAdapter().getItem(0));
        // Clicks position 3 of the choices, where position 0 is the all entry; afterwards the
        // section list and the adapter count differ by one (4 against 5).
        choices.performItemClick(null, 3, 3);
        assertEquals(1 + 3, sections.size());
        assertEquals("内分泌科", sections.get(0).header);
        assertEquals(1 + 4, ((RecyclerView) screen.findViewById(R.id.rv_hospital)).getAdapter().getItemCount());
    }

    @Test
    public void aHospitalIsReachedByTheMapAppThereIsAndCalledOncePermitted() {
        // With no map app installed, tapping a hospital's location shows a CommonDialogFragment.
        KeySpecialitiesActivity none = openFromHome();
        AppDriver.advance(100);
        AppDriver.tap(hospitalButton(none, R.id.iv_location));
        assertTrue(none.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment") != null);
        AppDriver.closeAll();

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // With a package of this name installed, the reopened screen shows the map popup with a
        // button for that app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        KeySpecialitiesActivity screen = openFromHome();
        AppDriver.advance(100);
        AppDriver.tap(hospitalButton(screen, R.id.iv_location));
        screen.mapPopup.getContentView().findViewById(R.id.baidu_btn).performClick();
        // The route is the data URI of the activity the map button started; only its prefix up to
        // the coordinates is fixed.
        String route = shadowOf(screen).getNextStartedActivity().getData().toString();
        assertTrue(route, route.startsWith("baidumap://map/direction?destination=name:山东省立医院|latlng:"));

        AppDriver.tap(hospitalButton(screen, R.id.iv_phone));
        DialogFragment call = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment");
        AppDriver.tap(call.getDialog().findViewById(R.id.dialog_right_btn));
        // Confirming the call dialog first asks for the call permission. The test grants it and
        // delivers the result itself with request code 10111, after which the dial intent is
        // started.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(10111, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0531-87938911", dial.getData().toString());
    }
}
