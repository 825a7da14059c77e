/*
 * Handles the Bluetooth connect result for one watch. On success it stores the parsed device info
 * and saves the address, then schedules PostConnectTask a second later. In every case it reports
 * the result to the caller's ConnectStateListener.
 */
package app.watch.ble;

import android.os.Handler;
import watch.control.base.ConnectStateListener;
import watch.control.base.NotifyStateListener;
import sdk.records.DataUtils;
import sdk.records.Logger;

class ConnectResponseHandler implements com.torvolio.bluetooth.connect.response.ConnectResponse {
    ConnectResponseHandler(WatchManager sdkManager, String mac, String uid, NotifyStateListener state, ConnectStateListener result) {
        this.sdkManager = sdkManager;
        this.deviceAddress = mac;
        this.serviceName = uid;
        this.stateListener=state;
        this.resultCallback=result;
    }

    final String deviceAddress;
    final String serviceName;
    final NotifyStateListener stateListener;
    final ConnectStateListener resultCallback;
    final WatchManager sdkManager;
    @Override
    public void onResponse(int code, com.torvolio.bluetooth.model.GattProfile response) {
        Logger.log("connectDevice,connect Response");
        if(code == 0)
        {
            // Code 0 is the only success path, and the parsed info is kept on the manager so
            // connectState below can report it.
            sdkManager.stopped = DataUtils.parseDeviceInfo(response);
            WatchManager.appSettings.saveDeviceAddress(sdkManager.deviceAddress, deviceAddress, sdkManager.stopped);
            // register the state notification one second after connecting
            new Handler().postDelayed(new PostConnectTask(ConnectResponseHandler.this), 1000);
        }
        // This also runs on failure; the third argument is then whatever stopped already held.
        resultCallback.connectState(code, response, sdkManager.stopped);

    }
}
