/*
 * Turns the scale service's measurement events into local broadcasts, one intent action per event.
 * A shared send helper stamps each one with the scale's current address. LocalBroadcastManager
 * keeps these broadcasts inside the app's own process.
 */
package app.sdk.scale.listener;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.scale.model.ScaleMeasurement;

import java.util.ArrayList;
import java.util.List;

/**
 * 秤服务的测量输出，以本地广播发给应用（com.dravanex.ble.BROADCAST_CONNECTION_STATE 和
 * com.dravanex.scale.constant.BROADCAST_GET_*），带上秤的地址
 */
public class ScaleDataListener {
    private final Context context;
    /**
     * Not final, because updateMac swaps it; every broadcast sent afterwards carries the new
     * address.
     */
    private String mac;

    public ScaleDataListener(String mac, Context context) {
        this.mac = mac;
        this.context = context;
    }

    public void updateMac(String mac) {
        this.mac = mac;
    }

    /**
     * Every public method ends here, so each broadcast, whatever its action, carries the address
     * extra.
     */
    private void send(Intent broadcast) {
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mac);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    public void onMeasureStateChange(int state) {
        send(new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE").putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state));
    }

    /** kg; unit is the scale's unit mode */
    public void onRealTimeWeight(double weight, double unit) {
        send(new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT")
                .putExtra("com.dravanex.scale.constant.EXTRA_REAL_TIME_WEIGHT", weight));
    }

    public void onMeasureResult(ScaleMeasurement measurement) {
        send(new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA")
                .putExtra("com.dravanex.scale.constant.EXTRA_SCALE_DATA", measurement));
    }

    /**
     * Copies the list into an ArrayList because Intent.putExtra takes a Serializable here, not a
     * plain List. The copy also keeps later changes to the caller's list out of the broadcast.
     */
    public void onReceiveStoredData(List<ScaleMeasurement> measurements) {
        send(new Intent("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA")
                .putExtra("com.dravanex.scale.constant.EXTRA_STORE_DATA", new ArrayList<>(measurements)));
    }
}
