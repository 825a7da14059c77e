/*
 * Runs the monitor's BLE steps on the handler's thread. Message 1 turns on queued notifications
 * for the write queue. Message 2 acts on a device reply code held in arg1. Message 3 sets
 * recording when the diagnosis check passes. Replies update the shared monitor's counters, flags
 * and pending command, and report results through reportConnectResult.
 */
package com.cynenix.micms.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.cynenix.micms.R;
import com.cynenix.micms.ecg.command.CommandBuilder;

import java.util.Calendar;

class BleHandler extends Handler {
    final EcgMonitor m;

    BleHandler(EcgMonitor monitor) {
        m = monitor;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                m.bleService.setQueuedNotifications(m.writeQueue, true);
                break;
            case 2:
                // arg1 holds the response code parsed from the device reply
                switch (msg.arg1) {
                    case 201:
                        // resend the pending command up to twice before giving up
                        if (EcgMonitor.loadCount >= 2) {
                            EcgMonitor.loadCount = 0;
                            m.reportConnectResult(-1, m.context.getString(R.string.ble_communication_fail));
                            return;
                        } else {
                            m.writeCommand(m.pendingCommand);
                            EcgMonitor.loadCount++;
                            // These returns skip the reset below, so the count carries over from
                            // one retry to the next.
                            return;
                        }
                    case 202:
                        // Stored as pending so that a later 201 reply resends this timestamp
                        // command.
                        m.pendingCommand = CommandBuilder.encodeTimestamp(Calendar.getInstance());
                        m.writeCommand(m.pendingCommand);
                        break;
                    case 203:
                        m.statusFlags.setRecording(true);
                        // A new recording starts all sample counters and level tallies from zero.
                        m.activeSamples = 0L;
                        m.elapsedSamples = 0L;
                        m.currentLevel = -1;
                        m.levelTicks = 0;
                        m.levelCounts.clear();
                        m.reportConnectResult(0, "");
                        break;
                    case 204:
                        m.activeSamples = 0L;
                        m.heartRate = 0;
                        m.statusFlags.setRecording(false);
                        m.reportConnectResult(0, "");
                        break;
                    case 205:
                        m.notifying = true;
                        m.statusFlags.setNotifying(m.notifying);
                        // The reader thread starts only after the device confirms that
                        // notifications are on.
                        m.startReaderThread();
                        m.reportConnectResult(0, "");
                        break;
                    case 206:
                        m.notifying = false;
                        break;
                    case 207:
                        m.handleStatus((byte[]) msg.obj);
                        break;
                    default:
                        break;
                }
                // Any reply other than 201 clears the retry count.
                EcgMonitor.loadCount = 0;
                break;
            case 3:
                if (m.checkDiagnosis()) {
                    m.recording = true;
                }
                break;
        }
    }
}
