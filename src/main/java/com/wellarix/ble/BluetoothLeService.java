/*
 * Android bound service that scans for a Bluetooth LE device, opens a GATT connection to it,
 * writes command frames to one characteristic and reports each step to the app as broadcast
 * intents. startAddDeviceScan and startSearchScan set scanMode and go through initBluetooth, which
 * posts StartScanTask; ScanResultHandler handles the results and ScanTimeoutTask ends the scan
 * after SCAN_PERIOD. Outgoing frames go through sendFrame and sendOrQueueFrame, which write at
 * once only when neither busy nor awaitingResponse is set and otherwise hold one frame in
 * queuedFrame. Replies come back through handleRtdFrame, which resends or ends a parameter
 * setting, and handleBigDataState, which picks the next bulk-transfer frame, counts retries and
 * writes it. The helper classes read and write this service's package-private fields directly, so
 * those fields are shared state.
 */
package com.wellarix.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.util.UUID;

import lib.device.model.DeviceInfo;

public class BluetoothLeService extends Service {

    static final String logTag = BluetoothLeService.class.getSimpleName();

    private BluetoothManager bluetoothManager;
    /**
     * Set by initBluetooth and null until then; isConnected, connectToAddress and
     * ScanResultHandler all rely on it.
     */
    BluetoothAdapter bluetoothAdapter;
    /**
     * Non-null from connectToAddress until close; isConnected treats a non-null handle as
     * connected, so every write and notification change is gated on it.
     */
    BluetoothGatt bluetoothGatt;
    private final IBinder binder = new LocalBinder();

    private Handler handler = new Handler();

    /**
     * ScanResultHandler and ScanTimeoutTask branch on this value to choose which broadcast a scan
     * result or a timeout produces.
     */
    int scanMode = 0;  //0: 默认值，1：添加时搜索，2：搜索设备
    /**
     * Set to 1 when a sleep-data transfer ends; handleSetResult then rebuilds the time-sync
     * command with a fresh time on failure instead of resending the old one.
     */
    int sleepFlag = 0;

    private long lastTimestamp = 0;

    /**
     * Target device, set by setDeviceInfo or startSearchScan; scan matching and connectToDevice
     * compare against it, and SendDeviceSuffixTask takes its last two characters.
     */
    String deviceAddress;
    String deviceName;

    /**
     * setCharacteristicNotify always reads the 0x2902 descriptor from this field, whatever
     * characteristic it is given.
     */
    BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * Target of every writeFrame call.
     */
    BluetoothGattCharacteristic commandCharacteristic;

    /**
     * True while the time-sync command issued after sleep data awaits success; cleared when the
     * device acknowledges it.
     */
    boolean settingParams = false;

    int rssi;
    BluetoothDevice bluetoothDevice;

    /**
     * The frame most recently chosen to send; handleSetResult resends it on a failed
     * acknowledgement and handleBigDataState replaces it step by step.
     */
    byte[] currentFrame;

    /**
     * Copy of the T1 data frame taken at end_t1_frame, restored as currentFrame when a
     * whole-transfer error is retried.
     */
    private byte[] savedFrame;

    /**
     * Whole-transfer and part-transfer retry counters; each allows three retries before the
     * transfer is abandoned with a broadcast.
     */
    private int startRetryCount = 0;

    private int errorPartRetryCount = 0;

    boolean connecting = false;

    // Stops scanning after 12 seconds.
    private static final long SCAN_PERIOD = 12000;

    Handler scanTimeoutHandler = new Handler();
    /**
     * Null until startSearchScan creates a ScanTimeoutTask; startLeScan posts it and stopLeScan
     * removes it.
     */
    Runnable scanTimeoutRunnable;

    /**
     * The same instance is passed to start and stop, which the adapter needs to match the scan it
     * stops.
     */
    public BluetoothAdapter.LeScanCallback leScanCallback = new ScanResultHandler(this);

    private Handler startScanHandler = new Handler();
    private Runnable startScanRunnable = new StartScanTask(this);

    /**
     * Static, so one flag is shared by every service instance: startSearchScan resets it to 0,
     * ScanResultHandler sets it to 1 on a match, and ScanTimeoutTask reads it to choose its
     * broadcast.
     */
    static int deviceFound = 0;

    /**
     * While true, sendOrQueueFrame only queues; resetSendState clears it.
     */
    boolean busy = false;

    /**
     * Set after each direct write; while set, at most one more frame can be held in the queue.
     */
    boolean awaitingResponse = false;

    /**
     * A single-slot queue: hasQueuedFrame marks queuedFrame as pending; lastSentFrame keeps the
     * frame that was current when the queued one went out.
     */
    boolean hasQueuedFrame = false;
    byte[] queuedFrame = null;
    byte[] lastSentFrame = null;

    public final BluetoothGattCallback gattCallback = new BleGattCallback(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Returns LocalBinder so a client in the same process can call getService and use the
        // service directly.
        return binder;
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // onUnbind runs once every client has unbound, so the GATT handle is released when the
        // last client leaves.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Disconnect must come before close: close nulls bluetoothGatt, after which isConnected is
        // false and disconnect would do nothing.
        disconnect();
        close();
        super.onDestroy();
    }

    private void resetRetryCounters() {
        startRetryCount = 0;
        errorPartRetryCount = 0;
    }

    /**
     * Clears retry and sending state but leaves currentFrame, awaitingResponse and the queue
     * untouched; clearPendingFrame also drops currentFrame.
     */
    private void resetSendState() {
        busy = false;
        lastSentFrame = null;
        resetRetryCounters();
        savedFrame = null;
    }

    /**
     * Clearing hasQueuedFrame marks the queued frame as consumed; the array itself stays in
     * queuedFrame.
     */
    final void markAwaitingResponse() {
        awaitingResponse = true;
        hasQueuedFrame = false;
    }

    final void startLeScan() {
        // A failure to start is only printed; the timeout is still posted, so the scan still ends
        // with a broadcast.
        try {
            bluetoothAdapter.startLeScan(leScanCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        scanTimeoutHandler.postDelayed(scanTimeoutRunnable, SCAN_PERIOD);
    }

    private void clearPendingFrame() {
        currentFrame = null;
        resetSendState();
    }

    /**
     * Returns false when setDeviceInfo or startSearchScan has not yet supplied an address and
     * name.
     */
    public boolean connectToDevice() {
        return connectToAddress(deviceAddress, deviceName);
    }

    public void disconnect() {
        if (isConnected()) {
            bluetoothGatt.disconnect();
        }
    }

    public BluetoothGattCharacteristic getNotifyCharacteristic() {
        return notifyCharacteristic;
    }

    /**
     * Requires bluetoothAdapter to be set by initBluetooth; removing the timeout keeps
     * ScanTimeoutTask from broadcasting after a manual stop.
     */
    public void stopLeScan() {
        bluetoothAdapter.stopLeScan(leScanCallback);

        scanTimeoutHandler.removeCallbacks(scanTimeoutRunnable);
    }

    public void close() {
        // A second call returns at once because the handle was nulled by the first.
        if (bluetoothGatt == null)
            return;
        bluetoothGatt.close();
        bluetoothGatt = null;
    }

    void handleRtdFrame(byte[] paramArrayOfByte) {
        // The array must be non-empty: parseFrame returns null for an empty array and
        // handleSetResult calls equals on that result.
        String rtdParse = RtdFrameParser.parseFrame(paramArrayOfByte);
        handleSetResult(rtdParse);
        broadcastMessage("com.wellarix.smartpregnant.ACTION_DIS_RTD_PARSE", rtdParse);
    }

    void handleSetResult(String rtdParse) {

        if (rtdParse.equals("isarahSetFailed")) {

            // Mask 5 needs both bits set in the command byte; the time-sync id 0x45 (0100 0101)
            // gives 0x45 & 5 = 5, so with sleepFlag 1 a failed time sync is retried with the
            // current time in seconds instead of the stale frame.
            if (((currentFrame[0] & 5) == 5) && sleepFlag == 1) {
                byte[] newFrame = RtdFrameParser.buildConfigCommand(timeToBytes(TimeUtil.nowMillis() / 1000));
                sendFrame(newFrame);
            } else {
                sendFrame(currentFrame);
            }

        } else if (rtdParse.equals("isarahSetSucceed")) {
            // Announces that parameter setting is complete, then clears the flag and the send
            // state.
            broadcastMessage("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_PARSE", "完成参数设置。");
            settingParams = false;
            resetSendState();

        } else if (rtdParse.equals("isarahWriteError")) {
            // Reached on the parser's fourth failure in a row; only a failure message goes out,
            // and nothing is resent or reset.
            broadcastMessage("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_PARSE", "参数设置失败。");
        }

    }

    public boolean isConnected() {
        // True only means a GATT handle exists, not that the link is up.
        if (bluetoothAdapter == null || bluetoothGatt == null)
            return false;
        return true;
    }

    public void startAddDeviceScan(Context context) {
        // Leaves scanTimeoutRunnable as it is, so the timeout reuses any ScanTimeoutTask an
        // earlier search created.
        scanMode = 1;
        initBluetooth(context);
    }

    public void startSearchScan(Context context, DeviceInfo dev) {
        scanMode = 2;
        // Resetting deviceFound first keeps an earlier match from suppressing the not-found
        // broadcast.
        deviceFound = 0;
        deviceAddress = dev.getAddress();
        deviceName = dev.getName();
        scanTimeoutRunnable = new ScanTimeoutTask(this);
        initBluetooth(context);
    }

    public boolean initBluetooth(Context context) {

        if (!context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(context, "手机不支持蓝牙4.0", Toast.LENGTH_LONG).show();
            return false;
        }

        // The manager is cached across calls, while the adapter is fetched again each time.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Toast.makeText(context, "初始化蓝牙失败", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(context, "初始化蓝牙失败", Toast.LENGTH_LONG).show();
            return false;
        }

        if (bluetoothAdapter != null) {
            // enable() returns before the adapter is on, so the scan is delayed 2000 ms; when
            // already enabled it is posted with no delay. The true result means the scan is
            // scheduled, not that it has started.
            if (bluetoothAdapter.isEnabled())
                startScanHandler.postDelayed(startScanRunnable, 0);
            else {
                bluetoothAdapter.enable();
                startScanHandler.postDelayed(startScanRunnable, 2000);
            }
        }

        return true;
    }

    public void setDeviceInfo(DeviceInfo device) {
        deviceAddress = device.getAddress();
        deviceName = device.getName();
    }

    private boolean connectToAddress(String address, String name) {
        if (bluetoothAdapter == null || address == null || name == null) {
            Log.w(logTag,
                    "Unspecified device.");
            return false;
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // The remote device's reported name must equal deviceName; a null reported name fails the
        // check.
        if (device == null || !deviceName.equals(device.getName())) {
            Log.w(logTag, "Device not found.  Unable to connect.");
            return false;
        }

        // Closing any previous handle first means only one GATT client is held; autoConnect false
        // asks for a direct attempt, and true here means only that the attempt began, with the
        // outcome arriving in gattCallback.
        close();
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        connecting = false;
        Log.d(logTag,
                "Trying to create a new connection.");
        return true;
    }

    private boolean sendOrQueueFrame(byte[] frame) {
        // currentFrame is replaced in every branch, even when the frame is only queued or
        // rejected. Example: while awaiting a reply, the first frame is queued and returns true,
        // and a second returns false because the slot is full.
        currentFrame = frame;
        if (busy) {
            hasQueuedFrame = true;
            queuedFrame = frame;
        } else if (awaitingResponse) {
            if (hasQueuedFrame) {
                return false;
            }
            hasQueuedFrame = true;
            queuedFrame = frame;
        } else {
            // A direct write also announces the raw frame and sets awaitingResponse.
            writeFrame(currentFrame);
            broadcastData("com.wellarix.smartpregnant.ACTION_DIS_RTD_SEND", currentFrame);
            markAwaitingResponse();
        }
        return true;
    }

    /**
     * A null frame is only logged and nothing is written.
     */
    public void writeFrame(byte[] currentFrame) {
        if (currentFrame != null) {
            System.out.println("[S]: " + ByteUtils.bytesToHex(currentFrame));
            writeToCharacteristic(commandCharacteristic, currentFrame);
        } else {
            System.out.println("[S]: null");
        }
    }

    void handleBigDataState(String state) {
        // Part states send nothing; the method returns before the write step below.
        if (state.equals("part_t1_frame") || state.equals("part_sleep_frame")) {
            // only consume state
            return;
        } else if (state.equals("process_t1_frame") || state.equals("start_t1_frame")) {
            // Start and process states request the start frame again.
            currentFrame = BleBigDataUtil.getT1StartData();
        } else if (state.equals("process_sleep_frame") || state.equals("start_sleep_frame")) {
            currentFrame = BleBigDataUtil.getSleepStartData();

        } else if (state.equals("end_t1_frame")) {
            // The T1 data frame is kept for retries, the buffered T1 data is flushed on a separate
            // thread, and the frame is still written below.
            currentFrame = BleBigDataUtil.getT1Data();
            savedFrame = currentFrame;
            Thread t1Thread = new Thread(new FlushBigDataTask(this));
            t1Thread.start();
        } else if (state.equals("end_sleep_frame")) {
            // With data, counters reset, the sleep data is flushed and suffixed on a thread, and
            // currentFrame becomes a time-sync command, so handleSetResult later follows the
            // fresh-time path on failure. With none, the transfer is dropped and a broadcast says
            // the count of temperature or sleep data is zero.
            boolean hasData = BleBigDataUtil.hasSleepData();
            if (hasData) {
                resetRetryCounters();

                new Thread(new SendDeviceSuffixTask(this)).start();

                //时间同步
                currentFrame = RtdFrameParser.buildConfigCommand(timeToBytes(TimeUtil.nowMillis() / 1000));
                settingParams = true;
                sleepFlag = 1;
            } else {
                clearPendingFrame();
                broadcastMessage("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_PARSE", "温度或睡眠数据个数为零。");
            }

        } else if (state.equals("error_t1_frame") || state.equals("error_sleep_frame")) {
            // Count goes 0, 1, 2, 3 across three errors; the fourth error, with count 3, clears
            // the transfer. Without savedFrame, the unchanged currentFrame is resent.
            if (startRetryCount < 3) {
                startRetryCount++;
                if (savedFrame != null)
                    currentFrame = savedFrame;
            } else {
                clearPendingFrame();
                broadcastMessage("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_PARSE", "总数据丢失了。");
            }
        } else if (state.equals("error_part_t1") || state.equals("error_part_sleep")) {
            // Only the first part error swaps in the part-data request; the second and third
            // resend whatever currentFrame holds, and a null currentFrame means nothing is sent.
            if (errorPartRetryCount < 3) {
                errorPartRetryCount++;
                if (errorPartRetryCount == 1) {
                    if (currentFrame != null) {
                        if (state.equals("error_part_t1")) {
                            currentFrame = BleBigDataUtil.getT1PartData();
                        } else if (state.equals("error_part_sleep")) {
                            currentFrame = BleBigDataUtil.getSleepPartData();
                        }
                    }
                }
            } else {
                clearPendingFrame();
                broadcastMessage("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_PARSE", "包数据丢失了。");
            }
        }

        // A queued frame takes priority over the frame just chosen; currentFrame becomes the
        // queued frame, so a later failed acknowledgement resends that one.
        if (hasQueuedFrame) {
            writeFrame(queuedFrame);
            broadcastData("com.wellarix.smartpregnant.ACTION_DIS_RTD_SEND", queuedFrame);
            markAwaitingResponse();

            lastSentFrame = currentFrame;
            currentFrame = queuedFrame;

        } else {
            // After clearPendingFrame currentFrame is null, so an abandoned transfer writes
            // nothing.
            if (currentFrame != null) {
                writeFrame(currentFrame);
                broadcastMessage("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_SEND", ByteUtils.bytesToHex(currentFrame));
            }
        }
    }

    // Subscribe to or unsubscribe from receive data.
    public void setCharacteristicNotify(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (!isConnected()) {
            return;
        }
        // The local flag only routes notifications to the app; the descriptor write below is what
        // asks the peripheral to send them.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        // 0x2902 is the standard Client Characteristic Configuration Descriptor.
        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID
                .fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (enabled && descriptor != null) {
            descriptor
                    .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else if (descriptor != null) {
            descriptor
                    .setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        if (descriptor != null) {
            bluetoothGatt
                    .writeDescriptor(descriptor);
            // Broadcast as soon as the write is issued, without waiting for it to complete.
            broadcastAction("com.wellarix.smartpregnant.ACTION_SET_CHARA");
        }
    }

    /**
     * Needs a non-null bluetoothGatt; returns null before service discovery or when nothing
     * matches, and the last match when several characteristics share the UUID.
     */
    BluetoothGattCharacteristic findCharacteristic(String writeUuid) {
        UUID REAL_UUID = UUID.fromString(writeUuid);
        BluetoothGattCharacteristic lastCharacteristic = null;
        for (int i = 0; i < bluetoothGatt.getServices().size(); i++) {
            for (int j = 0; j < bluetoothGatt.getServices().get(i)
                    .getCharacteristics().size(); j++) {
                if (bluetoothGatt.getServices().get(i)
                        .getCharacteristics().get(j).getUuid().equals(REAL_UUID)) {
                    lastCharacteristic = bluetoothGatt.getServices()
                            .get(i).getCharacteristics().get(j);
                }
            }
        }
        return lastCharacteristic;
    }


    private void writeToCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (!isConnected()) {
            return;
        }
        if (characteristic == null) {
            return;
        }
        // Writes are skipped without notice when there is no connection, no characteristic or
        // neither write property; the boolean result is only printed, so a refused write is not
        // retried here.
        if ((characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) > 0) {
            if (characteristic != null) {
                characteristic.setValue(data);
            }
            boolean result = bluetoothGatt.writeCharacteristic(characteristic);
            System.out.println("writeCharacteristic result = " + result);
        }
    }

    void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * The hex extra is added only for a non-empty array; broadcastMessage applies the same rule to
     * strings.
     */
    public void broadcastData(final String action, byte[] data) {
        final Intent intent = new Intent(action);

        if (data != null && data.length > 0) {
            intent.putExtra("com.wellarix.smartpregnant.EXTRA_DATA", ByteUtils.bytesToHex(data));
        }
        sendBroadcast(intent);
    }

    public void broadcastMessage(final String action, String message) {
        final Intent intent = new Intent(action);

        if (message != null && message.length() > 0) {
            intent.putExtra("com.wellarix.smartpregnant.EXTRA_DATA", message);
        }
        sendBroadcast(intent);
    }

    private byte[] timeToBytes(long timestamp) {
        // intValue keeps the low 32 bits, so second counts above 2,147,483,647 wrap.
        byte[] res = ByteUtils.intToBytes(Long.valueOf(timestamp).intValue());
        return res;
    }

    public void sendFrame(byte[] frame) {
        int i = 0;
        // Up to four calls in a row with no wait between them: one call, then up to three retries
        // while the result is false.
        while ((!sendOrQueueFrame(frame)) && i < 3) {
            i++;
        }
    }

}
