package com.garmetor.wristband;

import com.garmetor.wristband.entity.DataBlock;
import com.garmetor.wristband.entity.DataRecord;
import com.garmetor.wristband.entity.SyncDataRecord;
import com.garmetor.wristband.entity.SyncStartEvent;
import com.garmetor.wristband.entity.WristbandConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the band's stored records, over its data channel (raw bytes, not frames). For each record type that the
 * band's configuration lists, in order, a SyncStartTask writes the type as one byte; the band answers with the
 * length of its records of that type (2 bytes, big-endian), then sends them, in the layout DataParser reads, in
 * as many packets as it needs. A SyncResultTask checks the length, acknowledges it ([ACK, 1] when it matched,
 * [ACK, 0] when not), reports the records and goes on to the next type. After the last type the session asks for
 * the sleep periods ([SLEEP]): the band answers their count, then 5 bytes each (start and end minute of the day,
 * big-endian, and the sleep state). The sync has ended well when those came.
 */
class SyncSession {
    static final byte ACK = (byte) 0x80;
    static final byte SLEEP = (byte) 0x81;

    interface SyncCallback {
        void onSyncDataStart(int errorCode);

        void onSyncDataEnd(boolean success);

        void onSportDataResult(SyncStartEvent event);

        void onSleepDataResult(List<DataBlock> blocks);

        void onSyncDataResult(List<SyncDataRecord> records);

        void onRecordsResult(List<DataRecord> records);
    }

    final Object lock = new Object();
    final WristbandManager wristband;
    final SyncCallback callback;
    final Connection connection = new Connection();
    byte[] pendingCommand = new byte[0];
    List<byte[]> packetBuffer;
    int currentIndex;
    boolean collecting;
    boolean continuing;
    boolean dataReceived;
    boolean syncRunning;
    // Firmware that wants a link precheck, a work-state check, a heart check or more rounds would switch these
    // on; the bands of this protocol want none of them.
    boolean precheckEnabled;
    boolean precheckPassed;
    boolean fullSync;
    boolean heartEnabled;
    boolean heartRequested;
    boolean heartResult;
    int workState;
    boolean stepFlag;
    boolean sportFlag;
    boolean heartFlag;
    boolean sleepRequested;
    boolean sleepResult;
    private int expectedLength;
    private int receivedLength;
    private final ByteArrayOutputStream sleepData = new ByteArrayOutputStream();

    SyncSession(WristbandManager wristband, SyncCallback callback) {
        this.wristband = wristband;
        this.callback = callback;
    }

    /** The record types to read are those that the connected band's firmware keeps. */
    void applyConfig(WristbandConfig.VersionInfo versionInfo) {
        pendingCommand = versionInfo == null ? new byte[0] : versionInfo.getRecordTypes();
    }

    /** False while a sync runs, or when the band keeps no records. */
    boolean startSync() {
        synchronized (this) {
            if (syncRunning || pendingCommand.length == 0) {
                return false;
            }
            syncRunning = true;
        }
        stepFlag = false;
        sportFlag = false;
        heartFlag = false;
        startSyncCommand(0);
        return true;
    }

    synchronized boolean isSyncing() {
        return syncRunning;
    }

    void startSyncCommand(int index) {
        new Thread(new SyncStartTask(this, index), "wristband-sync").start();
    }

    void finishSync(boolean success) {
        synchronized (lock) {
            packetBuffer = null;
        }
        synchronized (this) {
            syncRunning = false;
        }
        callback.onSyncDataEnd(success);
    }

    boolean runSyncLoop() {
        // One round reads all records of each type, so no further round is needed.
        return true;
    }

    /** What the band sent on its data channel during a sync. */
    void handleData(byte[] data) {
        synchronized (lock) {
            if (sleepRequested) {
                readSleep(data);
                return;
            }
            boolean start = !collecting;
            if (start) {
                if (data.length < 2) {
                    return;
                }
                expectedLength = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
                receivedLength = 0;
                packetBuffer = null;
                collecting = true;
                lock.notifyAll();
            }
            // The waiting start task makes the buffer once it sees the collecting.
            while (collecting && packetBuffer == null && isSyncing()) {
                try {
                    lock.wait(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (!collecting || packetBuffer == null) {
                return;
            }
            if (!start) {
                packetBuffer.add(data);
                receivedLength += data.length;
                dataReceived = true;
            }
            if (receivedLength >= expectedLength) {
                collecting = false;
                new Thread(new SyncResultTask(this, expectedLength), "wristband-sync-result").start();
            }
            // The collecting task takes a wake without data as the band having gone quiet.
            if (dataReceived || !collecting) {
                lock.notifyAll();
            }
        }
    }

    private void readSleep(byte[] data) {
        sleepData.write(data, 0, data.length);
        byte[] all = sleepData.toByteArray();
        int count = all[0] & 0xFF;
        if (all.length < 1 + count * 5) {
            return;
        }
        List<DataBlock> blocks = new ArrayList<>(count);
        for (int i = 1; i < 1 + count * 5; i += 5) {
            blocks.add(new DataBlock(((all[i] & 0xFF) << 8) | (all[i + 1] & 0xFF),
                    ((all[i + 2] & 0xFF) << 8) | (all[i + 3] & 0xFF), all[i + 4] & 0xFF));
        }
        callback.onSleepDataResult(blocks);
        sleepResult = true;
        lock.notifyAll();
    }

    static List<SyncDataRecord> generateStepSamples(List<SyncDataRecord> records) {
        return derive(records, 4);
    }

    /** The goals are the user's; a derived sport record carries the band's value as it is. */
    static List<SyncDataRecord> generateSportSamples(List<SyncDataRecord> records, int sleepGoal, int stepGoal) {
        return derive(records, 5);
    }

    static List<SyncDataRecord> generateHeartSamples(List<SyncDataRecord> records) {
        return derive(records, 6);
    }

    /** Records of another kind, from the band's combined records (type 3) where it kept none of that kind. */
    private static List<SyncDataRecord> derive(List<SyncDataRecord> records, int kind) {
        List<SyncDataRecord> derived = new ArrayList<>(records.size());
        for (SyncDataRecord record : records) {
            SyncDataRecord copy = new SyncDataRecord();
            copy.setTimeStamp(record.getTimeStamp());
            copy.setFirstValue(record.getFirstValue());
            copy.setSecondValue(record.getSecondValue());
            copy.setDataType(kind);
            derived.add(copy);
        }
        return derived;
    }

    /** The band's data channel, through the manager's command sender; each call is true when the bytes went. */
    class Connection {

        boolean isLinked() {
            return false;
        }

        /** Asks for the first record type; its answer starts the sync. */
        boolean isReady() {
            return sendCommand(new byte[]{pendingCommand[0]});
        }

        boolean needsWait() {
            return false;
        }

        boolean needsSleepCheck() {
            sleepData.reset();
            return sendCommand(new byte[]{SLEEP});
        }

        boolean needsHeartCheck() {
            return false;
        }

        boolean sendCommand(byte[] command) {
            return wristband.protocol.sendRawBytes(command);
        }

        void setLengthMatched(boolean matched) {
            sendCommand(new byte[]{ACK, (byte) (matched ? 1 : 0)});
        }
    }
}
