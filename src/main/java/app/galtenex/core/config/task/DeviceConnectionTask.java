package app.galtenex.core.config.task;

import android.content.Context;
import android.util.Log;

import app.galtenex.core.udp.UdpClient;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Gives a device the Wi-Fi to join, over the UDP client. connect() prepares the credentials (stage 1); stage 2
 * sends them, ROUNDS times 100 ms apart, as the packet 0x01, SSID length and bytes, password length and bytes,
 * BSSID (6 bytes); once all are sent the task counts as connected until it is stopped or connects again.
 */
public class DeviceConnectionTask {
    private static final String TAG = "GalteNexConnecting";
    private static final int ROUNDS = 5;
    private static DeviceConnectionTask instance;

    private byte[] credentials;
    private volatile int stage;
    private volatile boolean connected;
    private Thread sender;

    public static synchronized DeviceConnectionTask getInstance() {
        if (instance == null) {
            instance = new DeviceConnectionTask();
        }
        return instance;
    }

    public synchronized void connect(String ssid, String bssid, String password, boolean hidden, Context context) {
        stop();
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(1);
        for (String text : new String[]{ssid, password}) {
            byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            packet.write(bytes.length);
            packet.write(bytes, 0, bytes.length);
        }
        String[] parts = bssid == null ? new String[0] : bssid.split(":");
        for (int i = 0; i < 6; i++) {
            packet.write(i < parts.length ? Integer.parseInt(parts[i], 16) : 0);
        }
        credentials = packet.toByteArray();
        stage = 1;
    }

    /** Stage 2 starts sending the credentials that connect() prepared. */
    public synchronized void setStage(int stage) {
        if (stage != 2 || this.stage != 1) {
            Log.e(TAG, "no credentials to send at stage " + stage);
            return;
        }
        this.stage = 2;
        byte[] packet = credentials;
        sender = new Thread(() -> {
            for (int i = 0; i < ROUNDS && this.stage == 2; i++) {
                UdpClient.getInstance().send(packet, null);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
            synchronized (this) {
                connected = this.stage == 2 && sender == Thread.currentThread();
            }
        }, "GalteNexConnecting");
        sender.setDaemon(true);
        sender.start();
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void stop() {
        stage = 0;
        connected = false;
        if (sender != null) {
            sender.interrupt();
            sender = null;
        }
    }
}
