/*
 * Drives the sync-all manager against a simulated multi-sport watch connected through
 * ProtocolUtils, and records every listener callback in one list so that a whole run can be
 * compared as a single string. The tests cover a full run's progress sequence, a run that fails
 * when the watch stops answering, cancel freeing the manager for a new run, and a late reply from
 * a cancelled run. Time moves only through advance, which idles the Robolectric main looper for a
 * virtual duration, so timers fire at exact, repeatable moments.
 */
package com.solmeza.multi.sync.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solmeza.multi.nativeprotocol.ProtocolUtils;

import devicepeer.MultiSportWatch;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncAllDataProgressManagerTest {
    private static final String MAC = "C0:11:22:33:44:81";
    /**
     * The manager comes from getManager, while heard and listener belong to the test instance,
     * which JUnit builds anew for each test method.
     */
    private final SyncAllDataProgressManager manager = SyncAllDataProgressManager.getManager();
    /**
     * Holds strings for lifecycle callbacks and Integers for progress, so toString yields text
     * such as "[start, 5, 10, failed]".
     */
    private final List<Object> heard = new ArrayList<>();

    private final ISyncProgressListener listener = new ISyncProgressListener() {
        @Override
        public void onStart() {
            heard.add("start");
        }

        @Override
        public void onProgress(int progress) {
            heard.add(progress);
        }

        @Override
        public void onSuccess() {
            heard.add("success");
        }

        @Override
        public void onFailed() {
            heard.add("failed");
        }
    };

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Switches the watch on before ProtocolUtils connects to it. The 500 ms of looper time lets
     * the connection settle before a test starts a run.
     */
    private static void connect(MultiSportWatch watch) {
        watch.switchOn();
        ProtocolUtils.getInstance().connect(RuntimeEnvironment.getApplication(), MAC);
        advance(500);
    }

    @Test
    public void syncAllReportsItsProgressTo100AndSuccess() {
        connect(new MultiSportWatch(MAC, true, 4, 2, 1));

        assertTrue(manager.start(listener));
        advance(1000);

        // settings 10 %, health 80 % (the multi-sport records and GPS tracks take 5 % each)
        assertEquals("[start, 5, 10, 30, 50, 70, 90, 92, 95, 95, 100, 100, success]", heard.toString());
    }

    @Test
    public void aReplyThatNeverComesEndsInFailureAfterTheTimeout() {
        MultiSportWatch watch = new MultiSportWatch(MAC, true, 4, 2, 1);
        // silentOn(3) leaves the run stuck after progress 10, so only the timeout can end it.
        watch.silentOn(3);
        connect(watch);

        // With 8 passed in, failure comes at exactly 8000 ms of looper time: nothing has been
        // heard by 7999 ms, and failed arrives 1 ms later.
        manager.start(listener, 8);
        advance(7999);
        assertEquals("[start, 5, 10]", heard.toString());
        advance(1);
        assertEquals("[start, 5, 10, failed]", heard.toString());
    }

    @Test
    public void cancelEndsTheRunWithoutAWordAndFreesTheManager() {
        // This watch's arguments give the short run start, 5, 10, 100, success.
        connect(new MultiSportWatch(MAC, false, 1, 0, 0));

        assertTrue(manager.start(listener));
        // A second start during a running sync returns false and adds no callback.
        assertFalse("one run at a time", manager.start(listener));
        assertTrue(manager.cancel());
        // After cancel, 30 s of looper time brings no callback, not even a failure by timeout.
        advance(30000);
        assertEquals("[start]", heard.toString());

        assertTrue(manager.start(listener));
        advance(1000);
        assertEquals("[start, start, 5, 10, 100, success]", heard.toString());
    }

    @Test
    public void aLateReplyToACancelledRunLeavesTheNextRunToItsEnd() {
        connect(new MultiSportWatch(MAC, false, 1, 0, 0));

        manager.start(listener);
        // Runs one looper task at a time so that cancel lands just after progress 5, while the
        // cancelled run's settings request is still unanswered.
        while (!heard.contains(5)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        manager.cancel();
        manager.start(listener);
        advance(1000);
        // the settings reply asked for by the cancelled run comes first
        assertEquals("[start, 5, start, 5, 10, 100, success]", heard.toString());
    }
}
