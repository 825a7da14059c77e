/*
 * Replacement for the lovemo scale SDK (com.lovemo), which no registry serves: the members this project
 * calls. MoSDK takes a client token from the lovemo cloud (a sign-in service, here a plain stand-in that
 * grants one to any client with an id and a secret) and reads the scale over Bluetooth (BleScannerJB).
 */
package com.lovemo.android.api;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.lovemo.android.api.net.ClientTokenManager;
import com.lovemo.android.api.net.dto.DTOGuestInfo;
import com.lovemo.lib.core.BleScannerJB;

import java.util.HashSet;
import java.util.Set;

/** The SDK of one application: its client token, the scales set up for it, and the weighing under way. */
public class MoSDK {
    private static MoSDK instance;
    private final Application application;
    private final ClientTokenManager tokens = new ClientTokenManager();
    private final Set<String> devices = new HashSet<>();
    private BleScannerJB weighing;

    private MoSDK(Application application) {
        this.application = application;
    }

    public static synchronized MoSDK getInstance(Application application) {
        if (instance == null || instance.application != application) {
            instance = new MoSDK(application);
        }
        return instance;
    }

    /** Asks for the client's token; the listener hears at once whether it is available. */
    public void initializeClient(String clientId, String clientSecret, ClientTokenManager.OnClientTokenExpirationListener listener) {
        tokens.request(clientId, clientSecret, listener);
    }

    /** Sets up the scale of this Bluetooth address for the client; it needs the client's token. */
    public void initializeDevice(String mac, DeviceInitListener listener) {
        if (tokens.getToken() != null && BluetoothAdapter.checkBluetoothAddress(mac)) {
            devices.add(mac);
            listener.onDeviceInitSuccess();
        } else {
            listener.onDeviceInitFailure();
        }
    }

    /**
     * Weighs the guest on the scale set up before: finds it, connects to it and reports to the listener what it
     * measures. The guest's details are the scale's to use; it sends its analysis itself.
     */
    public void startWeight(String mac, String guestId, DTOGuestInfo.Gender gender, int age, double height,
                            WeightStateListener listener) {
        if (!devices.contains(mac)) {
            return;
        }
        if (weighing != null) {
            weighing.stop();
        }
        weighing = new BleScannerJB(application, mac, listener);
        weighing.start();
    }
}
