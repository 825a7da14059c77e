package com.torvolio.bluetooth;

import android.os.Bundle;

import com.torvolio.bluetooth.connect.response.BluetoothResponse;
import com.torvolio.bluetooth.connect.response.WriteResponse;

/**
 * Marks the owning BluetoothClient active and passes the write result code to the WriteResponse
 * listener, if one was given. The bundle is never read, so only the code reaches the caller.
 */
class WriteResponseWrapper extends BluetoothResponse {
    final BluetoothClient owner;
    final WriteResponse listener;

    WriteResponseWrapper(BluetoothClient owner, WriteResponse listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override // com.torvolio.bluetooth.connect.response.BluetoothResponse
    protected void onAsyncResponse(int code, Bundle data) {
        BluetoothClient.setActive(this.owner, true);
        if (this.listener != null) {
            this.listener.onResponse(code);
        }
    }
}
