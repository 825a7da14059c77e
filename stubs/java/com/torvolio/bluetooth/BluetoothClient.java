/*
 * Small replacement for the BLE client library that the watch SDK (app.watch) and the thermometer SDK
 * (com.torvolio, com.ixlevia) bundle, which no registry serves. It works on Android's Bluetooth LE: searches
 * by LE scan, connects to a device by MAC and discovers its services (with the options' timeouts and retries),
 * switches a characteristic's notifications on and hands on its values, writes characteristics, and tells
 * listeners when a link comes and goes and when the phone's Bluetooth is switched on or off. Each link runs
 * one GATT operation at a time; every answer comes on the main thread. Only the members that the SDKs call.
 */
package com.torvolio.bluetooth;

import android.bluetooth.BluetoothAdapter;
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
import android.os.Handler;
import android.os.Looper;

import com.torvolio.bluetooth.connect.listener.BluetoothStateListener;
import com.torvolio.bluetooth.connect.listener.ConnectStatusListener;
import com.torvolio.bluetooth.connect.options.ConnectOptions;
import com.torvolio.bluetooth.connect.response.ConnectResponse;
import com.torvolio.bluetooth.connect.response.NotifyResponse;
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
    static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, List<ConnectStatusListener>> statusListeners = new HashMap<>();
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Scans for Bluetooth LE devices for the request's time, telling response of each advertisement heard. */
    public void search(SearchRequest request, final SearchResponse response) {
        final BluetoothAdapter adapter = adapter();
        final BluetoothAdapter.LeScanCallback scan = (device, rssi, record) ->
                handler.post(() -> response.onDeviceFound(new SearchResult(device, rssi, record)));
        response.onSearchStarted();
        if (!adapter.startLeScan(scan)) {
            response.onSearchCanceled();
            return;
        }
        handler.postDelayed(() -> {
            adapter.stopLeScan(scan);
            response.onSearchStopped();
        }, request.getSearchTime());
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
    public void startNotify(String mac, final UUID service, final UUID character, final NotifyResponse response) {
        request(mac, response::onResponse, new Request() {
            @Override
            boolean start(Link link, BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = characteristic(gatt, service, character);
                BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (d == null || !gatt.setCharacteristicNotification(c, true)) {
                    return false;
                }
                link.notifying.put(character, response);
                d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(d);
            }
        });
    }

    public void write(String mac, final UUID service, final UUID character, final byte[] value, WriteResponse response) {
        request(mac, response::onResponse, new Request() {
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

    private interface Answer {
        void onResponse(int code);
    }

    /** One GATT operation; start returns false when it could not begin, so that no completion will come. */
    private abstract static class Request {
        Answer answer;

        abstract boolean start(Link link, BluetoothGatt gatt);
    }

    private void request(String mac, Answer answer, Request request) {
        Link link = links.get(mac);
        request.answer = answer;
        if (link == null || link.state != BluetoothProfile.STATE_CONNECTED) {
            handler.post(() -> answer.onResponse(REQUEST_FAILED));
            return;
        }
        link.requests.add(request);
        link.next();
    }

    /** The link to one device, from the first connect attempt until it is closed or lost. */
    private class Link extends BluetoothGattCallback {
        final String mac;
        final ConnectOptions options;
        ConnectResponse response;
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
            this.response = response;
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
            response.onResponse(REQUEST_FAILED, null);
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
                Answer answer = requests.poll().answer;
                handler.post(() -> answer.onResponse(REQUEST_FAILED));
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
                    done(REQUEST_FAILED);
                }
            }
        }

        void done(int code) {
            Request request = current;
            current = null;
            if (request != null) {
                request.answer.onResponse(code);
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
                response.onResponse(REQUEST_SUCCESS, new GattProfile(g.getServices()));
                tellStatus(mac, STATUS_CONNECTED);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            UUID service = characteristic.getService().getUuid();
            byte[] value = characteristic.getValue().clone();
            handler.post(() -> {
                NotifyResponse listener = notifying.get(characteristic.getUuid());
                if (g == gatt && listener != null) {
                    listener.onNotify(service, characteristic.getUuid(), value);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(() -> done(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> done(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED));
        }
    }
}
