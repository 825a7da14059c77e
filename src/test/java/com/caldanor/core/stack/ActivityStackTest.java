/*
 * Checks that ActivityStack's static activities list holds an activity from the moment Robolectric
 * creates it and drops it as soon as finish is called.
 */
package com.caldanor.core.stack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.core.util.ScreenUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    @Test
    public void pagesAreOnTheStackFromCreateUntilFinish() {
        ScreenUtils.init(RuntimeEnvironment.getApplication());
        // Reflection returns the live static list, so the later contains checks see every change
        // the activity's lifecycle makes.
        List<Activity> activities = ReflectionHelpers.getStaticField(ActivityStack.class, "activities");
        ScanCameraActivity activity = Robolectric.buildActivity(ScanCameraActivity.class).setup().get();
        assertTrue(activities.contains(activity));

        // Only finish is called; the controller is never paused or destroyed, so the test requires
        // removal at finish rather than at a later lifecycle step.
        activity.finish();
        assertFalse(activities.contains(activity));
    }
}
