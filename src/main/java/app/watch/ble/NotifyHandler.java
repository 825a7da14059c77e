/*
 * Receives notifications from the watch. When the manager has a NotifyReceiver, the raw
 * notification goes there. Otherwise the bytes are decoded into an operation name and handed to
 * the manager for dispatch. Notify-registration results go to the state listener.
 */
package app.watch.ble;

import java.util.UUID;

import app.watch.ble.codec.BleUuids;
import app.watch.ble.codec.OperateCodec;
import watch.control.base.NotifyReceiver;
import watch.control.base.NotifyStateListener;
import sdk.records.DataUtils;

class NotifyHandler implements com.torvolio.bluetooth.connect.response.NotifyResponse {
    NotifyHandler(WatchManager sdkManager, NotifyStateListener stateListener) {
        this.sdkManager = sdkManager;
        this.stateListener = stateListener;
    }

    final WatchManager sdkManager;
    final NotifyStateListener stateListener;
    @Override
    public void onNotify(UUID service, UUID character, byte[] value) {
        // While a receiver is set, the internal decode and dispatch below never run.
        NotifyReceiver receiver1 = sdkManager.notifyReceiver;
        if(receiver1 != null){
            receiver1.onNotify(service, character, value);
        }
        else{
            notify(value);
        }
    }

    /**
     * processing the notify parameter and distribute responses
     * @param value
     */
    private void notify(byte[] value) {
        String operate= OperateCodec.decode(BleUuids.operateUuid,value);

            com.torvolio.bluetooth.utils.BluetoothLog.v("onNotify,operate=" + operate+",value="+DataUtils.toHexString(value));

            sdkManager.dispatchResponse(operate,value);

            // Password confirmation also reaches the manager, after the normal dispatch, so both
            // the listener and the manager see it.
            if(operate.equals("pwd_comfirm_oprate")){
                sdkManager.handleDeviceData(value);
            }
    }

    @Override
    public void onResponse(int code) {
        // The state listener gets every code, not only success.
        stateListener.notifyState(code);
        if(code == 0)
        {
            com.torvolio.bluetooth.utils.BluetoothLog.v("onNotify,onResponse,success");
        }

    }
}
