/*
 * Single entry point for setting up BLE and scanning. initialize checks the context and BLE
 * support before it creates and initializes a ConnectState, and it reports the outcome to a
 * BleInitListener or, if there is none, to the log. Scanning is passed to the BleScanner
 * singleton, and device work goes to the DeviceManager singleton.
 */
package com.android.mltcode.blecorelib.manager;

import android.content.Context;

import com.android.mltcode.blecorelib.listener.BleInitListener;
import com.android.mltcode.blecorelib.listener.WristScannerListener;

import ble.connect.ConnectState;
import ble.sdk.core.impl.scan.BleScanner;
import ble.sdk.core.impl.scan.ScannerParams;
import ble.sdk.core.impl.util.BleUtils;
import ble.sdk.core.impl.util.Logger;

public class BluetoothWristManager implements BleManager{

    final String contextNullMsg = "Context is Null";
    final String notSupportBleMsg = "Not Support Ble";
    private BluetoothWristManager() {
    }

    private static BluetoothWristManager instance;
    BleInitListener initListener;
    /**
     * Created lazily on the first call, without locking.
     */
    public static BluetoothWristManager getInstance() {
        if (instance == null) {
            instance = new BluetoothWristManager();
        }
        return instance;
    }
    private ConnectState bleManager;
    public IBleDevice getBleDevice(){
        return DeviceManager.getInstance();
    }
    public void initialize(Context context, BleInitListener bleInitListener){

        // Stored before any check, so it is kept even when initialization fails.
        this.initListener = bleInitListener;

        if(context!=null){

            if(!BleUtils.isBleSupported(context)){
                if(bleInitListener!=null){
                    bleInitListener.onInitializeFailure(notSupportBleMsg);
                }else{
                    Logger.error("BluetoothWristManager", notSupportBleMsg);
                }
                // Returns before a ConnectState is made, so bleManager keeps its earlier value,
                // which is null if it was never set.
                return;
            }
            // Each successful call makes a fresh ConnectState and replaces any earlier one.
            bleManager = new ConnectState();
            bleManager.init(context);
            if(bleInitListener!=null){
                bleInitListener.onInitializeSuccess();
            }
        }else{
            if(bleInitListener!=null){
                bleInitListener.onInitializeFailure(contextNullMsg);
            }else{
                Logger.error("BluetoothWristManager", contextNullMsg);
            }
        }
    }
    public void startScan(ScannerParams scannerParams, WristScannerListener wristScannerListener) {
        BleScanner.getInstance().startScan(scannerParams, wristScannerListener);
    }
    public void stopScan(){
        BleScanner.getInstance().stopScan();
    }
}
