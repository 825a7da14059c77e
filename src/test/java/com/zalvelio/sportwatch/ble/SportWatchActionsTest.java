/*
 * Runs name, time, version, file-list, package and time-sync tasks over a GattConnection to a
 * simulated C2 watch. Each task goes through run, which attaches a listener and a result callback
 * that append to one list, submits the task, and pumps the main looper with short real sleeps
 * until an end event. The last entry is then the callback's result, or "failed" for a non-zero
 * code.
 */
package com.zalvelio.sportwatch.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvelio.sportwatch.ble.action.SyncTask;
import com.zalvelio.sportwatch.ble.action.model.TimeInfo;
import com.zalvelio.sportwatch.ble.action.query.NameAction;
import com.zalvelio.sportwatch.ble.action.query.TimeAction;
import com.zalvelio.sportwatch.ble.action.query.VersionAction;
import com.zalvelio.sportwatch.ble.callback.ActionListener;
import com.zalvelio.sportwatch.ble.sync.FileListSyncTask;
import com.zalvelio.sportwatch.ble.sync.PackageSyncTask;
import com.zalvelio.sportwatch.ble.task.sync.entity.FileInfo;
import com.zalvelio.sportwatch.ble.task.sync.entity.PackageStore;
import com.zalvelio.sportwatch.ble.time.TimeSyncTask;

import devicepeer.SportWatchC2;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SportWatchActionsTest {
    private static final String MAC = "C0:11:22:33:44:71";

    private static GattConnection connect(SportWatchC2 watch) {
        watch.switchOn();
        GattConnection link = new GattConnection();
        link.connect(RuntimeEnvironment.getApplication(), MAC);
        return link;
    }

    /** Runs the action on the link until its callback came; what the listener heard, then the result. */
    private static <T> List<Object> run(GattConnection link, SyncTask<T> action) throws InterruptedException {
        List<Object> heard = new ArrayList<>();
        action.setListener(new ActionListener() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onProgress(int progress) {
                heard.add(progress);
            }

            @Override
            public void onEnd(boolean success) {
                heard.add("end " + success);
            }
        });
        action.setCallback((code, result) -> heard.add(code == 0 ? result : "failed"));
        link.submit(action);
        // Up to 500 rounds, each with 10 ms of looper time plus 5 ms of real sleep, so that work
        // on other threads can post back. The loop stops at the first "end true" or "end false".
        for (int i = 0; i < 500 && !heard.contains("end true") && !heard.contains("end false"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        // The result callback arrives after onEnd, as in "[start, end true, RUNNER 7]", so a final
        // idle is needed before the result can be read.
        shadowOf(Looper.getMainLooper()).idle();
        return heard;
    }

    /**
     * Relies on run leaving the result callback's entry last.
     */
    private static Object result(List<Object> heard) {
        return heard.get(heard.size() - 1);
    }

    @Test
    public void nameTimeAndVersionAnswerWhatTheWatchSent() throws Exception {
        SportWatchC2 watch = new SportWatchC2(MAC, "RUNNER 7", new byte[] {1, 2, 0x0a, 0});
        watch.clock(LocalDateTime.of(2024, 1, 5, 9, 30, 0), (short) 480);
        GattConnection link = connect(watch);

        assertEquals("[start, end true, RUNNER 7]", run(link, new NameAction()).toString());
        TimeInfo time = (TimeInfo) result(run(link, new TimeAction()));
        // The time reads as yyMMddHHmmss, so 2024-01-05 09:30:00 becomes "240105093000", followed
        // by the timezone value 480 given to clock and the validity flag.
        assertEquals("240105093000 480 true", time.getTime() + " " + time.getTimezone() + " " + time.isValid());
        assertEquals("EZON12a0", result(run(link, new VersionAction())));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fileListPackagesAndTimeSyncReportProgressAndEnd() throws Exception {
        SportWatchC2 watch = new SportWatchC2(MAC, "RUNNER 7", new byte[] {1, 2, 0x0a, 0});
        watch.file(LocalDate.of(2024, 3, 9), 2, new byte[] {7, 8, 9});
        watch.file(LocalDate.of(2024, 3, 7), 1, new byte[] {4, 5, 6});
        watch.clock(LocalDateTime.of(2020, 1, 1, 0, 0), (short) 0);
        GattConnection link = connect(watch);

        List<FileInfo> files = (List<FileInfo>) result(run(link, FileListSyncTask.create()));
        // The files come back ordered by date, 240307 before 240309, although they were added the
        // other way round.
        assertEquals("[240307-1 of 2, 240309-2 of 2]", files.toString());

        List<Object> heard = run(link, PackageSyncTask.create(files.get(0)));
        assertEquals("[start, 1, 2, 3]", heard.subList(0, 4).toString());
        // The slice from size − 4 to size − 1 leaves out the final result entry, so the progress
        // list ends 99, 100, end true.
        assertEquals("[99, 100, end true]", heard.subList(heard.size() - 4, heard.size() - 1).toString());
        PackageStore store = (PackageStore) result(heard);
        // The package store holds 240 packages; the one keyed "0" begins with the file's bytes 4,
        // 5, 6 and then a 0.
        assertEquals(240, store.getPackages().size());
        assertEquals("[4, 5, 6, 0]", store.getPackages().get("0").subList(0, 4).toString());

        assertEquals(Boolean.TRUE, result(run(link, TimeSyncTask.create(false, false))));
        // The watch clock starts in 2020 and must lie within 60 s of the phone's local time after
        // the sync.
        assertTrue(watch.clock().toString(), Duration.between(watch.clock(), LocalDateTime.now()).abs().getSeconds() < 60);
    }
}
