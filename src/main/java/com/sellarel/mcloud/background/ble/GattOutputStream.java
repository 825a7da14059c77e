/*
 * Sends data to a BLE characteristic in blocks of at most 20 bytes, pausing after each block for
 * an acknowledgement. For each block, sendChunk sets the value, bumps writeIndex, starts the GATT
 * write, then waits on this object for up to one second unless the recorded ack already matches.
 * acknowledge only stores the index and reports whether a writer is waiting, so waking the writer
 * early needs a notify on this stream from its caller.
 */
package com.sellarel.mcloud.background.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.sellarel.mcloud.background.codec.ByteUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

public class GattOutputStream extends OutputStream {

    private BluetoothGattCharacteristic characteristic;

    private int writeIndex = 0;
    private int ackIndex = 0;

    private boolean waiting;
    private BluetoothGatt gatt;

    public GattOutputStream(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        this.gatt = gatt;
        this.characteristic = characteristic;
    }

    @Override
    public void write(int oneByte) throws IOException {
        byte[] temp = new byte[1];
        temp[0] = (byte) oneByte;
        this.write(temp);
    }

    /**
     * 当远端发送Ack时，记录Ack的索引
     *
     * @param index ack的索引
     * @return true，远端有线程在等待远端ACK， 需要提醒, false, 没有等待线程无需唤醒。
     */
    public synchronized boolean acknowledge(int index) {
        ackIndex = index;
        return waiting;
    }

    public byte[][] split(byte[] data) {
        // Uses ceiling division, so 45 bytes give (45 + 19) / 20 = 3 blocks of 20, 20 and 5 bytes.
        // An empty array gives no blocks, so write sends nothing.
        byte[][] result = new byte[(data.length + 20 - 1) / 20][];
        for (int i = 0; i < result.length; i++) {
            int source = data.length;
            int off = 20 * i;
            int remain = source - off;
            int out = Math.min(remain, 20);
            byte[] block = new byte[out];
            System.arraycopy(data, off, block, 0, block.length);
            result[i] = block;
        }
        return result;
    }

    private void awaitAck() {
        synchronized (this) {
            // Skips waiting when the last ack equals the block just written. Otherwise the single
            // timed wait ends on notify, timeout or interrupt, and ackIndex is not checked again.
            if (ackIndex == writeIndex) {
                return;
            }
            try {
                Log.d("Service", "wait content index =" + writeIndex);
                waiting = true;
                this.wait(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so write sees it after this block and throws
                // InterruptedIOException.
                Thread.currentThread().interrupt();
            }
            waiting = false;
        }
    }

    /**
     * 发送一个块并等待准备完成，可以继续写入下一个数据包
     */
    private void sendChunk(byte[] chunk) {
        characteristic.setValue(chunk);
        Log.d("Service", "write content ->" + ByteUtils.bytesToHex(chunk));
        writeIndex++;
        gatt.writeCharacteristic(characteristic);
        awaitAck();
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        if (characteristic == null || gatt == null) {
            throw new IOException("Gatt or writer is null");
        }
        byte[][] data = split(buffer);
        for (int i = 0; i < data.length; i++) {
            sendChunk(data[i]);
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException("Interrupted while waiting for ack");
            }
        }
    }

    @Override
    public void close() {
        // After close, any later write fails its null check with an IOException.
        this.gatt = null;
        this.characteristic = null;
    }
}
