/*
 * Tests the time-setting dialog with a 3630-second limit: an entry over the limit is refused with
 * a toast, while one within it reaches the callback as an intent and the dialog closes.
 */
package com.cynenix.micms.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynenix.micms.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DFragmentWaveTimeSetTest {
    @Test
    public void confirmsATimeWithinTheLimitAndRefusesOneOverIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Intent> confirmed = new ArrayList<>();
        DFragmentWaveTimeSet dialog = new DFragmentWaveTimeSet();
        dialog.setTimeSetCallback(confirmed::add);
        dialog.setLimitSeconds(3630);
        dialog.show(activity.getFragmentManager(), "time");
        // Runs the pending fragment transaction so the dialog's view exists.
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        // 3630 seconds is shown as a range ending at 01:00:30, one hour and 30 seconds.
        assertEquals("00:00:00~01:00:30", ((TextView) view.findViewById(R.id.ecg_time_limit)).getText().toString());

        ((EditText) view.findViewById(R.id.time_edit_hour)).setText("1");
        ((EditText) view.findViewById(R.id.time_edit_min)).setText("1");
        // One hour and one minute is 3660 seconds, past 3630, so the confirm tap shows the error
        // toast and never calls the callback.
        view.findViewById(R.id.ecg_time_set_btn).performClick();
        assertEquals(activity.getString(R.string.error_ecg_time_set), ShadowToast.getTextOfLatestToast());
        assertTrue(confirmed.isEmpty());

        ((EditText) view.findViewById(R.id.time_edit_min)).setText("0");
        ((EditText) view.findViewById(R.id.time_edit_sec)).setText("15.5");
        // One hour, no minutes and 15.5 seconds make 3615.5, within the limit; fractional seconds
        // are accepted.
        view.findViewById(R.id.ecg_time_set_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed.get(0).getBooleanExtra("dialog_fragment_confirmed", false));
        // The intent carries the confirmed flag and the start time in seconds, and the dialog is
        // then no longer added.
        assertEquals(3615.5f, confirmed.get(0).getFloatExtra("start_time", 0), 0.001f);
        assertFalse(dialog.isAdded());
    }
}
