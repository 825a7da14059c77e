/*
 * Tests QuickActivity's permission handling through ScanCameraActivity.
 * requestPermissionsWithCallback keeps a callback under its request code, and
 * onRequestPermissionsResult sends results only to the callback whose code matches. When the
 * platform asks for a rationale, the callback gets the rationale first, and no request is made
 * until its proceed() is called.
 */
package com.caldanor.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.core.permission.EasyPermissions;
import com.caldanor.core.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickActivityPermissionTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the rationale last handed to the callback, so that a test can call proceed().
     */
    private EasyPermissions.PermissionRationale rationale;
    private ScanCameraActivity activity;

    private final QuickActivity.PermissionCallback callback = new QuickActivity.PermissionCallback() {
        @Override
        public void onPermissionRationale(int resId, EasyPermissions.PermissionRationale rationale) {
            calls.add("rationale " + resId);
            // The outer this is needed because the parameter has the same name as the field.
            QuickActivityPermissionTest.this.rationale = rationale;
        }

        @Override
        public void onPermissionGranted(List<String> perms) {
            calls.add("granted " + perms);
        }

        @Override
        public void onPermissionDenied(List<String> perms, List<String> failedPerms, Boolean always) {
            calls.add("denied " + perms + " " + failedPerms + " " + always);
        }
    };

    @Before
    public void openActivity() {
        ScreenUtils.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(ScanCameraActivity.class).setup().get();
    }

    @Test
    public void resultsReachTheCallbackOfTheirRequestCode() {
        // The first argument reaches onPermissionRationale as resId, as "rationale 42" in the
        // second test shows.
        activity.requestPermissionsWithCallback(0, 7, new String[]{CAMERA}, callback);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(7, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        activity.requestPermissionsWithCallback(0, 8, new String[]{CAMERA, LOCATION}, callback);
        // One granted and one denied: the callback hears only onPermissionDenied, with the denied
        // location permission first and the granted camera permission in the second list.
        activity.onRequestPermissionsResult(8, new String[]{CAMERA, LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Code 9 was never requested, so this result reaches no callback.
        activity.onRequestPermissionsResult(9, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals("[granted [" + CAMERA + "], denied [" + LOCATION + "] [" + CAMERA + "] true]", calls.toString());
    }

    @Test
    public void rationaleComesFirstAndProceedAsks() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity.requestPermissionsWithCallback(42, 3, new String[]{CAMERA}, callback);
        // While a rationale is due, no permission request has been made yet.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("[rationale 42]", calls.toString());

        rationale.proceed();
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
