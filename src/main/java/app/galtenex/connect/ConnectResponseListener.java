package app.galtenex.connect;

import android.text.TextUtils;
import android.util.Log;

import app.galtenex.core.udp.DatagramListener;
import app.galtenex.listener.ConnectingStatusListener;

import java.net.DatagramPacket;

/**
 * Receives UDP replies while a device is connecting. Each packet is passed with its real length to
 * the shared ResponseParser, and a non-empty device id taken from it is reported to the
 * ConnectingStatusListener. A socket error is reported as onFailure.
 */
class ConnectResponseListener implements DatagramListener {

    final DeviceConnector connector;
    final ResponseParser parser;
    final ConnectingStatusListener listener;

    ConnectResponseListener(DeviceConnector connector, ResponseParser parser, ConnectingStatusListener listener) {
        this.connector = connector;
        this.parser = parser;
        this.listener = listener;
    }

    @Override
    public void onPacketReceived(DatagramPacket packet) {
        // InetAddress.toString() yields host/address; substring(1) drops the leading slash that
        // appears when no host name is known.
        Log.e("GalteNexConnecting", String.format("connecting response:%s", packet.getAddress().toString().substring(1)));

        int packSize = packet.getLength();
        Log.e("GalteNexConnecting", String.format("connecting   size:%d", packSize));
        parser.setPacket(packet.getData(), packSize);
        String deviceId = parser.getDeviceId();
        Log.d("GalteNexConnecting", String.format("connecting deviceId:%s", deviceId));
        // Packets that yield no id, such as those whose first byte is not 0xAA, are ignored
        // without notifying the listener.
        if (!TextUtils.isEmpty(deviceId)) {
            listener.onReceiveSuccess(deviceId);
        }
    }

    @Override
    public void onError(Exception e) {
        listener.onFailure();
    }
}
