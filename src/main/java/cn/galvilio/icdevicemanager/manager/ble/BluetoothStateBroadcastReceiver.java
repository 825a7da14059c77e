package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galvilio.icdevicemanager.util.TaskRunner;

/** Hands each change of the phone's Bluetooth state (ACTION_STATE_CHANGED) to BleHandler, on the SDK's work thread. */
class BluetoothStateBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        TaskRunner.getInstance().postWork(new BleStateTask(this, state));
    }
}
