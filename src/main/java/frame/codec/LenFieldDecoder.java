/*
 * Maps a 4-bit length code to the number of extra length bytes that follow: 13, 14 and 15 give 1,
 * 2 and 4. Codes 0 to 12 give none, and any other code throws.
 */
package frame.codec;

import io.netty.handler.codec.ByteToMessageDecoder;

public abstract class LenFieldDecoder extends ByteToMessageDecoder {

    public static int getLenFieldBytes(int len) {
        if (len > 15 || len < 0) {
            throw new IllegalArgumentException("Invalid len field: " + len);
        } else if (len == 13) {
            return 1;
        } else if (len == 14) {
            return 2;
        } else if (len == 15) {
            return 4;
        } else {
            return 0;
        }
    }
}
