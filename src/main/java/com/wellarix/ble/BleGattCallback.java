/*
 * Receives GATT events for BluetoothLeService and feeds them back into it. Connection changes
 * become broadcast actions and trigger service discovery; a successful discovery stores the notify
 * and command characteristics. Notifications drive a one-frame-at-a-time exchange using the
 * service's awaitingResponse, busy, settingParams and queued-frame state: each reply is broadcast
 * as hex, then the held or queued frame, if any, is written next. Other callbacks only log, except
 * RSSI, which is broadcast.
 */
package com.wellarix.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

class BleGattCallback extends BluetoothGattCallback {

    final BluetoothLeService service;

    BleGattCallback(BluetoothLeService bluetoothLeService) {
        this.service = bluetoothLeService;
    }

    @Override
    public void onConnectionStateChange(android.bluetooth.BluetoothGatt bluetoothGatt, int status, int newState) {
        // newState 2 and 0 are BluetoothProfile.STATE_CONNECTED and STATE_DISCONNECTED; other
        // states are ignored.
        if (newState == 2) {
            this.service.broadcastAction("com.wellarix.smartpregnant.ACTION_GATT_CONNECTED");
            Log.i(BluetoothLeService.logTag, "Connected to GATT server.");
            try {
                // Blocks this callback thread for 100 ms before discovery is requested.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // discoverServices only reports whether the request was started; the outcome arrives
            // in onServicesDiscovered.
            Log.i(BluetoothLeService.logTag, "Attempting to start service discovery:" + this.service.bluetoothGatt.discoverServices());
        } else if (newState == 0) {
            Log.i(BluetoothLeService.logTag, "----- Disconnected from GATT server.");
            // Both paths send the same disconnected broadcast; connecting only decides whether the
            // extra log line is written.
            if (this.service.connecting) {
                this.service.broadcastAction("com.wellarix.smartpregnant.ACTION_GATT_DISCONNECTED");
                return;
            }
            Log.i(BluetoothLeService.logTag, "--- doWith133 ---");
            this.service.broadcastAction("com.wellarix.smartpregnant.ACTION_GATT_DISCONNECTED");
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
        // Status 0 is GATT_SUCCESS; on failure the characteristic fields keep whatever they held
        // and nothing is broadcast.
        if (status == 0) {
            this.service.notifyCharacteristic = this.service.findCharacteristic("000034e2-0000-1000-8000-00805f9b34fb");
            this.service.commandCharacteristic = this.service.findCharacteristic("000034e1-0000-1000-8000-00805f9b34fb");
            this.service.broadcastAction("com.wellarix.smartpregnant.ACTION_GATT_SERVICES_DISCOVERED");
            Log.i(BluetoothLeService.logTag, "--onServicesDiscovered called--");
            return;
        }
        Log.w(BluetoothLeService.logTag, "onServicesDiscovered failed, received: " + status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
        if (status == 0) {
            Log.i(BluetoothLeService.logTag, "--onCharacteristicRead called--");
        }
    }

    @Override
    public void onCharacteristicWrite(android.bluetooth.BluetoothGatt bluetoothGatt, android.bluetooth.BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
        Log.w(BluetoothLeService.logTag, "--onCharacteristicWrite status: " + status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        Log.w(BluetoothLeService.logTag, "--onCharacteristicChanged--");
        if (bluetoothGattCharacteristic == null) {
            return;
        }
        // The value is taken once as raw bytes for parsing and converted again to hex for printing
        // and broadcasts.
        byte[] value = bluetoothGattCharacteristic.getValue();
        String bytesToHex = ByteUtils.bytesToHex(bluetoothGattCharacteristic.getValue());
        System.out.println("rcv from slave : " + bytesToHex);
        // With awaitingResponse set the notification first goes to handleRtdFrame; what is written
        // next depends on busy and the queue.
        if (this.service.awaitingResponse) {
            this.service.handleRtdFrame(value);
            this.service.broadcastMessage("com.wellarix.smartpregnant.ACTION_DIS_RTD_RESULT", bytesToHex);
            if (this.service.busy) {
                // When busy, the held lastSentFrame is written, becomes currentFrame and is
                // cleared, and awaitingResponse stays false.
                this.service.awaitingResponse = false;
                this.service.writeFrame(this.service.lastSentFrame);
                this.service.broadcastData("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_SEND", this.service.lastSentFrame);
                // currentFrame must be copied before lastSentFrame is nulled.
                this.service.currentFrame = this.service.lastSentFrame;
                this.service.lastSentFrame = null;
            } else if (this.service.hasQueuedFrame) {
                this.service.writeFrame(this.service.queuedFrame);
                this.service.broadcastData("com.wellarix.smartpregnant.ACTION_DIS_RTD_SEND", this.service.queuedFrame);
                this.service.currentFrame = this.service.queuedFrame;
                this.service.queuedFrame = null;
                // A queued frame is followed by markAwaitingResponse, unlike the held-frame path
                // above.
                this.service.markAwaitingResponse();
            } else {
                this.service.awaitingResponse = false;
            }
        } else if (this.service.busy) {
            this.service.broadcastMessage("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_RESULT", bytesToHex);
            if (this.service.settingParams) {
                // In parameter-setting mode the reply is parsed as an RTD frame, and a queued
                // frame, if flagged, is sent next.
                String parsedFrame = RtdFrameParser.parseFrame(value);
                this.service.handleSetResult(parsedFrame);
                if (this.service.hasQueuedFrame) {
                    this.service.writeFrame(this.service.queuedFrame);
                    this.service.currentFrame = this.service.queuedFrame;
                    this.service.queuedFrame = null;
                    this.service.markAwaitingResponse();
                    // The broadcast uses currentFrame, which was set from queuedFrame before that
                    // was nulled.
                    this.service.broadcastMessage("com.wellarix.smartpregnant.ACTION_DIS_RTD_SEND", ByteUtils.bytesToHex(this.service.currentFrame));
                }
            } else if (this.service.sleepFlag == 0) {
                // Big-data replies are parsed only while sleepFlag is 0.
                this.service.handleBigDataState(BleBigDataUtil.parseData(value));
            }
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int status) {
        Log.w(BluetoothLeService.logTag, "----onDescriptorRead status: " + status);
    }

    @Override
    public void onDescriptorWrite(android.bluetooth.BluetoothGatt bluetoothGatt, android.bluetooth.BluetoothGattDescriptor bluetoothGattDescriptor, int status) {
        Log.w(BluetoothLeService.logTag, "----onDescriptorWrite status: " + status);
    }

    @Override
    public void onReliableWriteCompleted(android.bluetooth.BluetoothGatt bluetoothGatt, int status) {
        Log.w(BluetoothLeService.logTag, "----onReliableWriteCompleted status: " + status);
    }

    @Override
    public void onReadRemoteRssi(android.bluetooth.BluetoothGatt bluetoothGatt, int rssi, int status) {
        Log.w(BluetoothLeService.logTag, "----onReadRemoteRssi status: " + status);
        // RSSI is broadcast as a decimal string under the RTD parse action.
        this.service.broadcastMessage("com.wellarix.smartpregnant.ACTION_DIS_RTD_PARSE", Integer.toString(rssi));
    }
}
