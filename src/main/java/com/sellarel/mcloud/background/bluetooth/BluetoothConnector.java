/*
 * Drives Android classic Bluetooth for one peripheral at a time. It registers a broadcast
 * receiver, runs discovery, filters found devices by name through BFactory, pairs with a fixed
 * PIN, and opens an RFCOMM socket whose streams it hands out. startService must run first:
 * connectDevice and disconnectDevice return -1 until the receiver exists, while connect bonds if
 * needed and blocks until the socket connects. Progress goes to the caller's Handler as Messages
 * whose arg1 packs the device type with its resolved id; discovery timers go to a separate
 * DiscoveryHandler. The receiver shares searching, searchState, foundDevices and remoteDevice with
 * the calling threads, and remoteDevice is also the monitor that a pending bond waits on.
 */
package com.sellarel.mcloud.background.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.DeviceLinker;
import com.sellarel.mcloud.background.abHelper.StreamConnection;
import com.sellarel.mcloud.background.codec.AddressValidator;
import com.sellarel.mcloud.background.stats.StatsReporter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BluetoothConnector implements StreamConnection, DeviceLinker {

    /**
     * Reflective handle to BluetoothDevice.createInsecureRfcommSocket(int), resolved once at class
     * load; findMethod leaves it null if the platform lacks that method.
     */
    private static final Method createInsecureSocketMethod = findMethod(
            BluetoothDevice.class, "createInsecureRfcommSocket", new Class[]{
                    int.class});
    /**
     * Static, so every instance shares one timestamp of the last recorded activity. connectDevice
     * logs the gap since it; the receiver refreshes it when a discovery finishes or an ACL
     * disconnect is requested.
     */
    private static long lastActivityTime;

    // Receiver
    private BluetoothEventReceiver receiver;
    // Handler
    Handler eventHandler;

    // Android Internal
    BluetoothAdapter adapter;

    /**
     * Set by createSocket and set back to null only by closeSocket; the stream getters return null
     * while it is null.
     */
    private BluetoothSocket socket;
    /**
     * Target chosen by connect. It is also the monitor that connectSocket waits on during bonding
     * and that the receiver notifies once the bond completes.
     */
    private BluetoothDevice remoteDevice;
    /**
     * Devices accepted during the current scan, with no two sharing an address. It is also the
     * lock the receiver holds when it changes searchState, and startDiscovery empties it.
     */
    private List foundDevices;
    private Context context;
    // identifier of device type
    int deviceType;

    /**
     * Name or name prefix for the selected type, null until applyDeviceType assigns one. It picks
     * the PIN, enables the pairing branches for BIOCARE, and must be non-null before any found
     * device is accepted.
     */
    private String deviceName;

    /**
     * Set true when a BIOCARE bond enters BOND_BONDING, and false once a bond reaches BOND_BONDED.
     */
    private boolean bonding;
    /**
     * Time at which the current scan reported its start.
     */
    private long lastSearchStart;
    private String address;
    /**
     * Raised by close() so that a connectSocket still in progress also closes the socket when it
     * returns; connectSocket clears it on entry and on failure.
     */
    private boolean closing;
    /**
     * True from startDiscovery until a scan finishes or cancel runs; the receiver ignores
     * discovery broadcasts while it is false.
     */
    private boolean searching;
    /**
     * Set when connectSocket fails. The next connectDevice then disables the adapter if
     * BluetoothConfig.shouldResetAdapter allows, and clears this flag.
     */
    private boolean connectFailed;
    /**
     * Receives the 0x2000 and 0x2001 timer messages. Because it is a handler of its own,
     * removeMessages on it never touches messages in the caller's handler.
     */
    private Handler timeoutHandler;
    /**
     * Number of consecutive scans that accepted no device. The third such scan in a row disables
     * the adapter, and any accepted device resets the count to zero.
     */
    private int emptyScanCount;
    /**
     * Address of the last failed connect attempt, cleared on success; isSupported rejects that
     * address while it is set.
     */
    private String failedAddress;
    /**
     * 0 after connectDevice or disconnectDevice schedules timers, 1 once a requested scan has
     * started, 2 when it finishes; cancel uses 1 to decide whether a scan is running.
     */
    int searchState;
    /**
     * When set, the receiver starts discovery as soon as the adapter reports STATE_ON, then clears
     * it.
     */
    boolean resumeSearch;

    /**
     * Takes the Handler that receives every status Message. The default adapter is null on
     * hardware without Bluetooth, which startService reports as -2.
     */
    public BluetoothConnector(Handler handler) {
        adapter = BluetoothAdapter.getDefaultAdapter();
        foundDevices = new ArrayList();
        bonding = false;
        lastSearchStart = 0;
        address = null;

        closing = false;
        searching = false;
        connectFailed = false;
        timeoutHandler = new DiscoveryHandler(this);
        eventHandler = handler;
        emptyScanCount = 0;
    }

    /**
     * Looks up a public method by reflection. Any failure, such as NoSuchMethodException, is
     * printed and yields null, so nothing propagates out of the static initializer.
     */
    private static Method findMethod(Class clazz, String name,
                                     Class[] parameterTypes) {
        Method method;
        try {
            method = clazz.getMethod(name, parameterTypes);
        } catch (Exception e) {
            e.printStackTrace();
            method = null;
        }
        return method;
    }

    /**
     * Posts an event to the caller's handler with the packed device identifier in arg1. For
     * example, deviceType 2 with BFactory.resolveId(2) returning 7 gives 2 << 16 | 7 = 131079: the
     * type sits in the upper 16 bits and the id in the lower 16, provided the id stays below
     * 65536.
     */
    private void sendEvent(int eventType, int eventState, Object object) {
        Message message = eventHandler.obtainMessage();
        message.what = eventType;
        message.arg1 = deviceType << 0x10 | BFactory.resolveId(deviceType);

        message.arg2 = eventState;
        message.obj = object;
        eventHandler.sendMessage(message);
    }

    /**
     * Maps the requested type to its BFactory id and, for some types, to the device name used for
     * filtering and PIN choice. Types without a name here leave deviceName as an earlier call set
     * it, or null if no call has.
     */
    private void applyDeviceType(DeviceType type) {
        switch (type) {
            case HOLTER:
            case HOLTER2:
                deviceName = "BIOCARE";
                deviceType = BFactory.getId(type);
                break;

            case BLOOD_SUGURE:
                deviceType = BFactory.getId(type);
                break;

            case TEMPERATURE:
                deviceType = BFactory.getId(type);
                break;

            case FETAL_HEART:
                deviceType = BFactory.getId(type);
                break;

            case BLOOD_OXYGEN:
                deviceName = "mCloud-O";
                deviceType = BFactory.getId(type);
                break;

            case BLOOD_PRESSURE:
                deviceName = "mCloud-P";
                deviceType = BFactory.getId(type);
                break;

            case SEARCH:
                deviceName = "";
                deviceType = BFactory.getId(type);
                break;
            case ID_CARD:
                deviceName = "CVR-100B";
                deviceType = BFactory.getId(type);
                break;
            case WELFARE_CARD:
            case WELFARE_CARD2:
                deviceName = "Sellarel";
                deviceType = BFactory.getId(type);
                break;


            default:
                deviceType = BFactory.getId(type);
                break;
        }
    }

    /**
     * Linear search of the found list by address, ignoring case; a null device yields false. It
     * holds the same lock the receiver takes when it adds entries.
     */
    private boolean containsDevice(BluetoothDevice bluetoothdevice) {
        if (bluetoothdevice == null)
            return false;
        boolean flag = false;
        synchronized (foundDevices) {
            BluetoothDevice foundDevice;
            for (Iterator iterator = foundDevices.iterator(); iterator
                    .hasNext(); ) {
                foundDevice = (BluetoothDevice) iterator.next();
                if (foundDevice.getAddress()
                        .equalsIgnoreCase(bluetoothdevice.getAddress())) {
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * Cancels a running scan so it does not run alongside pairing, then sets the PIN through
     * AddressValidator and confirms pairing. The PIN is 0000 for names starting with mCloud (the
     * BLOOD_OXYGEN and BLOOD_PRESSURE names) and 1234 otherwise. With no name set it does nothing,
     * and any exception is printed and swallowed.
     */
    private void bondDevice(BluetoothDevice bluetoothdevice) {
        try {
            if (deviceName == null)
                return;
            Log.v("CVR-100B", "bond dev come");

            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }

            String pin;

            if (deviceName.startsWith("mCloud"))
                pin = "0000";
            else
                pin = "1234";

            AddressValidator.setPin(bluetoothdevice.getClass(), bluetoothdevice,
                    pin);
            AddressValidator.confirmPairing(bluetoothdevice);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same PIN choice as bondDevice, but it only supplies the PIN and neither cancels discovery
     * nor confirms pairing. The receiver calls it from the pairing-request and bonding callbacks,
     * where pairing is already under way.
     */
    private void bondIdCard(BluetoothDevice bluetoothdevice) {
        try {
            if (deviceName == null)
                return;
            Log.v("CVR-100B", "bondIDCard dev come");

            String pin;

            if (deviceName.startsWith("mCloud"))
                pin = "0000";
            else
                pin = "1234";

            AddressValidator.setPin(bluetoothdevice.getClass(), bluetoothdevice,
                    pin);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Restarts discovery. Any running scan is cancelled first, and searching is raised so the
     * receiver acts on the coming broadcasts. The found list is then emptied, so duplicates are
     * judged within the new scan only.
     */
    final void startDiscovery() {
        Log.v("BT2_Discovery", "search +" + deviceType);
        if (adapter.isDiscovering()) {
            Log.v("BT2_Discovery", "cancelDiscovery  called");
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();

        searching = true;
        try {
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        synchronized (foundDevices) {
            foundDevices.clear();
        }
        Log.v("BT2_Discovery", "search -" + deviceType);
    }

    /**
     * Stops a running scan if there is one and always returns 0. It leaves searching set, so the
     * finished broadcast that follows is still handled.
     */
    final int cancelDiscovery() {
        Log.v("BT2_Discovery", "cancel search +");
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
            Log.v("BT2_Discovery", "cancel search");
        }

        Log.v("BT2_Discovery", "cancel search -");
        return 0;
    }

    private int getSearchState() {
        return searchState;
    }

    /**
     * Builds the RFCOMM socket by the first branch that applies: an insecure service-record socket
     * when secureSocket is set and the API level is above 9; else a reflective socket on channel
     * 6; else an insecure reflective socket on channel 6; else a secure service-record socket. The
     * service-record branches use AddressValidator.serviceUuid. Exceptions are printed and leave
     * socket as it was; connectSocket fails if it is null.
     */
    private void createSocket() {
        RfcommSocketFactory factory;

        factory = new RfcommSocketFactory(remoteDevice);

        // Type id 6 clears all three static flags, so it always takes the last branch. The flags
        // stay cleared for later calls, since nothing in this class sets them back.
        if (deviceType == 6) {
            BluetoothConfig.secureSocket = false;
            BluetoothConfig.useReflectionSocket = false;
            BluetoothConfig.useInsecureReflectionSocket = false;
        }

        // createInsecureRfcommSocketToServiceRecord first exists at API level 10, hence the check
        // above 9.
        if (BluetoothConfig.secureSocket && Build.VERSION.SDK_INT > 9) {
            // 尝试避免认证配对
            try {
                socket = remoteDevice
                        .createInsecureRfcommSocketToServiceRecord(AddressValidator.serviceUuid);

                Log.v("BT2_Discovery", "createInsecureRfcommSocketToServiceRecord ");
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (BluetoothConfig.useReflectionSocket) {
            try {
                Log.v("BT2_Discovery", "createRfcommSocket 6 +");
                socket = factory.createRfcommSocket(6);
                Log.v("BT2_Discovery", "createRfcommSocket 6 -");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (BluetoothConfig.useInsecureReflectionSocket) {
            try {
                Log.v("BT2_Discovery", "createRfcommSocket 6 +");
                socket = factory.createInsecureRfcommSocket(6);
                Log.v("BT2_Discovery", "createRfcommSocket 6 -");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                socket = remoteDevice.createRfcommSocketToServiceRecord(AddressValidator.serviceUuid);
                Log.v("BT2_Discovery", "createRfcommSocketToServiceRecord  ");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocking connect to the remoteDevice and address set by connect; returns 0 on success and -3
     * on any exception. On success it sends 1011 before building the socket and 1012 after
     * connecting; on failure it sends 1013 instead.
     */
    private int connectSocket() {
        int i = -3;
        Message message;
        Log.i("BT2_Discovery", "Bluetooth2 Connect +" + address);
        closing = false;
        connectFailed = false;

        try {
            // Bonding is tried only when the device is a BIOCARE type or was found in this scan,
            // configuration requires bonding, and the bond state is 10 (BOND_NONE). The receiver
            // notifies only for BIOCARE names, so other devices wait the full 12 s. The connect
            // then goes ahead whatever the bond state.
            if ((isBioCareDevice() || containsDevice(remoteDevice))
                    && BluetoothConfig.isBondRequired()
                    && remoteDevice.getBondState() == 10) {
                Log.i("BT2_Discovery", "connect start bond...");
                bondDevice(remoteDevice);
                synchronized (remoteDevice) {
                    remoteDevice.wait(12000);
                }
            }

            Log.i("BT2_Discovery", "connect state" + remoteDevice.getBondState());
            // A device seen in this scan gets an 800 ms pause and discovery is cancelled, since an
            // active scan slows RFCOMM connects. An address not seen in the scan waits the
            // configured connect delay instead.
            if (containsDevice(remoteDevice)) {
                Log.i("BT2_Discovery", "cancelDiscovery");
                Thread.sleep(800L);

                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
            } else {
                Log.i("BT2_Discovery", "connect sleep" + BluetoothConfig.getConnectWait());
                Thread.sleep(BluetoothConfig.getConnectWait());
            }

            Thread.sleep(100L);
            // 1011 is posted before the socket is built, with the same packed arg1 as sendEvent.
            message = eventHandler.obtainMessage(1011);
            message.arg1 = deviceType << 0x10 | BFactory.resolveId(deviceType);

            message.sendToTarget();
            createSocket();

            // createSocket swallows its exceptions, so a null socket is turned into an exception
            // here to reach the failure path.
            if (socket == null) {
                throw new Exception("socket null");
            }

            // These timestamps bracket only socket.connect(), which blocks until the link is up or
            // throws.
            StatsReporter.secondStartTime = System.currentTimeMillis();
            Log.i("BT2_Discovery", "connect+");
            socket.connect();
            Log.i("BT2_Discovery", "connect-");
            StatsReporter.secondEndTime = System.currentTimeMillis();
            message = eventHandler.obtainMessage(1012);
            message.arg1 = deviceType << 0x10 | BFactory.resolveId(deviceType);
            message.obj = address;
            // The success message carries the address and is delayed 500 ms. Clearing
            // failedAddress lets isSupported accept the previously failed address again.
            eventHandler.sendMessageDelayed(message, 500L);
            failedAddress = null;
            i = 0;
        } catch (Exception exception) {
            exception.printStackTrace();
            // The failed address is remembered so that isSupported refuses it. The stats report is
            // sent only while StatsReporter.lastRecordTime is still 0.
            failedAddress = address;
            closeSocket();
            if (StatsReporter.lastRecordTime == 0L) {
                StatsReporter.stageTwoEnd = System.currentTimeMillis();
                StatsReporter.report();
            }

            message = eventHandler.obtainMessage(1013);
            message.arg1 = (deviceType << 0x10 | BFactory
                    .resolveId(deviceType));
            message.obj = address;
            message.sendToTarget();
            // connectFailed lets the next connectDevice reset the adapter. closing is cleared
            // because the socket has just been closed here.
            connectFailed = true;
            closing = false;
        }

        // close() called during socket.connect() sets closing; closing again here also covers a
        // socket created after that close ran.
        if (closing) {
            close();
            closing = false;
        }

        Log.i("BT2_Discovery", "Bluetooth2 Connect -");

        return i;
    }

    /**
     * Synchronized so close() and the failure path never close and null the socket at the same
     * time. If close throws, the exception is printed and socket keeps its reference.
     */
    private synchronized void closeSocket() {
        Log.i("BT2_Discovery", "closeSocket+");
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i("BT2_Discovery", "closeSocket-");
    }

    /**
     * True for the HOLTER and HOLTER2 name. The receiver's pairing-request and bond-state branches
     * act only when this holds.
     */
    private boolean isBioCareDevice() {
        if (deviceName != null) {
            return deviceName.startsWith("BIOCARE");
        } else {
            return false;
        }
    }

    /**
     * Registers the receiver once, for the adapter-state, discovery, found, ACL-disconnect,
     * pairing-request and bond-state broadcasts; a second call keeps the existing receiver.
     * Returns -1 for a null context and -2 when there is no adapter (the receiver stays
     * registered). Otherwise it clears the BluetoothConfig listener and returns 0.
     */
    @Override
    public int startService(Context context) {
        Log.v("BT2_Discovery", "init +");
        int i = -1;

        if (context == null) {
            return i;
        }

        this.context = context;

        if (receiver == null) {
            Log.v("BT2_Discovery", "registerReceiver +");
            receiver = new BluetoothEventReceiver();
            IntentFilter f = new IntentFilter();
            f.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            f.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            f.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            f.addAction(BluetoothDevice.ACTION_FOUND);
            f.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            f.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            f.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

            context.registerReceiver(receiver, f);
            Log.v("BT2_Discovery", "registerReceiver -");

        }

        do {
            i = -2;
            if (adapter == null) {
                return i;
            }
            BluetoothConfig.setListener(null);
            i = 0;

        } while (false);
        Log.v("BT2_Discovery", "init -");

        return i;
    }

    /**
     * Prepares a search for the given type: it selects name and id, clears BFactory's flag, may
     * reset the adapter after a failed connect, makes sure Bluetooth is on, and reschedules two
     * timers. 0x2000 fires after wait, which is at least 5000 ms, and 0x2001 fires 12 s later.
     * With a configured connect wait of 3000 they fire at 5000 and 17000 ms. Returns -1 before
     * startService, else 0.
     */
    @Override
    public int connectDevice(DeviceType type, String dname) {
        int i = -1;

        do {
            if (receiver == null) {
                break;
            }
            i = 0;
            applyDeviceType(type);
            BFactory.setEnabled(false);

            Log.v("BT2_Discovery", "mDeviceType = " + deviceType);
            // Dropping both timers first keeps repeated calls from stacking several pending
            // timeouts.
            timeoutHandler.removeMessages(0x2000);
            timeoutHandler.removeMessages(0x2001);
            long gap = System.currentTimeMillis() - lastActivityTime;
            long wait = BluetoothConfig.getConnectWait();
            if (wait < 5000) {
                wait = 5000;
            }
            Log.v("BT2_Discovery", "last ts= " + lastActivityTime + "gap ="
                    + gap + "wait =" + wait);
            Log.v("BT2_Discovery", "connect model =" + Build.MODEL);

            // The reset is skipped for the CVR-100B name. disable() only starts turning the
            // adapter off, and the 1 s sleep gives it time before the enabled check below.
            if (!"CVR-100B".equals(deviceName)) {
                if (connectFailed && BluetoothConfig.shouldResetAdapter()) {
                    adapter.disable();
                    connectFailed = false;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Some configurations need the system enable dialog. It is started with
            // FLAG_ACTIVITY_NEW_TASK because context need not be an Activity; otherwise the
            // adapter is turned on directly.
            if (!adapter.isEnabled()) {
                Log.v("BT2_Discovery", "connect restart bluetooth");
                if (BluetoothConfig.requiresUserEnable()) {
                    Intent intent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    adapter.enable();
                }
            }

            if (deviceName != null) {
                if (deviceName.equals("CVR-100B")) {

                }
            }

            Message message = timeoutHandler.obtainMessage();
            message.what = 0x2000;
            timeoutHandler.sendMessageDelayed(message, wait);
            message = timeoutHandler.obtainMessage();
            message.what = 0x2001;
            timeoutHandler.sendMessageDelayed(message, wait + 12000L);
            // Resets the search stage so that cancel removes the pending timers rather than
            // stopping a scan.
            searchState = 0;

        } while (false);

        return i;
    }

    /**
     * Returns null when there is no socket or when getOutputStream throws.
     */
    @Override
    public OutputStream getOutputStream() {
        if (socket == null) {
            return null;
        } else {
            OutputStream output = null;
            try {
                output = socket.getOutputStream();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;
        }
    }

    /**
     * Runs three checks in turn: the address must be non-null and pass AddressValidator, must
     * differ from the last failed address, and BFactory must not be enabled. After a connect to an
     * address fails, that exact string (compared case-sensitively) is refused until a connect
     * succeeds.
     */
    @Override
    public boolean isSupported(String address) {
        boolean result = true;

        do {
            if (address != null && AddressValidator.isValid(address)) {
                break;
            }
            result = false;
        } while (false);
        do {
            if (!result || failedAddress == null) {
                break;
            }
            if (address.equals(failedAddress))
                result = false;
        } while (false);
        do {
            if (!result) {
                break;
            }
            if (BFactory.isEnabled())
                result = false;

        } while (false);

        return result;
    }

    /**
     * Unregisters the receiver if one is registered, so a later startService registers a fresh
     * one. Returns 0 even when nothing was registered, and leaves the socket and timers as they
     * are.
     */
    @Override
    public int stopService(Context context) {
        Log.v("BT2_Discovery", "unint +" + deviceType);
        if (receiver != null) {

            context.unregisterReceiver(receiver);
            receiver = null;
        }
        Log.v("BT2_Discovery", "unint -" + deviceType);

        return 0;
    }

    /**
     * Like connectDevice, but it first posts 1002 with state 1 and schedules the timers at 2 s and
     * 4 s. It does not touch the adapter's power state. Returns -1 before startService, else 0.
     */
    @Override
    public int disconnectDevice(DeviceType devicetype, String dname) {
        int i = -1;
        do {
            if (receiver == null) {
                break;
            }
            i = 0;
            applyDeviceType(devicetype);

            sendEvent(1002, 1, null);

            BFactory.setEnabled(false);
            Log.v("BT2_Discovery", "mDeviceType = " + deviceType);
            timeoutHandler.removeMessages(0x2000);
            timeoutHandler.removeMessages(0x2001);
            Message msg = timeoutHandler.obtainMessage();
            msg.what = 0x2000;
            timeoutHandler.sendMessageDelayed(msg, 2000);
            msg = timeoutHandler.obtainMessage();
            msg.what = 0x2001;
            timeoutHandler.sendMessageDelayed(msg, 4000);
            searchState = 0;
        } while (false);

        return i;
    }

    /**
     * Same null rules as getOutputStream.
     */
    @Override
    public InputStream getInputStream() {
        if (socket == null) {
            return null;
        } else {
            InputStream input = null;
            try {
                input = socket.getInputStream();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return input;
        }
    }

    /**
     * Synchronous entry point. An address that AddressValidator refuses gives -1. Otherwise it
     * records the address, also in StatsReporter.detail, resolves the remote device and returns
     * connectSocket's 0 or -3. It does not require startService, but without the receiver no bond
     * notify arrives.
     */
    @Override
    public int connect(DeviceType type, String addr) {
        int i = -1;
        do {
            Log.v("BT2_Discovery", "open device type = " + deviceType + ", addr="
                    + addr);
            if (!AddressValidator.isValid(addr)) {
                break;
            }
            applyDeviceType(type);
            address = addr;
            StatsReporter.detail = address;
            remoteDevice = adapter.getRemoteDevice(address);
            i = connectSocket();
        } while (false);

        return i;
    }

    /**
     * In stage 1 a scan is running and is stopped; otherwise the pending timers are dropped.
     * Either way the activity time is refreshed and searching is cleared, so later discovery
     * broadcasts are ignored. Always returns 0.
     */
    @Override
    public int cancel() {
        Log.v("BT2_Discovery", "cancel +");
        if (this.getSearchState() == 1) {
            cancelDiscovery();
        } else {
            timeoutHandler.removeMessages(0x2000);
            timeoutHandler.removeMessages(0x2001);

        }
        recordActivity();
        searching = false;
        Log.v("BT2_Discovery", "cancel -");

        return 0;
    }

    /**
     * Sets closing before closing the socket, so a connectSocket in progress closes again when it
     * returns.
     */
    @Override
    public int close() {
        closing = true;
        closeSocket();
        return 0;
    }

    /**
     * Updates the timestamp that all instances share, then calls BluetoothConfig.touch().
     */
    public void recordActivity() {
        lastActivityTime = System.currentTimeMillis();
        BluetoothConfig.touch();
    }

    // receiver inner part
    class BluetoothEventReceiver extends BroadcastReceiver {

        /**
         * Dispatches on the action, and every branch that does not return early ends with
         * BluetoothConfig.touch(). Registered without a scheduler Handler, it runs on the main
         * thread of the app.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v("BT2_Discovery", "bluetooth action =" + action);

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int enabled = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, 0);
                // Turning on resumes a deferred search when resumeSearch is set; turning off
                // reports 1007 with state 1.
                if (enabled == BluetoothAdapter.STATE_ON) {
                    if (resumeSearch) {
                        startDiscovery();
                        resumeSearch = false;
                    }
                } else if (enabled == BluetoothAdapter.STATE_OFF) {
                    sendEvent(1007, 1, null);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Log.v("BT2_Discovery", "begin search...");
                // Ignores broadcasts for scans this object did not start, or that arrive after
                // cancel.
                if (!searching)
                    return;
                synchronized (foundDevices) {
                    searchState = 1;
                }

                // Posts 1002 with arg2 left at 0, whereas disconnectDevice posts 1002 with state
                // 1.
                Message message = eventHandler.obtainMessage();
                message.what = 1002;
                message.arg1 = deviceType << 0x10
                        | BFactory.resolveId(deviceType);
                eventHandler.sendMessage(message);

                BluetoothConfig.touch();
                lastSearchStart = System.currentTimeMillis();
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                if (!searching)
                    return;
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                Log.v("BT2_Discovery", "search dev Name  =" + bluetoothDevice.getName()
                        + "dev addr =" + bluetoothDevice.getAddress()
                        + "math="
                        + AddressValidator.isValid(bluetoothDevice.getAddress()));
                bluetoothDevice.getName();
                // Each address is reported once per scan. Unnamed devices are skipped, and
                // BFactory.findIdByName must match the name against the current type; -1 means no
                // match and drops the device.
                if (!containsDevice(bluetoothDevice)) {
                    if (bluetoothDevice.getName() == null)
                        return;
                    if (deviceName == null)
                        return;

                    int didx = BFactory.findIdByName(
                            BFactory.getDeviceType(deviceType), bluetoothDevice.getName());

                    if (deviceName != null) {
                        if (bluetoothDevice.getName() != null) {
                            if (didx == -1) {
                                return;
                            }
                        }
                    }
                    // Only the CVR-100B type bonds as soon as the device is found; other types may
                    // bond later in connectSocket.
                    if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                        if (deviceName.equals("CVR-100B")) {
                            bondDevice(bluetoothDevice);
                        }

                    }

                    // Any accepted device ends a run of empty scans.
                    emptyScanCount = 0;
                    synchronized (foundDevices) {
                        foundDevices.add(bluetoothDevice);
                        // 12288 reports the device with its bond state in arg2 and name|address in
                        // obj. A device named Pulse with address A gives obj "Pulse|A".
                        Message msg = eventHandler.obtainMessage();
                        msg.what = 12288;
                        msg.arg1 = deviceType << 0x10
                                | BFactory.resolveId(deviceType);

                        msg.arg2 = bluetoothDevice.getBondState();
                        msg.obj = (new StringBuilder(String.valueOf(bluetoothDevice
                                .getName()))).append("|")
                                .append(bluetoothDevice.getAddress())
                                .toString();
                        eventHandler.sendMessage(msg);
                    }
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                if (!searching)
                    return;

                Log.v("BT2_Discovery", "...end search device type=" + deviceType);
                // 12289 reports an empty scan and 12290 a scan that found devices. A third empty
                // scan in a row (emptyScanCount > 2) disables the adapter, so the next
                // connectDevice finds it off and enables it or asks the user to.
                synchronized (foundDevices) {
                    searchState = 2;
                    if (foundDevices.size() == 0) {
                        Message message = eventHandler.obtainMessage();
                        message.what = 12289;
                        message.arg1 = deviceType << 0x10
                                | BFactory.resolveId(deviceType);
                        eventHandler.sendMessage(message);
                        emptyScanCount++;
                        if (emptyScanCount > 2) {
                            adapter.disable();
                            emptyScanCount = 0;
                        }
                    } else {
                        Message message = eventHandler.obtainMessage();
                        message.what = 12290;
                        message.arg1 = deviceType << 0x10
                                | BFactory.resolveId(deviceType);
                        eventHandler.sendMessage(message);
                    }
                }

                lastActivityTime = System.currentTimeMillis();
                BluetoothConfig.touch();
                // Only 0x2001 is dropped here, and a pending 0x2000 stays queued. searching goes
                // false so late broadcasts are ignored.
                timeoutHandler.removeMessages(0x2001);
                searching = false;
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                // Pairing requests are handled only for BIOCARE names. The PIN is always supplied
                // for a device named CVR-100B, and for other devices only when configuration
                // requires bonding.
                boolean isBioCare = isBioCareDevice();
                if (!isBioCare)
                    return;
                BluetoothDevice device = (BluetoothDevice) intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if ("CVR-100B".equals(device.getName())) {
                    bondIdCard(device);
                } else {
                    if (BluetoothConfig.isBondRequired()) {
                        bondIdCard(device);
                    }
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Bond changes are also handled only for BIOCARE names. While a bond is in
                // progress, the PIN is supplied again for CVR-100B or when bonding is required.
                boolean isBioCare = isBioCareDevice();
                if (!isBioCare)
                    return;
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.v("BT2_Discovery", "bluetooth bond state =" + bluetoothDevice.getBondState());
                if ((bluetoothDevice.getName() != null && bluetoothDevice
                        .getName().equals("CVR-100B"))
                        || BluetoothConfig.isBondRequired()) {
                    if (BluetoothDevice.BOND_BONDING == bluetoothDevice
                            .getBondState()) {
                        bonding = true;
                        bondIdCard(bluetoothDevice);
                    }
                }

                // On BOND_BONDED for the device that connectSocket waits on, notify ends its 12 s
                // wait early; a CVR-100B device also reports 0x4001.
                if (BluetoothDevice.BOND_BONDED == bluetoothDevice
                        .getBondState()) {
                    if (remoteDevice != null) {
                        if (bluetoothDevice.getAddress().equals(
                                remoteDevice.getAddress())) {
                            synchronized (remoteDevice) {
                                remoteDevice.notify();
                            }
                        }
                    }
                    bonding = false;
                    if ("CVR-100B".equals(bluetoothDevice.getName())) {
                        Message message = eventHandler.obtainMessage();
                        message.what = 0x4001;
                        message.arg1 = deviceType << 0x10
                                | BFactory.resolveId(deviceType);
                        eventHandler.sendMessage(message);
                    }

                } else if (BluetoothDevice.BOND_NONE == bluetoothDevice
                        .getBondState()) {
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED
                    .equals(action)) {
                // Only refreshes the shared activity time.
                Log.i("BT2_Discovery", "ACL_disconnected...");
                lastActivityTime = System.currentTimeMillis();
                BluetoothConfig.touch();
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Disconnects of other devices are ignored. For remoteDevice, 1014 carries its
                // address, with arg2 1 when the adapter is off and 0 while it is still on.
                if (remoteDevice == null)
                    return;
                if (!remoteDevice.getAddress().equalsIgnoreCase(
                        bluetoothDevice.getAddress())) {
                    return;
                }

                Message msg = eventHandler.obtainMessage();
                msg.what = 1014;

                msg.arg1 = deviceType << 0x10 | BFactory.resolveId(deviceType);
                msg.arg2 = adapter.isEnabled() ? 0 : 1;

                msg.obj = bluetoothDevice.getAddress();

                eventHandler.sendMessage(msg);
                Log.v("BT2_Discovery", "disconnected" + deviceType);
            }
            BluetoothConfig.touch();
        }
    }
}
