/*
 * Decodes one ECG slice from a byte buffer: a 4-byte packed timestamp, a flags byte, then up to
 * 125 signed 16-bit samples. HolterFetchOperation parses each command-58 response with parse and
 * uses the timestamp, channel and sample count to work out where the next request should start.
 */
package com.sellarel.mcloud.background.holterdata;

import android.util.Log;

import com.sellarel.mcloud.background.codec.ByteUtils;
import com.sellarel.mcloud.background.codec.TimestampCodec;

public class EcgSlice {
    public long reserved1 = 0;
    public long reserved2 = 0;
    public long reserved3 = 0;

    public int timestamp = 0;
    public byte mode = 0;
    public byte speed;
    public byte accuracy = 1;
    public byte channel = 1;

    public short[] samples = null;

    /**
     * Returns null when the buffer is under 25 bytes, when a buffer longer than 25 comes with a
     * size under 25, when offset is negative, when size is under 5, or when size runs past the end
     * of the buffer. After the flags byte, offset is reused to hold the sample count and size
     * serves as the loop index. Example: size 255 gives (255 - 5) / 2 = 125 samples, and size 25
     * gives 10.
     */
    public static EcgSlice parse(byte[] data, int offset, int size) {
        if(data.length < 25 || (data.length > 25 && size < 25) || offset < 0 || size < 5 || size > data.length - offset) {
            return null;
        } else {
            EcgSlice slice = new EcgSlice();
            slice.timestamp = ByteUtils.readInt(data, offset);
            // flags byte: mode in the high nibble, then speed, accuracy and channel bits
            int value = (data[offset + 4] & 255);
            slice.mode = (byte)(value >> 4);
            slice.speed = (byte)((value & 8) >> 3);
            slice.accuracy = (byte)((value & 4) >> 2);
            slice.channel = (byte)(value & 3);
            int block_offset = offset + 5;
            offset = (size - 5) / 2;
            offset = Math.min(offset, 125);
            slice.samples = new short[offset];
            // min and max only feed the log line below.
            int min = 600000;
            int max = -600000;

            for(size = 0; size < offset; ++size) {
                slice.samples[size] = ByteUtils.readShort(data, block_offset + size * 2);
                if(slice.samples[size] > max) {
                    max = slice.samples[size];
                } else if(slice.samples[size] < min) {
                    min = slice.samples[size];
                }
            }

            Log.v("SLICE", "ecg_slice_range = ["+ min +", "+ max +"]");
            return slice;
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("timestamp   " + TimestampCodec.unpackTimestamp(this.timestamp) + "\r\n");
        if(this.accuracy == 0) {
            sb.append("accurcy     16bit\r\n");
        }

        if(this.speed == 0) {
            sb.append("speed     250S/S\r\n");
        }

        sb.append("mode        " + this.mode + "\r\n");
        sb.append("chanel      " + this.channel + "\r\n");
        sb.append("size        " + this.samples.length);
        return sb.toString();
    }
}
