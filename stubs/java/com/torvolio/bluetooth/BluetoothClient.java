/*
 * Small replacement for the BLE client library that the watch SDK (app.watch) and the thermometer SDK
 * (com.torvolio, com.ixlevia) bundle, which no registry serves. It works on Android's Bluetooth LE: searches
 * by LE scan, connects to a device by MAC and discovers its services (with the options' timeouts and retries),
 * switches a characteristic's notifications on and off and hands on its values, reads and writes
 * characteristics, and tells listeners when a link comes and goes and when the phone's Bluetooth is switched on
 * or off. Each link runs one GATT operation at a time, whichever thread asks; every answer comes on the main
 * thread, through the library's response wrappers (ConnectResponseWrapper, ...). The library does its work in a
 * bound service (BluetoothService); this replacement does it in the client's process, so nothing waits for the
 * service and the service's events of bonds, devices found and signal strength have no source here. Only the
 * members that the SDKs and the library's own files call.
 */
package com.torvolio.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.torvolio.bluetooth.connect.listener.BluetoothStateListener;
import com.torvolio.bluetooth.connect.listener.ConnectStatusListener;
import com.torvolio.bluetooth.connect.options.ConnectOptions;
import com.torvolio.bluetooth.connect.response.BluetoothResponse;
import com.torvolio.bluetooth.connect.response.ConnectResponse;
import com.torvolio.bluetooth.connect.response.NotifyResponse;
import com.torvolio.bluetooth.connect.response.ReadCharacterResponse;
import com.torvolio.bluetooth.connect.response.UnnotifyResponse;
import com.torvolio.bluetooth.connect.response.WriteResponse;
import com.torvolio.bluetooth.model.GattProfile;
import com.torvolio.bluetooth.search.SearchRequest;
import com.torvolio.bluetooth.search.SearchResult;
import com.torvolio.bluetooth.search.response.SearchResponse;
import com.torvolio.bluetooth.utils.BluetoothLog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {
    /** ConnectStatusListener's status: the link is up and the services are known. */
    public static final int STATUS_CONNECTED = 0x10;
    /** ConnectStatusListener's status: the link is gone. */
    public static final int STATUS_DISCONNECTED = 0x20;
    static final int REQUEST_SUCCESS = 0;
    static final int REQUEST_FAILED = -1;
    /** The codes and keys of the answers that the response wrappers read. */
    static final int SEARCH_STARTED = 1;
    static final int SEARCH_STOPPED = 2;
    static final int SEARCH_CANCELED = 3;
    static final int DEVICE_FOUND = 4;
    static final String EXTRA_SEARCH_RESULT = "extra.search.result";
    static final String EXTRA_GATT_PROFILE = "extra.gatt.profile";
    static final String EXTRA_BYTE_VALUE = "extra.byte.value";
    static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, List<ConnectStatusListener>> statusListeners = new HashMap<>();
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private final ClientCharacterChangeListener characterChanges = new ClientCharacterChangeListener(this);
    private Search search;
    /** The library's service once bound; this replacement binds none. */
    IBluetoothService service;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
        BluetoothContext.set(this.context);
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Scans for Bluetooth LE devices for the request's time, telling response of each advertisement heard; a
     * search still running is cancelled first.
     */
    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        search = new Search(new SearchResponseWrapper(this, response));
        search.start(request.getSearchTime());
    }

    /** Ends the running search early; its response hears onSearchCanceled. */
    public void stopSearch() {
        if (search != null) {
            search.end(SEARCH_CANCELED);
        }
    }

    /** BluetoothProfile.STATE_CONNECTED (2) once the device is connected and its services are known, else 0 or 1. */
    public int getConnectStatus(String mac) {
        Link link = links.get(mac);
        return link == null ? BluetoothProfile.STATE_DISCONNECTED : link.state;
    }

    public void connect(String mac, ConnectOptions options, ConnectResponse response) {
        Link old = links.get(mac);
        if (old != null) {
            old.close();
        }
        Link link = new Link(mac, options, response);
        links.put(mac, link);
        link.connect();
    }

    public void disconnect(String mac) {
        Link link = links.get(mac);
        if (link != null) {
            link.close();
        }
    }

    /** Switches the characteristic's notifications on; its values then go to response.onNotify. */
    public void startNotify(String mac, UUID service, UUID character, NotifyResponse response) {
        request(mac, new NotifyResponseWrapper(this, response, mac, service, character), notification(service, character, true));
    }

    /** Switches the characteristic's notifications off; response hears whether the device took it. */
    public void stopNotify(String mac, UUID service, UUID character, UnnotifyResponse response) {
        request(mac, new UnnotifyResponseWrapper(this, mac, service, character, response), notification(service, character, false));
    }

    private static Request notification(final UUID service, final UUID character, final boolean on) {
        return new Request() {
            @Override
            boolean start(Link link, BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = characteristic(gatt, service, character);
                BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (d == null || !gatt.setCharacteristicNotification(c, on)) {
                    return false;
                }
                d.setValue(on ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(d);
            }
        };
    }

    /** Reads the characteristic's value from the device; response gets it with code 0. */
    public void read(String mac, final UUID service, final UUID character, ReadCharacterResponse response) {
        request(mac, new ReadResponseWrapper(this, response), new Request() {
            @Override
            boolean start(Link link, BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = characteristic(gatt, service, character);
                return c != null && gatt.readCharacteristic(c);
            }
        });
    }

    public void write(String mac, final UUID service, final UUID character, final byte[] value, WriteResponse response) {
        request(mac, new WriteResponseWrapper(this, response), new Request() {
            @Override
            boolean start(Link link, BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = characteristic(gatt, service, character);
                if (c == null) {
                    return false;
                }
                c.setValue(value);
                return gatt.writeCharacteristic(c);
            }
        });
    }

    public void registerConnectStatusListener(String mac, ConnectStatusListener listener) {
        List<ConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners == null) {
            statusListeners.put(mac, listeners = new ArrayList<>());
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, ConnectStatusListener listener) {
        List<ConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (stateListeners.isEmpty()) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                    if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                        for (BluetoothStateListener l : new ArrayList<>(stateListeners)) {
                            l.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                        }
                    }
                }
            }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
        stateListeners.add(listener);
    }

    private void tellStatus(String mac, int status) {
        List<ConnectStatusListener> listeners = statusListeners.get(mac);
        for (ConnectStatusListener l : listeners == null ? new ArrayList<ConnectStatusListener>() : new ArrayList<>(listeners)) {
            l.onConnectStatusChanged(mac, status);
        }
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, UUID service, UUID character) {
        BluetoothGattService s = gatt.getService(service);
        return s == null ? null : s.getCharacteristic(character);
    }

    /** The notifications of a characteristic now on go to response (NotifyResponseWrapper). */
    void addCharacteristic(String mac, UUID service, UUID character, NotifyResponse response) {
        Link link = links.get(mac);
        if (link != null) {
            link.notifying.put(character, response);
        }
    }

    static void clearCharacteristic(BluetoothClient client, String mac, UUID service, UUID character) {
        Link link = client.links.get(mac);
        if (link != null) {
            link.notifying.remove(character);
        }
    }

    /** A value that a device notified (ClientCharacterChangeListener). */
    static void onCharacteristicChanged(BluetoothClient client, String mac, UUID service, UUID character, byte[] value) {
        Link link = client.links.get(mac);
        NotifyResponse response = link == null ? null : link.notifying.get(character);
        if (response != null) {
            response.onNotify(service, character, value);
        }
    }

    /** The library marks its client active at each answer of its service; here there is no service to keep. */
    static void setActive(BluetoothClient client, boolean active) {
    }

    /** Events of the library's service that this replacement has no source for (see the top). */
    static void onDeviceBonded(BluetoothClient client, String mac) {
    }

    static void onDeviceUpdate(BluetoothClient client, String mac, int bondState) {
    }

    static void onDeviceFound(BluetoothClient client, String mac, int rssi) {
    }

    static void onRssi(BluetoothClient client, int rssi) {
    }

    /** Runs the calls made before the service was bound: none wait here. */
    void runPending() {
    }

    private static Bundle bundle(String key, Object value) {
        Bundle data = new Bundle();
        if (value instanceof byte[]) {
            data.putByteArray(key, (byte[]) value);
        } else if (value != null) {
            data.putParcelable(key, (Parcelable) value);
        }
        return data;
    }

    /** One LE scan; found devices go to its response until it ends. */
    private class Search implements BluetoothAdapter.LeScanCallback, Runnable {
        final BluetoothAdapter adapter = adapter();
        final BluetoothResponse response;

        Search(BluetoothResponse response) {
            this.response = response;
        }

        void start(long time) {
            response.onResponse(SEARCH_STARTED, new Bundle());
            if (!adapter.startLeScan(this)) {
                end(SEARCH_CANCELED);
                return;
            }
            handler.postDelayed(this, time);
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] record) {
            handler.post(() -> {
                if (search == this) {
                    response.onResponse(DEVICE_FOUND, bundle(EXTRA_SEARCH_RESULT, new SearchResult(device, rssi, record)));
                }
            });
        }

        @Override
        public void run() {
            end(SEARCH_STOPPED);
        }

        void end(int code) {
            handler.removeCallbacks(this);
            adapter.stopLeScan(this);
            search = null;
            response.onResponse(code, new Bundle());
        }
    }

    /** One GATT operation; start returns false when it could not begin, so that no completion will come. */
    private abstract static class Request {
        BluetoothResponse answer;

        abstract boolean start(Link link, BluetoothGatt gatt);
    }

    private void request(String mac, BluetoothResponse answer, Request request) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> request(mac, answer, request));
            return;
        }
        Link link = links.get(mac);
        request.answer = answer;
        if (link == null || link.state != BluetoothProfile.STATE_CONNECTED) {
            handler.post(() -> answer.onResponse(REQUEST_FAILED, new Bundle()));
            return;
        }
        link.requests.add(request);
        link.next();
    }

    /** The link to one device, from the first connect attempt until it is closed or lost. */
    private class Link extends BluetoothGattCallback {
        final String mac;
        final ConnectOptions options;
        final BluetoothResponse response;
        BluetoothGatt gatt;
        int state = BluetoothProfile.STATE_CONNECTING;
        int connectTries;
        int discoverTries;
        boolean discovering;
        final Map<UUID, NotifyResponse> notifying = new HashMap<>();
        final ArrayDeque<Request> requests = new ArrayDeque<>();
        Request current;
        final Runnable timeout = this::attemptFailed;

        Link(String mac, ConnectOptions options, ConnectResponse response) {
            this.mac = mac;
            this.options = options;
            this.response = new ConnectResponseWrapper(BluetoothClient.this, response);
        }

        void connect() {
            BluetoothLog.v("connect " + mac + ", attempt " + (connectTries + 1));
            discovering = false;
            gatt = adapter().getRemoteDevice(mac).connectGatt(context, false, this);
            handler.postDelayed(timeout, options.connectTimeout);
        }

        void discover() {
            discovering = true;
            handler.postDelayed(timeout, options.serviceDiscoverTimeout);
            if (!gatt.discoverServices()) {
                attemptFailed();
            }
        }

        /** The link or the discovery did not come in time, or failed: try again while the options allow. */
        void attemptFailed() {
            handler.removeCallbacks(timeout);
            if (discovering && discoverTries++ < options.serviceDiscoverRetry) {
                discover();
                return;
            }
            gatt.close();
            if (connectTries++ < options.connectRetry) {
                connect();
                return;
            }
            links.remove(mac);
            state = BluetoothProfile.STATE_DISCONNECTED;
            response.onResponse(REQUEST_FAILED, new Bundle());
        }

        /** Ends the link, at the phone's wish or the device's; the requests not done fail. */
        void close() {
            handler.removeCallbacks(timeout);
            boolean wasUp = state == BluetoothProfile.STATE_CONNECTED;
            state = BluetoothProfile.STATE_DISCONNECTED;
            links.remove(mac);
            gatt.disconnect();
            gatt.close();
            if (current != null) {
                requests.addFirst(current);
            }
            while (!requests.isEmpty()) {
                BluetoothResponse answer = requests.poll().answer;
                handler.post(() -> answer.onResponse(REQUEST_FAILED, new Bundle()));
            }
            current = null;
            if (wasUp) {
                tellStatus(mac, STATUS_DISCONNECTED);
            }
        }

        void next() {
            while (current == null && !requests.isEmpty()) {
                current = requests.poll();
                if (!current.start(this, gatt)) {
                    done(REQUEST_FAILED, null);
                }
            }
        }

        void done(int code, byte[] value) {
            Request request = current;
            current = null;
            if (request != null) {
                request.answer.onResponse(code, bundle(EXTRA_BYTE_VALUE, value));
            }
            next();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (g != gatt || state == BluetoothProfile.STATE_DISCONNECTED) {
                    return;
                }
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    close();
                } else if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    handler.removeCallbacks(timeout);
                    discover();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    attemptFailed();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (g != gatt || !discovering || state != BluetoothProfile.STATE_CONNECTING) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    attemptFailed();
                    return;
                }
                handler.removeCallbacks(timeout);
                state = BluetoothProfile.STATE_CONNECTED;
                response.onResponse(REQUEST_SUCCESS, bundle(EXTRA_GATT_PROFILE, new GattProfile(g.getServices())));
                tellStatus(mac, STATUS_CONNECTED);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            UUID service = characteristic.getService().getUuid();
            byte[] value = characteristic.getValue().clone();
            handler.post(() -> {
                if (g == gatt) {
                    characterChanges.onCharacterChanged(mac, service, characteristic.getUuid(), value);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue() == null ? null : characteristic.getValue().clone();
            handler.post(() -> done(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED, value));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> done(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED, null));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> done(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED, null));
        }
    }
}
