/*
 * Buffers bytes received from a BLE peer so they can be consumed as an InputStream. enqueue logs
 * each incoming array as hex and cuts it into pieces of at most 256 bytes, appended to a list.
 * read drains pieces from the head of that list in order, and available sums what remains. Every
 * access to the list synchronizes on the list itself, so enqueue and read may run on different
 * threads.
 */
package com.sellarel.mcloud.background.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.sellarel.mcloud.background.codec.ByteUtils;
import com.sellarel.mcloud.background.ecg.EcgLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * 缓存从Gatt特征值收到的远端数据，
 * 按不超过bufferSize的数据包存放，供流式读取。
 */
public class GattInputStream extends InputStream {

    /**
     * Pending pieces, oldest first. Each piece is non-empty and at most bufferSize long, and the
     * list also serves as the lock for all queue access.
     */
    private ArrayList chunks = new ArrayList<>();
    private int bufferSize = 256;
    private byte[] buffer = new byte[bufferSize];
    private EcgLogger recorder = EcgLogger.getInstance();

    GattInputStream(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public int read() throws IOException {
        return 0;
    }

    /**
     * 读取数据，最多填满整个数组
     *
     * @param data the output data.
     */
    @Override
    public int read(byte[] data) throws IOException {
        return read(data, 0, data.length);
    }

    /**
     * 非中断性读，每次读出最大值, 循环读
     */
    @Override
    public int read(byte[] data, int off, int len) throws IOException {
        // Returns 0 at once when nothing is queued, so callers poll rather than block.
        synchronized (chunks) {
            //no data receive from BLE device.
            if (chunks.size() == 0) {
                return 0;
            }

            int offset = 0;
            int chunksSize = chunks.size();

            // Pieces are always taken from index 0 because each finished piece is removed. For
            // example, with pieces of 256 and 100 bytes and len 300, the first is copied and
            // removed, 44 bytes of the second are copied, its last 56 bytes stay at the head, and
            // 300 is returned.
            for (int i = 0; i < chunksSize; i++) {
                byte[] chunk = (byte[]) chunks.get(0);
                //k is the remaining room in the caller's buffer.
                int k = len - offset;
                int mark = Math.min(k, chunk.length);
                System.arraycopy(chunk, 0, data, offset + off, mark);
                offset += mark;
                // A partly read piece is replaced by its unread tail, and the loop stops because
                // the caller's room is used up.
                if (mark != chunk.length) {
                    //重置需要转存的总量
                    byte[] temp = new byte[chunk.length - mark];
                    System.arraycopy(chunk, mark, temp, 0, chunk.length - mark);
                    //重置数据包准备被继续读取
                    chunks.set(0, temp);
                    break;
                } else {
                    //该数据包已读完，移除
                    chunks.remove(0);
                }
            }

            return offset;
        }
    }

    /**
     * 将数据包提交到此处，按bufferSize拆分后放入队列等待读取。
     */
    public void enqueue(byte[] data) {
        recorder.logCommand(ByteUtils.toHexDigits(data, data.length), data.length);
        synchronized (chunks) {
            //此处可能不够一个完美的数据包。
            int index = data.length;

            // index counts the bytes not yet queued, so data.length - index is where the next
            // piece starts. For example, 600 bytes give pieces of 256, 256 and 88 starting at 0,
            // 256 and 512. An empty array queues nothing.
            while (index > 0) {
                if (index > bufferSize) {
                    byte[] temp = new byte[bufferSize];
                    System.arraycopy(data, data.length - index, temp, 0, bufferSize);
                    chunks.add(temp);
                    index -= bufferSize;
                } else {
                    byte[] temp = new byte[index];
                    System.arraycopy(data, data.length - index, temp, 0, index);
                    chunks.add(temp);
                    break;
                }
            }
        }
    }

    @Override
    public int available() throws IOException {
        synchronized (chunks) {
            if (chunks.size() == 0) {
                return 0;
            }
            int count = 0;
            Iterator iterator = chunks.iterator();
            while (iterator.hasNext()) {
                byte[] data = (byte[]) iterator.next();
                count += data.length;
            }
            return count;
        }
    }

    @Override
    public void close() {
    }

    @Override
    public synchronized void reset() throws IOException {
        // Takes this object's monitor and then the list's, while other methods take only the
        // list's.
        synchronized (chunks) {
            Arrays.fill(buffer, (byte) 0);
            chunks.clear();
        }
    }
}
