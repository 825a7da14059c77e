package com.garmetor.wristband;

import android.os.Handler;
import android.os.Looper;

import com.garmetor.wristband.ble.protocol.FeatureSwitchCodec;
import com.garmetor.wristband.ble.protocol.Frame;
import com.garmetor.wristband.ble.protocol.FrameItem;
import com.garmetor.wristband.ble.protocol.PacketHandler;

/**
 * Waits for the band's answers to the real-time requests. An open of a measuring type is reported once the
 * band's first value of that type arrives, or as failed when its switch could not be sent or no value came within
 * OPEN_TIMEOUT ms. The ECG (type 4) streams raw data, not values, so its open is reported when its switch is sent.
 * Closing a type, stopping the band or losing the link ends the waits.
 */
class BandStateListener implements PacketHandler {
    private static final long OPEN_TIMEOUT = 5000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable[] openWaits = new Runnable[5];
    private StateCallback callback;

    interface StateCallback {
        void onOpenGSensor(boolean success);

        void onOpenHealthyRealTimeData(int type, boolean success);

        void onUserUnBind(boolean success);
    }

    BandStateListener(WristbandManager manager) {
        manager.protocol.addListener(this);
    }

    void setCallback(StateCallback callback) {
        this.callback = callback;
    }

    synchronized void handleTimeout(int type) {
        if (type >= 0 && type < openWaits.length && openWaits[type] != null) {
            handler.removeCallbacks(openWaits[type]);
            openWaits[type] = null;
        }
    }

    synchronized void stopAll() {
        for (int type = 0; type < openWaits.length; type++) {
            handleTimeout(type);
        }
    }

    private synchronized void opened(int type, boolean success) {
        if (openWaits[type] != null) {
            handleTimeout(type);
            callback.onOpenHealthyRealTimeData(type, success);
        }
    }

    @Override
    public synchronized boolean handleNotifyPacket(boolean success, Frame frame, FrameItem item) {
        byte[] value = item.getValue();
        // Only the starts of a measuring: command 5, key 6, [type, 0].
        if (frame.getCommandId() == 5 && item.getKey() == 6 && value.length == 2 && value[1] == 0
                && value[0] >= 0 && value[0] < openWaits.length) {
            int type = value[0];
            handleTimeout(type);
            if (!success || type == 4) {
                callback.onOpenHealthyRealTimeData(type, success);
            } else {
                openWaits[type] = () -> opened(type, false);
                handler.postDelayed(openWaits[type], OPEN_TIMEOUT);
            }
        }
        return false;
    }

    @Override
    public boolean handlePacket(Frame frame, FrameItem item) {
        if (frame.getCommandId() == 5 && item.getKey() == 21) {
            int[] values = FeatureSwitchCodec.parseMeasurement(item.getValue());
            if (values != null && values[0] < openWaits.length) {
                opened(values[0], true);
            }
        }
        return false;
    }

    @Override
    public boolean handleToggle(boolean connected, boolean fromUser) {
        stopAll();
        return false;
    }

    @Override
    public boolean handleCompletion() {
        return false;
    }

    @Override
    public boolean handleStatus(int status) {
        return false;
    }
}
