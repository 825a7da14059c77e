/*
 * Connects to one ECG patch over Bluetooth LE and turns its samples into a scrolling trace, rhythm
 * results and stored abnormal segments. The single instance from getInstance is set up with
 * initialize, which must run first because the later calls use its context, and with the optional
 * with* calls. connect then starts and binds BluetoothLeService and registers gattReceiver.
 * findCharacteristics picks the GATT characteristics, and writeCommand sends CommandBuilder
 * frames. handleStatus reads a status byte to decide whether streaming goes on, and onSample
 * draws, analyses and windows each sample. release tears this down in order.
 */
package com.cynenix.micms.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cynenix.micms.ecg.command.CommandBuilder;
import com.cynenix.micms.callback.ChartBuilder;
import com.cynenix.micms.callback.EcgResultCallback;
import com.cynenix.micms.callback.UpdateListener;
import com.cynenix.micms.connection.services.BluetoothLeService;
import com.cynenix.micms.database.AbnormalEcgPiece;
import com.cynenix.micms.display.ByteUtils;
import com.cynenix.micms.display.DisplayHelper;
import com.cynenix.micms.display.InputValidator;
import com.cynenix.micms.draw.SurfaceWaveRenderer;
import com.cynenix.micms.frame.BeatDetector;
import com.cynenix.micms.loader.WarnDataLoader;
import com.cynenix.micms.model.DeviceStatus;
import com.cynenix.micms.model.RhythmRecord;
import com.cynenix.micms.uuid.BleUuids;
import com.cynenix.mirhythm.algthm.AnalysisState;
import com.cynenix.mirhythm.algthm.RTECG;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;

public class EcgMonitor implements ChartBuilder, UpdateListener {

    static int loadCount = 0;

    float scrollOffset = 0;

    /**
     * Column count from DisplayHelper, set in withSurface; onSample restarts the sweep once
     * sweepIndex reaches (displayWidth - 5) * 8.
     */
    int displayWidth = 0;

    /**
     * ByteUtils.rateToCount turns this into how many scaled points must pile up before one
     * drawWave call.
     */
    float displayRate = 25;

    /**
     * sweepIndex counts flushes of drawBuffer within the current sweep, and sweepCount counts the
     * raw samples flushed; together they decide in onSample when the next flush happens.
     */
    protected int sweepIndex = 1;
    protected int sweepCount = 0;

    float pointsPerUnit = 5;

    /**
     * Samples per second as given to RTECG; it also sets the four-second window, the
     * once-per-second checks in onSample and the minute lengths in updateLevel.
     */
    int samplingRate = 128;

    private AnalysisState analysis;

    private List<Short> pendingDrawPoints = new ArrayList<Short>();

    private List<Short> recentSamples = new ArrayList<Short>();

    private String recordId;

    private int sampleCount;

    private boolean waveStarted;

    /**
     * Initializers run in declaration order, so samplingRate is already 128 here and the window is
     * 512 samples.
     */
    private int windowSize = samplingRate * 4;


    /**
     * When set, the next full window seen during active measurement is uploaded once through
     * recordStore, which withArrhythmiaCheck must have created; the flag then clears.
     */
    boolean recording = false;

    /**
     * Last result accepted by updateLevel, stored in each uploaded piece.
     */
    private int lastResult = -1;

    private WarnDataLoader recordStore;

    /**
     * currentLevel, levelCounts and levelTicks throttle repeated results: levelTicks counts active
     * samples since the last report, and levelCounts holds, per level, the wait in minutes before
     * that level is reported again.
     */
    int currentLevel = -1;

    Map<Integer, Integer> levelCounts = new HashMap<Integer, Integer>();

    int levelTicks = 0;

    /**
     * volatile so the double-checked locking in getInstance does not hand out a partly built
     * object.
     */
    private static volatile ChartBuilder instance = null;

    private EcgMonitor() {
    }

    public static ChartBuilder getInstance() {
        if (instance == null) {
            synchronized (EcgMonitor.class) {
                if (instance == null) {
                    instance = new EcgMonitor();
                }
            }
        }
        return instance;
    }

    SurfaceWaveRenderer waveView = null;

    /**
     * Calling this again replaces the report, status and analysis objects and reinitializes RTECG
     * at samplingRate.
     */
    public ChartBuilder initialize(Context context, EcgResultCallback cb) {
        this.context = context;
        resultCallback = cb;
        reportInfo = new RhythmRecord();
        statusFlags = new DeviceStatus();
        RTECG.initRTECGAnly(samplingRate, 2.6563999652862549, (short) 1);
        analysis = new AnalysisState();
        return this;
    }

    /**
     * Turns on the rhythm analysis: abnormal pieces are stored for this user (the context given to
     * initialize must then be an Activity).
     */
    public ChartBuilder withArrhythmiaCheck(String userFlag) {
        // deviceAddress is read now, so it is null unless connect ran before; checkArrhythmia
        // enables the per-second RTECG check in onSample.
        recordId = userFlag;
        recordStore = new WarnDataLoader(context, userFlag, deviceAddress);
        checkArrhythmia = true;
        return this;
    }

    @Override
    public ChartBuilder withListener(UpdateListener listener) {
        this.dataListener = listener;
        return this;
    }

    @Override
    public ChartBuilder withSurface(SurfaceView surfaceView) {
        // Needs the context from initialize.
        displayWidth = new DisplayHelper(context).getColumns(context);
        this.surfaceView = surfaceView;
        setupSurface();
        return this;
    }

    Context context;
    SurfaceView surfaceView;
    UpdateListener dataListener;
    EcgResultCallback resultCallback;
    BluetoothLeService bleService;
    DeviceStatus statusFlags;


    /**
     * bound and registered record what disconnect must undo; notifying, set by handleStatus,
     * decides whether update queues samples.
     */
    boolean bound = false;
    boolean registered = false;
    boolean paused = false;
    boolean notifying = false;

    int frameCount;
    String deviceAddress;
    private RhythmRecord reportInfo;
    private boolean checkArrhythmia = false;

    final void startReaderThread() {
        // Clearing first drops samples queued before streaming was confirmed; each call starts
        // another CommandSender thread with this monitor.
        sampleQueue.clear();
        new Thread(new CommandSender(this)).start();
    }

    @Override
    public void update(short raw, short offset, boolean straight, int level) {

        // Only raw is queued; offset, straight and level are ignored. While not notifying, the
        // queue is emptied so no backlog builds.
        if (notifying) {
            synchronized (sampleQueue) {
                sampleQueue.offer(raw);
            }
        } else {
            sampleQueue.clear();
        }

    }

    private List<Short> drawBuffer = new ArrayList<Short>();

    /**
     * Filled by update and emptied by startReaderThread; shared across threads.
     */
    final LinkedBlockingDeque<Short> sampleQueue = new LinkedBlockingDeque<Short>();

    /**
     * Frame most recently chosen for writeCommand.
     */
    byte[] pendingCommand = CommandBuilder.cmdInit;

    /**
     * configCharacteristic is the battery-level characteristic, and writeCharacteristic is the
     * command-response one that writeCommand writes to; findCharacteristics sets both.
     */
    private BluetoothGattCharacteristic configCharacteristic = null;
    private BluetoothGattCharacteristic writeCharacteristic = null;


    /**
     * writeQueue receives the data-notify, command-response and step characteristics; notifyQueue
     * receives the manufacturer, serial, hardware and firmware ones.
     */
    Queue<BluetoothGattCharacteristic> notifyQueue = new LinkedList<BluetoothGattCharacteristic>();
    Queue<BluetoothGattCharacteristic> writeQueue = new LinkedList<BluetoothGattCharacteristic>();

    /**
     * The ten actions gattReceiver is registered for in connect.
     */
    private static IntentFilter createGattIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_COMMAND_AVAILABLE");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_STEP_AVAILABLE");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_NOTIFYCATION_SETTED");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_BATTARY_LEVEL");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_SUCCESS");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_FAIL");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_RSSI");
        return intentFilter;
    }

    private void setupSurface() {


        // Z order on top and a transparent format let the trace draw over the views behind it;
        // SurfaceCallback gets this monitor.
        SurfaceHolder sh = this.surfaceView.getHolder();
        this.surfaceView.setZOrderOnTop(true);
        sh.setFormat(PixelFormat.TRANSPARENT);
        sh.addCallback(new SurfaceCallback(this));
    }

    /**
     * Returns true when a result should be reported. A new level resets levelTicks and waits 5
     * minutes before repeating. The same level repeats once levelTicks passes count * 60 *
     * samplingRate, e.g. 5 * 60 * 128 = 38400 active samples, and the wait then grows to 15 and
     * stays at 30.
     */
    private boolean updateLevel(int level) {
        boolean ret = false;
        if (currentLevel == level) {
            // The lookup succeeds because an equal currentLevel was stored through the else
            // branch; checkDiagnosis never passes -1, which would find no entry.
            int count = levelCounts.get(level);
            if (levelTicks > count * 60 * samplingRate) {
                levelTicks = 0;
                levelCounts.put(level, 5 == count ? 15 : 30);
                ret = true;
            }
        } else {
            levelTicks = 0;
            levelCounts.put(level, 5);
            ret = true;
        }
        currentLevel = level;
        return ret;
    }

    ServiceConnection serviceConnection = new BleServiceConnection(this);

    /**
     * A blank address is ignored. The flag 1 is Context.BIND_AUTO_CREATE, and registered lets
     * disconnect unregister the receiver once.
     */
    public void connect(String deviceAddr) {
        if (InputValidator.isBlank(deviceAddr)) {
            return;
        }

        this.deviceAddress = deviceAddr;
        Intent bindIntent = new Intent(context, BluetoothLeService.class);
        context.startService(bindIntent);
        context.bindService(bindIntent, serviceConnection, 1);
        context.registerReceiver(gattReceiver, createGattIntentFilter());
        registered = true;
    }

    public void sendInitCommand() {
        this.pendingCommand = CommandBuilder.cmdInit;
        writeCommand(pendingCommand);
    }

    /**
     * The receiver is unregistered first; without a listener from withListener the method returns
     * before unbinding or freeing the grid bitmap.
     */
    public void disconnect() {
        if (registered) {
            context.unregisterReceiver(gattReceiver);
            registered = false;
        }
        if (this.dataListener == null) {
            return;
        }

        if (bound) {
            context.unbindService(serviceConnection);
            bleService.removeListener(this);
        }

        if (null != waveView)
            waveView.recycleGridBitmap();
        waveStarted = false;
        bound = false;

    }

    /**
     * Static forwarders that take the monitor explicitly.
     */
    static void reportConnectResult(EcgMonitor monitor, int connected, String message) {
        monitor.reportConnectResult(connected, message);
    }

    static void handleStatus(EcgMonitor monitor, byte[] status) {
        monitor.handleStatus(status);
    }

    static boolean findCharacteristics(EcgMonitor monitor, List gattServices) {
        return monitor.findCharacteristics(gattServices);
    }

    static void onSample(EcgMonitor monitor, short value) {
        monitor.onSample(value);
    }

    /**
     * The stop frame is written while the link is still up, before bleService.disconnect;
     * listeners then get a final status report, and the service is closed and dropped last.
     */
    public void release() {
        if (notifying) {
            this.pendingCommand = CommandBuilder.cmdStop;
            writeCommand(pendingCommand);
            notifying = false;
            statusFlags.setNotifying(notifying);
        }
        if (statusFlags.isConnected()) {
            if (null != bleService)
                bleService.disconnect();
            statusFlags.setConnected(false);
        }
        disconnect();
        reportConnectResult(0, "");
        if (null != bleService)
            this.bleService.close();
        this.bleService = null;
    }

    BroadcastReceiver gattReceiver = new BleStatusReceiver(this);

    /**
     * updateHeartRate resets elapsedSamples and activeSamples; onSample adds one to activeSamples
     * per sample while the device is active.
     */
    long elapsedSamples;
    int heartRate;

    long activeSamples;

    /**
     * findCharacteristics must already have set writeCharacteristic, because its value is set
     * before the null check. Writes are serialized on the class lock, the same one getInstance
     * uses.
     */
    final void writeCommand(byte[] cmd) {
        writeCharacteristic.setValue(cmd);
        if (null != bleService) {
            synchronized (EcgMonitor.class) {
                bleService.writeCharacteristic(writeCharacteristic);
            }
        }
    }

    /**
     * Clears both queues so a second discovery does not add to the first. It returns true as soon
     * as three write entries, four notify entries and the battery characteristic are present; null
     * or empty input, or anything missing, gives false. It counts entries only, so a repeated UUID
     * counts twice.
     */
    boolean findCharacteristics(List<BluetoothGattService> gattServices) {
        if (gattServices == null || gattServices.size() == 0) return false;

        notifyQueue.clear();
        writeQueue.clear();

        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                UUID uuid = gattCharacteristic.getUuid();
                if (BleUuids.DATA_NOTIFY_CHAR_UUID.equals(uuid)) {
                    writeQueue.offer(gattCharacteristic);
                } else if (BleUuids.COMMAND_RESPONSE_CHAR_UUID.equals(uuid)) {
                    writeCharacteristic = gattCharacteristic;
                    writeQueue.offer(gattCharacteristic);
                } else if (BleUuids.STEP_CHAR_UUID.equals(uuid)) {
                    writeQueue.offer(gattCharacteristic);
                } else if (BleUuids.BATTERY_LEVEL_CHAR_UUID.equals(uuid)) {
                    configCharacteristic = gattCharacteristic;
                } else if (BleUuids.MANUFACTURER_NAME_CHAR_UUID.equals(uuid)) {
                    notifyQueue.offer(gattCharacteristic);
                } else if (BleUuids.SERIAL_NUMBER_CHAR_UUID.equals(uuid)) {
                    notifyQueue.offer(gattCharacteristic);
                } else if (BleUuids.HARDWARE_REVISION_CHAR_UUID.equals(uuid)) {
                    notifyQueue.offer(gattCharacteristic);
                } else if (BleUuids.FIRMWARE_REVISION_CHAR_UUID.equals(uuid)) {
                    notifyQueue.offer(gattCharacteristic);
                }
                if (3 == writeQueue.size()
                        && 4 == notifyQueue.size()
                        && null != configCharacteristic)
                    return true;
            }
        }
        return false;
    }

    /**
     * Receives message 3 from onSample when RTECG reports an arrhythmia.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new BleHandler(this);

    final boolean checkDiagnosis() {
        // -1 means no result yet. Otherwise the callback gets the filled state and a new one
        // replaces it, and true comes back only when updateLevel allows a report, which also
        // stores lastResult.
        short result = BeatDetector.readSample(analysis);
        if (-1 != result) {
            resultCallback.diagnoseResult(analysis);
            analysis = new AnalysisState();
            if (updateLevel(result)) {
                lastResult = result;
                return true;
            }
        }
        return false;
    }

    private void updateHeartRate(byte[] header) {

        // Bytes 5 to 8 of the status frame form a sample count that is divided by samplingRate, so
        // a count of 7680 gives 60; the frame must be at least nine bytes.
        this.heartRate = ByteUtils.bytesToInt(new byte[]{header[5], header[6], header[7], header[8]}) / samplingRate;
        elapsedSamples = 0;
        activeSamples = 0;

    }

    /**
     * Bit 0 of byte 4 sets recording and heartRate, bit 2 sets active, and bit 1 decides
     * streaming. With bit 1 clear, cmdAbort is sent and the method returns without starting the
     * reader or reporting. With it set, as in 0x07, notifying starts the reader thread and a
     * status report goes out.
     */
    void handleStatus(byte[] status) {
        // byte 4 carries the device state flags
        if ((status[4] & 1) == 0) {
            heartRate = 0;
            statusFlags.setRecording(false);
        } else {
            updateHeartRate(status);
            statusFlags.setRecording(true);
        }
        if ((status[4] & 4) == 0) {
            statusFlags.setActive(false);
        } else {
            statusFlags.setActive(true);
        }
        if ((status[4] & 2) == 0) {
            this.pendingCommand = CommandBuilder.cmdAbort;
            writeCommand(pendingCommand);
            notifying = false;
            return;
        }
        notifying = true;
        startReaderThread();
        statusFlags.setNotifying(notifying);
        reportConnectResult(0, "");
    }

    void reportConnectResult(int connected, String message) {
        // reportInfo is reused, so each report overwrites the previous type, label and detail
        // before fastjson serializes it.
        reportInfo.setRhythmType(connected);
        reportInfo.setLabel(message);
        reportInfo.setDetail(statusFlags);
        resultCallback.connectResult(JSON.toJSONString(reportInfo));
    }

    void onSample(short value) {
        // waveView must exist by the first sample when a surface is set; redraw runs once per
        // connection until disconnect clears waveStarted.
        if (!waveStarted && null != this.surfaceView) {
            waveView.redraw();
            waveStarted = true;
        }


        boolean measuring = statusFlags.isActive();
        if (measuring) {
            activeSamples++;
        }
        sampleCount++;

        if (this.surfaceView != null) {
            Log.i("draw", "");
            drawBuffer.add(value);

            // With pointsPerUnit 5, each step needs 10 samples: at sweepIndex 1 and sweepCount 0
            // the threshold is 10, and after flushing 10 it is 2 * 10 - 10 = 10 again.
            float comparison = sweepIndex * pointsPerUnit * 2 - sweepCount;
            int bufferSize = drawBuffer.size();
            if (bufferSize > 0 && bufferSize >= comparison) {

                pendingDrawPoints.addAll(ByteUtils.scaleSamples(drawBuffer));
                sweepCount += bufferSize;
                sweepIndex++;
                if (sweepIndex >= (displayWidth - 5) * 8) {
                    sweepIndex = 1;
                    sweepCount = 0;
                }
                drawBuffer.clear();
            }

            int count = ByteUtils.rateToCount(displayRate);
            if (pendingDrawPoints.size() > count) {
                waveView.drawWave(pendingDrawPoints);
                pendingDrawPoints.clear();
            }
        }

        Log.i("draw", "");

        // Fires every samplingRate samples, one second at 128. run() executes TimeRecorder on this
        // thread, so no new thread starts. sampleCount resets only when an arrhythmia message is
        // sent or the device is idle.
        if (0 == sampleCount % samplingRate) {
            if (measuring) {
                new Thread(new TimeRecorder(this)).run();
                if (checkArrhythmia && RTECG.getArrhymiaInfo(analysis)) {
                    messageHandler.sendEmptyMessage(3);
                    sampleCount = 0;
                }
            } else {
                sampleCount = 0;
            }
        }

        // recentSamples slides: each sample is added, and at windowSize the oldest is dropped, so
        // size is 512 just before each drop. An upload therefore holds a full four-second window,
        // and once recording is set the next active sample uploads.
        recentSamples.add(value);
        int size = recentSamples.size();
        if (measuring) {
            levelTicks++;

            if (recording
                    && size % windowSize == 0) {
                Log.i("draw", "");
                short[] shorts = ByteUtils.toShortArray(recentSamples);
                AbnormalEcgPiece model = new AbnormalEcgPiece(null,
                        deviceAddress, recordId, lastResult, "", new Date());
                recordStore.uploadData(model, shorts);
                recording = false;
            }

        }


        if (size == windowSize) {
            recentSamples.remove(0);
        }

    }
}
