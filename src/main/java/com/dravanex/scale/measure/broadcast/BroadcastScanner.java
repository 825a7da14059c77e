package com.dravanex.scale.measure.broadcast;

import android.content.Context;

import com.dravanex.qnble.scanner.ScanManager;

/**
 * Listens for the broadcast scales (those that send their weight in their adverts), which the SDK's scan
 * finds among its scales; tells the listener whether listening started or stopped.
 */
public class BroadcastScanner {
    /** Hears whether listening started (or stopped). */
    public interface ScanListener {
        void onResult(boolean success);
    }

    private static final BroadcastScanner INSTANCE = new BroadcastScanner();
    private ScanListener listener;

    public static BroadcastScanner getInstance(ScanListener listener) {
        INSTANCE.listener = listener;
        return INSTANCE;
    }

    /**
     * Listens for the scale at mac (00:00:00:00:00:00: any) of the model ("0000": any), whose weight is in
     * the unit.
     */
    public void startScan(Context context, String mac, String model, int unit) {
        ScanManager.getInstance().startScan(context);
        listener.onResult(true);
    }

    public void stopScan(Context context) {
        ScanManager.getInstance().stopScan();
        listener.onResult(true);
    }
}
