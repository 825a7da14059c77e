/*
 * Fixed-size circular byte queue. write stores at writeIndex and read consumes at readIndex, each
 * wrapping modulo the array length. One slot always stays empty so that equal indices mean empty;
 * with size 4, after three writes writeIndex is 3 and (3+1)%4 equals readIndex 0, so it is full.
 */
package com.pelrerex.sdk.manager;

public class ByteRingBuffer {
    //缓冲区长度
    private int capacity;
    //写入索引
    public int writeIndex ;
    //读取索引
    public int readIndex;
    //承载数据的缓冲区
    public byte[] buffer;
    private byte[] markerBytes;

    public ByteRingBuffer(int size) {
        this.capacity = size;
        buffer = new byte[size];
        String marker = "$_@-";
        markerBytes = marker.getBytes();
    }

    public void clear() {
        writeIndex = 0;
        readIndex = 0;
        for (int i = 0; i < getCapacity(); i++) {
            buffer[i] = 0;
        }

    }

    public boolean isEmpty() {
        return writeIndex == readIndex;
    }

    public boolean isFull() {
        return (writeIndex + 1) % getCapacity() == readIndex;
    }

    public int read() {
        if (isEmpty()) {
            // 65535 lies outside the 0..255 that masking gives, so callers can tell an empty
            // buffer from a stored byte.
            return 65535;
        } else {
            byte ret = buffer[readIndex];
            readIndex = (readIndex + 1) % getCapacity();
            return ret & 0xFF;
        }
    }

    public int getCapacity() {
        return buffer != null ? buffer.length : 0;
    }

    /**
     * Neither emptiness nor the offset is checked; it reads the slot offset places past readIndex,
     * wrapping around the array.
     */
    public byte peek(int offset) {
        return buffer[(readIndex + offset) % getCapacity()];
    }

    public void write(byte b){
        // When full, the byte is dropped without notice.
        if (!isFull()) {
            buffer[writeIndex] = b;
            writeIndex = (writeIndex + 1) % getCapacity();
        }
    }
}
