/*
 * Stand-in for the vendor's audio-jack modem library (com.audio.communicate), which no registry serves: the
 * members this project calls. Instead of tones on the headset jack, the modem passes each value sent to the
 * device plugged into the jack (a Device, see plug), and hands what the device answers to its handler as a
 * message, as the library does: what, arg1 (the device's type code in its low and high 16 bits), arg2 (the
 * command answered) and obj (the answer's text).
 */
package com.audio.communicate;

import android.content.Context;
import android.os.Handler;

public class AudioCommunicator {
    /** A device on the headset jack: it hears each value the phone sends and answers through the modem. */
    public interface Device {
        void onValue(AudioCommunicator modem, int value);
    }

    private static Device jack;
    private final Handler handler;
    private volatile boolean closed;

    public AudioCommunicator(Context context, Handler handler) {
        this.handler = handler;
    }

    /** Plugs the device into the jack; null unplugs it. */
    public static void plug(Device device) {
        jack = device;
    }

    public int init(String name, int mode) {
        closed = false;
        return 0;
    }

    public int uninit() {
        close();
        return 0;
    }

    public void prepare() {
    }

    public void start() {
    }

    public void stop() {
    }

    /** Sends the value to the device on the jack, if there is one. */
    public void send(int value) {
        Device device = jack;
        if (device != null && !closed) {
            device.onValue(this, value);
        }
    }

    /** The device's answer; after close it is dropped. */
    public void answer(int what, int arg1, int arg2, Object obj) {
        if (!closed) {
            handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
