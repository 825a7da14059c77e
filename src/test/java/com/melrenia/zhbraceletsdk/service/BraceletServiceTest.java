/*
 * Runs ZhBraceletService against a devicepeer BraceletZH whose address and settings the test
 * stores in the bracelet_settings preferences. Both reminder and sample listeners are the same
 * proxy, which appends the first argument of each call, or the method name if there is none, to
 * one list of events. The test checks the connect setup: the DeviceInfo values, the commands the
 * bracelet hears in order, and its clock. It then checks the response to busy and
 * verification-failed reports, and the forwarding of a notification and an incoming call's contact
 * name. runUntil moves the shadow clock in 100 ms steps until a condition holds.
 */
package com.melrenia.zhbraceletsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.melrenia.zhbraceletsdk.listener.ReminderItem;
import com.melrenia.zhbraceletsdk.listener.SampleItem;
import com.melrenia.zhbraceletsdk.model.DeviceInfo;

import devicepeer.BraceletZH;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class BraceletServiceTest {
    /**
     * Stored as device_address below, which the service uses to pick the bracelet to connect to.
     */
    private static final String MAC = "C0:11:22:33:44:27";

    /** Lets the phone and the bracelet talk until done holds, for 10 s of the phone's clock at most. */
    private static void runUntil(BooleanSupplier done) {
        // At most 100 steps of 100 ms, 10 s of shadow time; running out returns without failing,
        // leaving the assertions to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The phone's contacts: one, by its number as it was saved. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the URI, selection and arguments and returns one row whatever is asked. The
            // row has four values, so the projection must name four columns or addRow throws
            // IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"LiLei", "+86 138 0013 8000", 0, 1});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void findsTheBraceletSetsItUpReadsItsStatusAndRemindsOfCalls() {
        Application app = RuntimeEnvironment.getApplication();
        BraceletZH bracelet = new BraceletZH(MAC);
        // In the order DeviceInfo reports them below: battery, steps, heart rate, systolic,
        // diastolic, blood oxygen.
        bracelet.wear(80, 6543, 72, 118, 76, 98);
        bracelet.switchOn();
        // The settings values reappear as "settings 1 1 420 450" and the goal as "goal 8000".
        // apply writes to disk later, but readers of the same preferences see the values at once.
        app.getSharedPreferences("bracelet_settings", 0).edit().putString("device_address", MAC)
                .putInt("settings_mode", 1).putInt("settings_start", 420).putInt("settings_end", 450)
                .putInt("goal_steps", 8000).apply();
        ZhBraceletService service = Robolectric.setupService(ZhBraceletService.class);
        List<Object> events = new ArrayList<>();
        // The conditional only turns add into an expression; the handler returns null for every
        // call.
        InvocationHandler hear = (proxy, method, args) -> events.add(args == null ? method.getName() : args[0]) ? null : null;
        // The listener collections are service fields filled directly, before scanning starts.
        service.reminders.add((ReminderItem) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ReminderItem.class}, hear));
        service.records.add((SampleItem) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SampleItem.class}, hear));

        service.startScan();
        runUntil(() -> events.stream().anyMatch(DeviceInfo.class::isInstance));
        // onConnected comes first; the last event waited for is the DeviceInfo.
        assertEquals("onConnected", events.get(0));
        // the bracelet's version announced heart rate, blood pressure and blood oxygen
        DeviceInfo info = (DeviceInfo) events.get(events.size() - 1);
        assertEquals("80% 6543 steps 72 bpm 118/76 98%", String.format("%d%% %d steps %d bpm %d/%d %d%%",
                info.getBattery(), info.getSteps(), info.getHeartRate(), info.getSystolic(), info.getDiastolic(),
                info.getBloodOxygen()));
        // The bracelet records the commands the service sends, in order.
        assertEquals(Arrays.asList("time 1 1", "user info [0, 0, 0, 0, 0, 0]", "settings 1 1 420 450", "goal 8000",
                "status 0"), bracelet.heard);
        long now = System.currentTimeMillis();
        // bracelet.time holds local seconds: UTC milliseconds plus the zone offset, divided by
        // 1000, within 5 s of the test's clock.
        assertTrue(Math.abs((now + TimeZone.getDefault().getOffset(now)) / 1000 - bracelet.time) < 5);

        // busy outside a session: nobody is told; verification failed: the listeners are told and the service sets
        // the bracelet up again in a session, where busy is told
        bracelet.heard.clear();
        events.clear();
        // The first busy report comes outside a session, and the expected events hold no onBusy
        // before onVerifyFailed.
        bracelet.report(0x06);
        bracelet.report(0x09, (byte) 1);
        runUntil(() -> events.stream().anyMatch(DeviceInfo.class::isInstance));
        bracelet.report(0x06);
        // The DeviceInfo between the two shows the setup ran again; the same five commands confirm
        // it.
        assertEquals(Arrays.asList("onVerifyFailed", DeviceInfo.class, "onBusy"), Arrays.asList(events.get(0),
                events.get(1).getClass(), events.get(2)));
        assertEquals(Arrays.asList("time 1 1", "user info [0, 0, 0, 0, 0, 0]", "settings 1 1 420 450", "goal 8000",
                "status 0"), bracelet.heard);

        bracelet.heard.clear();
        // The second argument reappears as the number after "notification".
        service.sendNotification("Meeting moved to 3 pm, room 12", 2);
        // Registered before the call rings so the service's contacts lookup reaches this provider,
        // which returns LiLei for any query.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        shadowOf(app.getSystemService(TelephonyManager.class))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        // Robolectric delivers the broadcast to registered receivers as runUntil runs the main
        // looper.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Two commands are expected: the text notification sent above and the call reminder.
        runUntil(() -> bracelet.heard.size() == 2);
        assertEquals(Arrays.asList("notification 2 Meeting moved to 3 pm, room 12", "notification 1 LiLei"),
                bracelet.heard);
    }
}
