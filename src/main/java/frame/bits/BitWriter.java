/*
 * Packs values into bytes, most significant bit first, and collects the finished bytes in a
 * buffer. writeBits fills currentByte from bit 7 downward and moves it to the buffer once all
 * eight bits are set. finish pads a partial last byte with zero bits and then empties the buffer,
 * so the writer can be used again.
 */
package frame.bits;

import java.io.ByteArrayOutputStream;

public final class BitWriter {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private byte currentByte;
    private int bitIndex;

    public BitWriter() {
        currentByte = 0;
        bitIndex = Byte.SIZE - 1;
    }

    private void flushByte() {
        // Writes only when at least one bit has been placed, so an aligned writer never adds an
        // empty byte.
        if (bitIndex < Byte.SIZE - 1) {
            buffer.write(currentByte);
            currentByte = 0;
            bitIndex = Byte.SIZE - 1;
        }
    }

    public final void writeBits(final int val, int n) {
        // Rejects values that do not fit in n bits, such as 8 with n = 3. When n is 32 or more,
        // the check is skipped.
        if (n < Integer.SIZE && val >= (1 << n))
            throw new IllegalArgumentException(String.format("Truncating value %d to %d-bit integer", val, n));
        for (int i = n - 1; i >= 0; i--) {
            if (((val >> i) & 0x01) != 0) {
                currentByte |= (1 << bitIndex);
            }
            bitIndex--;
            if (bitIndex < 0) {
                flushByte();
            }
        }
    }

    @Override
    public final String toString() {
        final byte[] arr = buffer.toByteArray();
        if (arr == null || arr.length == 0) {
            return "--";
        }
        final StringBuilder sb = new StringBuilder(arr.length * 3);
        for (int i = 0; i < arr.length; i++) {
            sb.append(String.format("%02X", arr[i] & 0xFF));
            if (i < arr.length - 1) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final void writeBytes(final byte[] arr) {
        if (arr == null) return;
        // In the middle of a byte, each input byte is split across two output bytes. When aligned,
        // the array is copied straight into the buffer.
        if (bitIndex < Byte.SIZE - 1) {
            for (int i = 0; i < arr.length; i++) {
                writeBits(arr[i], Byte.SIZE);
            }
        } else {
            buffer.write(arr, 0, arr.length);
        }
    }

    public final void writeByte(byte b) {
        writeBytes(new byte[]{b});
    }

    public final byte[] finish() {
        flushByte();
        final byte[] arr = buffer.toByteArray();
        buffer.reset();
        return arr;
    }

}
