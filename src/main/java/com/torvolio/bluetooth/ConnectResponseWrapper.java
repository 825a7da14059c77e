package com.torvolio.bluetooth;

import android.os.Bundle;

import com.torvolio.bluetooth.connect.response.BluetoothResponse;
import com.torvolio.bluetooth.connect.response.ConnectResponse;
import com.torvolio.bluetooth.model.GattProfile;

/**
 * Turns the service's generic async response to a connect request into a ConnectResponse call. It
 * always marks the owner active. If a listener was given, it reads the GATT profile parcelable
 * from the bundle and passes it on with the result code.
 */
class ConnectResponseWrapper extends BluetoothResponse {
    final BluetoothClient owner;
    final ConnectResponse listener;

    ConnectResponseWrapper(BluetoothClient owner, ConnectResponse listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override // com.torvolio.bluetooth.connect.response.BluetoothResponse
    protected void onAsyncResponse(int code, Bundle data) {
        BluetoothClient.setActive(this.owner, true);
        if (this.listener != null) {
            // The bundle comes across a binder, so it needs this class loader to unparcel
            // GattProfile. Without it, getParcelable can fail to find the class.
            data.setClassLoader(ConnectResponseWrapper.class.getClassLoader());
            GattProfile profile = (GattProfile) data.getParcelable("extra.gatt.profile");
            this.listener.onResponse(code, profile);
        }
    }
}
