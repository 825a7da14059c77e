/*
 * Runs two repeating callbacks on one Timer thread, starting from the constructor. sendHeartBeat
 * runs every 15 s after a 7 s delay, and readRssi runs every 5 s after a 3 s delay. Because both
 * share one thread, a slow callback delays the other. After cleatLoops, neither task can be
 * started again.
 */
package io.mega.megablelib;

import java.util.Timer;
import java.util.TimerTask;

class LoopTaskManager {

    private static final int PERIOD_HEART_BEAT = 15;//second

    private static final int PERIOD_READ_RSSI = 5;

    private Timer rootTimer;

    private ILoopTask mLoopTask;


    public interface ILoopTask {
        void readRssi();

        void sendHeartBeat();

    }

    LoopTaskManager(ILoopTask loopTask) {
        mLoopTask = loopTask;
        openHeartBeat();
    }


    private void openHeartBeat() {

        rootTimer = new Timer();

        rootTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                mLoopTask.sendHeartBeat();
            }

        }, 7000, PERIOD_HEART_BEAT * 1000);


        rootTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                mLoopTask.readRssi();
            }

        }, 3000, PERIOD_READ_RSSI * 1000);
    }

    void cleatLoops() {
        if (rootTimer != null) {
            // Cancelling the Timer stops both tasks, and clearing the field makes any repeated
            // call do nothing.
            rootTimer.cancel();
            rootTimer = null;
        }
    }
}
