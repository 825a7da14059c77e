/*
 * Base class for per-operation handlers. handleWrite logs the decoded operation name and writes
 * the bytes to the watch's fixed service and characteristic. The other hooks are empty defaults
 * that subclasses override as their operation needs. CallbackDispatcher calls handleDataResult
 * with a response and its listener. OperaterFactory supplies the Context.
 */
package app.watch.ble;

import android.content.Context;

import app.watch.ble.codec.BleUuids;
import app.watch.ble.codec.OperateCodec;
import watch.control.base.CallbackMarker;
import watch.control.base.CombinedCallback;
import app.watch.ble.model.measure.PersonInfoData;
import app.watch.ble.model.setting.OperateSetting;
import sdk.records.DataUtils;

public abstract class OperateBase implements CombinedCallback {
    protected Context context;

    /**
     * Called by OperaterFactory on every operator it returns, cached ones included.
     */
    public void setContext(android.content.Context context) {
        this.context=context;
    }


    /**
     * The operation name is decoded only for the log line. The bytes are written unchanged. The
     * return value is always 0; the write outcome arrives later through response.
     */
    public int handleWrite(byte[] value, com.torvolio.bluetooth.BluetoothClient mClient, String mac, com.torvolio.bluetooth.connect.response.WriteResponse response) {
        String operate = OperateCodec.decode(BleUuids.operateUuid, value);

        com.torvolio.bluetooth.utils.BluetoothLog.v("onWrite,action=" + operate + ",value=" + DataUtils.toHexString(value));
        mClient.write(mac, BleUuids.serviceUuid, BleUuids.characteristicUuid, value, response);
        return 0;
    }

    public void handleRead(com.torvolio.bluetooth.BluetoothClient mClient, String mac, com.torvolio.bluetooth.connect.response.WriteResponse response) {

    }

    public void handleVerify(com.torvolio.bluetooth.BluetoothClient mClient, String mac, com.torvolio.bluetooth.connect.response.WriteResponse response, PersonInfoData psCheck) {

    }

    public void handleNotify(com.torvolio.bluetooth.BluetoothClient mClient, String mac, com.torvolio.bluetooth.connect.response.WriteResponse response, String operate,
                               boolean enable, OperateSetting setting) {

    }

    public void handleData(byte[] value) {

    }

    /**
     * Receives a raw response plus the listener registered for its key. A subclass parses value
     * and calls that listener.
     */
    public void handleDataResult(byte[] value, CallbackMarker info){

    }

    /**
     * Like the other empty hooks, this does nothing unless a subclass overrides it.
     */
    public void handleStart(com.torvolio.bluetooth.BluetoothClient mClient, String mac, com.torvolio.bluetooth.connect.response.WriteResponse response) {

    }

    public void handleStop(com.torvolio.bluetooth.BluetoothClient mClient, String mac, com.torvolio.bluetooth.connect.response.WriteResponse response) {

    }

    public void handleError(com.torvolio.bluetooth.BluetoothClient mClient, String mac, com.torvolio.bluetooth.connect.response.WriteResponse response) {

    }


}
