/*
 * Reads a copy of a byte array as a stream of bits, starting from the most significant bit of each
 * byte. Once the stream runs out, any further bits read as zero. Byte reads go straight to the
 * stream only when no partly used byte is pending.
 */
package frame.bits;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

public final class BitReader {

    private final ByteArrayInputStream stream;
    private byte currentByte;
    private int bitsLeft;

    public BitReader(byte[] bytes) {
        stream = new ByteArrayInputStream(Arrays.copyOf(bytes, bytes.length));
        currentByte = 0;
        // A value of -1 means no byte is loaded yet, so the first readBits call fetches one.
        bitsLeft = -1;
    }

    private void loadByte() {
        final int i = stream.read();
        if (i >= 0) {
            currentByte = (byte) i;
        } else {
            currentByte = 0;
        }
        bitsLeft = Byte.SIZE - 1;
    }

    public final boolean hasMoreBytes() {
        return stream.available() > 0;
    }

    public final int readBits(final int n) {
        int val = 0;
        // Example: reading 3 bits from 0xA0 (1010 0000) takes bits 7, 6 and 5. That gives 101,
        // which is 5.
        for (int i = n - 1; i >= 0; i--) {
            if (bitsLeft < 0) {
                loadByte();
            }
            if (((currentByte >> bitsLeft) & 0x01) != 0) {
                val |= (1 << i);
            }
            bitsLeft--;
        }
        return val;
    }

    public final byte[] readBytes(int n) {
        if (n < 0) {
            n = stream.available();
        }
        final byte[] buf = new byte[n];
        // A negative bitsLeft means the reader sits on a byte boundary, so a bulk read is exact.
        // Otherwise each returned byte is built from two source bytes.
        if (bitsLeft < 0) {
            stream.read(buf, 0, buf.length);
        } else {
            for (int i = 0; i < n; i++) {
                buf[i] = (byte) readBits(Byte.SIZE);
            }
        }
        return buf;
    }

    public final boolean hasAtLeast(int len) {
        return stream.available() >= len;
    }

    public final byte[] readRemaining() {
        return readBytes(-1);
    }

    public final byte readByte() {
        return readBytes(1)[0];
    }

}
