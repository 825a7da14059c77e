package app.galtenex.core.udp;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * The one UDP socket through which the phone talks to devices on the Wi-Fi: it sends to the devices' port as a
 * broadcast, and hands each datagram that comes back to its listener. The setting (Java system property)
 * galtenex.device, "host:port", sends to another address instead.
 */
public class UdpClient {
    private static final String TAG = "GalteNexUdp";
    private static final String DEFAULT_TARGET = "255.255.255.255:48000";
    private static UdpClient instance;

    private DatagramSocket socket;
    private volatile DatagramListener listener;

    public static synchronized UdpClient getInstance() {
        if (instance == null) {
            instance = new UdpClient();
        }
        return instance;
    }

    /** Opens the socket and starts receiving; an open client stays as it is. */
    public synchronized void init() {
        if (socket != null) {
            return;
        }
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
        } catch (SocketException e) {
            Log.e(TAG, "cannot open the socket", e);
            return;
        }
        DatagramSocket receiving = socket;
        Thread receiver = new Thread(() -> receive(receiving), "GalteNexUdp");
        receiver.setDaemon(true);
        receiver.start();
    }

    private void receive(DatagramSocket receiving) {
        byte[] buffer = new byte[1024];
        while (!receiving.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                receiving.receive(packet);
            } catch (IOException e) {
                if (!receiving.isClosed() && listener != null) {
                    listener.onError(e);
                }
                continue;
            }
            if (listener != null) {
                listener.onPacketReceived(packet);
            }
        }
    }

    public void setListener(DatagramListener listener) {
        this.listener = listener;
    }

    /** Sends the data to the devices; a failure goes to the given listener. */
    public void send(byte[] data, DatagramListener errorListener) {
        String target = System.getProperty("galtenex.device", DEFAULT_TARGET);
        int colon = target.lastIndexOf(':');
        try {
            DatagramSocket sending = socket;
            if (sending == null) {
                throw new SocketException("the UDP client has not been init()");
            }
            sending.send(new DatagramPacket(data, data.length,
                    new InetSocketAddress(target.substring(0, colon), Integer.parseInt(target.substring(colon + 1)))));
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot send", e);
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
    }

    /** Closes the socket; init() opens a new one. */
    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
