/*
 * Drives the monitor's connection sequence from the BLE service's broadcasts. A connection leads
 * to service discovery, discovery leads to enabling notifications through the handler, and
 * confirmed notifications lead to the init command. Device replies become response codes and go to
 * the handler as message 2, so they are handled on its thread. Device-info reads are chained one
 * characteristic at a time through the monitor's notify queue. Battery, RSSI and step broadcasts
 * update the shared status.
 */
package com.cynenix.micms.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cynenix.micms.R;
import com.cynenix.micms.frame.BeatDetector;
import com.cynenix.micms.uuid.BleUuids;

class BleStatusReceiver extends BroadcastReceiver {
    final EcgMonitor m;

    BleStatusReceiver(EcgMonitor monitor) {
        m = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.cynenix.bluenrg.ACTION_GATT_CONNECTED".equals(action)) {
            // Clearing paused means a later disconnect is treated as the end of the session rather
            // than as a dropped connect.
            m.paused = false;
            m.statusFlags.setConnected(true);
            m.bleService.discoverServices();
        } else if ("com.cynenix.bluenrg.ACTION_GATT_DISCONNECTED".equals(action)) {
            m.statusFlags.setConnected(false);
            // While paused, a drop during connecting starts another connect attempt. paused stays
            // true, so each further drop retries again until connect returns false.
            if (m.paused) {
                if (m.bleService != null) {
                    if (m.bleService.connect(m.deviceAddress)) {
                        m.paused = true;
                    } else {
                        m.paused = false;
                        m.disconnect();
                        m.reportConnectResult(-1, m.context.getString(R.string.init_ble_fail));
                    }
                } else {
                    m.paused = false;
                    m.disconnect();
                    m.reportConnectResult(-1, m.context.getString(R.string.init_ble_fail));
                }
            } else {
                // A drop after connecting ends the session: the data listener is removed before
                // disconnecting, and code 0 is reported.
                if (m.dataListener != null) {
                    m.bleService.removeListener(m.dataListener);
                }
                m.disconnect();
                m.reportConnectResult(0, "");
            }
        } else if ("com.cynenix.bluenrg.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            boolean found = m.findCharacteristics(m.bleService.getGattServices());
            if (found) {
                m.messageHandler.sendEmptyMessage(1);
            } else {
                m.reportConnectResult(-1, m.context.getString(R.string.find_ble_service_fail));
            }
        } else if ("com.cynenix.bluenrg.ACTION_GATT_NOTIFYCATION_SETTED".equals(action)) {
            m.sendInitCommand();
        } else if ("com.cynenix.bluenrg.ACTION_GATT_COMMAND_AVAILABLE".equals(action)) {
            byte[] response = intent.getByteArrayExtra("ble_commands_response");
            // The reply is checked against the last command sent, so pendingCommand must be set
            // before each write.
            int result = BeatDetector.getResponseCode(response, m.pendingCommand);
            Message message = m.messageHandler.obtainMessage();
            message.what = 2;
            message.arg1 = result;
            message.obj = response;
            m.messageHandler.sendMessage(message);
        } else if ("com.cynenix.bluenrg.ACTION_GATT_STEP_AVAILABLE".equals(action)) {
            m.frameCount = intent.getIntExtra("ble_step_data", 0);
        } else if ("com.cynenix.bluenrg.ACTION_GATT_BATTARY_LEVEL".equals(action)) {
            // A missing extra reads as 100.
            m.statusFlags.setLevel(intent.getByteExtra("devices_battery_level", (byte) 100));
            m.reportConnectResult(0, "");
        } else if ("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_SUCCESS".equals(action)) {
            String info = new String(intent.getByteArrayExtra("device_info"));
            // The queue head is the characteristic whose read just succeeded, and its UUID picks
            // the field that gets the text.
            if (m.notifyQueue.peek().getUuid().equals(BleUuids.MANUFACTURER_NAME_CHAR_UUID)) {
                m.statusFlags.setModelNumber(info);
            } else if (m.notifyQueue.peek().getUuid().equals(BleUuids.SERIAL_NUMBER_CHAR_UUID)) {
                m.statusFlags.setSerialNumber(info);
            } else if (m.notifyQueue.peek().getUuid().equals(BleUuids.HARDWARE_REVISION_CHAR_UUID)) {
                m.statusFlags.setHardwareVersion(info);
            } else if (m.notifyQueue.peek().getUuid().equals(BleUuids.FIRMWARE_REVISION_CHAR_UUID)) {
                m.statusFlags.setFirmwareVersion(info);
            }
            // The head is removed before the next read, so each characteristic is read once, in
            // queue order.
            m.notifyQueue.poll();
            if (m.notifyQueue.size() > 0) {
                m.bleService.readCharacteristic(m.notifyQueue.peek());
            } else {
                m.notifyQueue.clear();
                m.reportConnectResult(0, "");
            }
        } else if ("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_FAIL".equals(action)) {
            // On a failed read the head is not removed, so the same characteristic is requested
            // again.
            if (m.notifyQueue.size() > 0) {
                m.bleService.readCharacteristic(m.notifyQueue.peek());
            } else {
                m.notifyQueue.clear();
                m.reportConnectResult(0, "");
            }
        } else if ("com.cynenix.bluenrg.ACTION_GATT_RSSI".equals(action)) {
            m.statusFlags.setRssi(intent.getIntExtra("devices_rssi", 0));
            m.reportConnectResult(0, "");
        }
    }
}
