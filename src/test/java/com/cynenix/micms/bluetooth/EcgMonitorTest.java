/*
 * Tests run EcgMonitor against an EcgPatch peer at MAC and check the connection reports, the drawn
 * wave, arrhythmia detection with storage, and release. Each setUp clears the monitor and database
 * singletons, opens a bare activity whose content is a recording Surface, switches the patch on,
 * and initializes the monitor with a callback that appends to results, rhythms and seconds. The
 * reported recordTime values give the tests a clock to wait on. Surface keeps every line drawn on
 * its canvas, so tests read the wave back from surface.lines.
 */
package com.cynenix.micms.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cynenix.micms.Waiting;
import com.cynenix.micms.callback.EcgResultCallback;
import com.cynenix.micms.database.AbnormalEcgPiece;
import com.cynenix.micms.database.DatabaseManager;
import com.cynenix.micms.display.ByteUtils;
import com.cynenix.micms.ecg.command.CommandBuilder;
import com.cynenix.mirhythm.algthm.AnalysisState;

import devicepeer.EcgPatch;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class EcgMonitorTest {
    private static final String MAC = "0C:61:CF:00:00:23";
    /**
     * These lists are filled by the monitor's callbacks while the test thread reads them;
     * copy-on-write lists let both happen without locking.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final List<Long> seconds = new CopyOnWriteArrayList<>();
    private final List<Short> rhythms = new CopyOnWriteArrayList<>();
    private Activity activity;
    private Surface surface;
    private EcgPatch patch;
    private EcgMonitor monitor;

    @Before
    public void setUp() throws Exception {
        // Cleared so each test gets a new monitor and database, as a new process would.
        Waiting.forget(EcgMonitor.class, "instance");
        Waiting.forget(DatabaseManager.class, "instance", "daoMaster", "daoSession", "devOpenHelper");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        surface = new Surface(activity);
        activity.setContentView(surface);
        patch = new EcgPatch(MAC, 72);
        patch.switchOn();
        monitor = (EcgMonitor) EcgMonitor.getInstance();
        monitor.initialize(activity, new EcgResultCallback() {
            @Override
            public void connectResult(String json) {
                results.add(json);
            }

            @Override
            public void diagnoseResult(AnalysisState state) {
                rhythms.add(state.getValue());
            }

            @Override
            public void recordTime(long recorded) {
                seconds.add(recorded);
            }
        });
        // no data listener: with one, release also unbinds, and Robolectric's GATT then hands the phone's own
        // disconnect to a receiver already gone (BleStatusReceiver), which a phone does not
        monitor.withSurface(surface);
        // The surface has a size only after layout. create must come after withSurface so that the
        // monitor's holder callback is already registered.
        Waiting.until(() -> surface.getWidth() > 0);
        // Fires surfaceCreated for each callback registered on the holder by then.
        surface.create();
    }

    /** Ends the monitor's reader thread. */
    @After
    public void tearDown() {
        // Releases only when bleService is set, which skips the release when no service is held.
        if (monitor.bleService != null) {
            monitor.release();
        }
    }

    @Test
    public void connectStartsThePatchWhoseSamplesReachTheWave() throws Exception {
        monitor.connect(MAC);
        Waiting.until(() -> seconds.contains(2L));

        assertTrue(patch.isStreaming());
        // The latest connect report is JSON with connected set to true.
        assertTrue(results.get(results.size() - 1).contains("\"connected\":true"));
        // the R waves (1.2 mV, 10 mm/mV) stand out of the drawn trace
        float top = Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        for (float[] lines : surface.lines) {
            // drawLines takes x, y pairs, so the odd indexes hold the y values; top and bottom
            // become the smallest and largest y ever drawn.
            for (int i = 1; i < lines.length; i += 2) {
                top = Math.min(top, lines[i]);
                bottom = Math.max(bottom, lines[i]);
            }
        }
        // A span of more than 30 pixels between them means the peaks rise well clear of the
        // baseline.
        assertTrue(bottom - top > 30);
    }

    @Test
    public void anAbnormalStretchIsDiagnosedAndStored() throws Exception {
        monitor.withArrhythmiaCheck("user1");
        monitor.connect(MAC);
        Waiting.until(() -> seconds.contains(5L));
        // Five reported seconds at the patch's starting rate must produce no diagnosis at all.
        assertTrue(rhythms.isEmpty());

        // Raising the rate to 150 is what makes the stretch abnormal; the test then waits until a
        // piece for user1 and MAC is stored.
        patch.setHeartRate(150);
        DatabaseManager database = DatabaseManager.getInstance(activity);
        Waiting.until(() -> !database.queryPieces("user1", MAC).isEmpty());

        assertEquals(1, (int) rhythms.get(0)); // tachycardia
        AbnormalEcgPiece piece = database.queryPieces("user1", MAC).get(0);
        assertEquals(1, piece.getmCode());
        // The first diagnosis and the stored piece share code 1, and the piece holds 4 * 128 = 512
        // comma-separated samples.
        assertEquals(4 * 128, piece.getmDataSrc().split(",").length);
    }

    @Test
    public void releaseStopsThePatchAndDisconnects() throws Exception {
        monitor.connect(MAC);
        Waiting.until(() -> seconds.contains(1L));

        monitor.release();
        // After release the main thread runs for a second and the line count is taken; the next
        // second must add no lines, which shows drawing has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(100);
        int drawn = surface.lines.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(100);

        assertFalse(patch.isStreaming());
        assertTrue(results.get(results.size() - 1).contains("\"connected\":false"));
        assertEquals(drawn, surface.lines.size());
    }

    @Test
    public void releaseUnregistersTheReceiverOfTheServiceBroadcasts() throws Exception {
        monitor.connect(MAC);
        Waiting.until(() -> seconds.contains(1L));

        monitor.release();

        // After release, the monitor's receiver is no longer among those that get the GATT
        // connected broadcast.
        assertFalse(shadowOf(activity.getApplication()).getReceiversForIntent(
                new Intent("com.cynenix.bluenrg.ACTION_GATT_CONNECTED")).contains(monitor.gattReceiver));
    }

    @Test
    public void releaseBeforeConnectingReportsDisconnected() {
        monitor.release();

        // Release reports connected false even when no connection was ever made.
        assertTrue(results.get(results.size() - 1).contains("\"connected\":false"));
    }

    @Test
    public void theClockIsSentWithTheYearSince2000AndTheHourOfTheDay() {
        byte[] frame = CommandBuilder.encodeTimestamp(new GregorianCalendar(2024, Calendar.MAY, 17, 15, 42, 9));

        // Bytes 4 to 7 of the frame form the packed time value.
        int time = ByteUtils.convert(Arrays.copyOfRange(frame, 4, 8));
        // The top six bits hold the year less 2000, and the five bits from bit 12 hold the hour,
        // from 0 to 23; here that hour is 15.
        assertEquals(24, time >>> 26);
        assertEquals(15, time >> 12 & 0x1F);
    }

    /** The screen's surface, its canvas keeping the lines drawn on it. */
    static class Surface extends SurfaceView {
        final List<float[]> lines = new CopyOnWriteArrayList<>();
        /**
         * Drawing goes onto a 100 by 100 bitmap that is never read. Only drawLines is recorded,
         * and each points array is cloned so later reuse of the array by the drawer cannot change
         * what was kept.
         */
        private final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLines(float[] points, Paint paint) {
                lines.add(points.clone());
            }
        };
        /**
         * Both lockCanvas overloads return the same recording canvas, so all drawing lands in
         * lines whichever overload the monitor calls.
         */
        private final ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return canvas;
            }

            @Override
            public Canvas lockCanvas(Rect dirty) {
                return canvas;
            }
        };

        Surface(Context context) {
            super(context);
        }

        @Override
        public SurfaceHolder getHolder() {
            return holder;
        }

        void create() {
            // Iterates over a copy, so a callback that adds or removes callbacks during
            // surfaceCreated does not break the loop.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
    }
}
