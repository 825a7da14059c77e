/*
 * Feeds an EmbeddedChannel a stream holding three frames and checks that the decoder subclass cuts
 * out whole payloads and holds back a partial frame until its remaining bytes arrive. Frames reads
 * the header, asks the base decoder's getLenFieldBytes how many length bytes follow, and emits
 * each payload as a byte array.
 */
package frame.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.List;

import org.junit.Test;

public class LenFieldDecoderTest {

    /** A frame: a header byte whose low nibble is the length or, from 13, the size of the length field after it. */
    private static class Frames extends LenFieldDecoder {
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
            // The mark lets an incomplete frame be rewound, so the next call sees its header
            // again.
            in.markReaderIndex();
            int len = in.readUnsignedByte() & 0x0F;
            // The stream shows the mapping: 0x12 has nibble 2 and no length field, 0x1D (13) a
            // one-byte field holding 20, and 0x1E (14) a two-byte field holding 3.
            int fieldBytes = getLenFieldBytes(len);
            if (in.readableBytes() >= fieldBytes) {
                // All lengths are read unsigned; a four-byte field is read as a long and cast to
                // int.
                len = fieldBytes == 0 ? len : (int) (fieldBytes == 4 ? in.readUnsignedInt() : fieldBytes == 2
                        ? in.readUnsignedShort() : in.readUnsignedByte());
                if (in.readableBytes() >= len) {
                    out.add(bytesOf(in.readBytes(len)));
                    return;
                }
            }
            // When too few bytes are present, nothing is emitted and the reader index returns to
            // the header.
            in.resetReaderIndex();
        }

        private static byte[] bytesOf(ByteBuf frame) {
            byte[] bytes = new byte[frame.readableBytes()];
            // readBytes(len) returns a separate buffer, which is copied out and then released
            // here.
            frame.readBytes(bytes).release();
            return bytes;
        }
    }

    @Test
    public void framesAreSplitFromTheStreamAndOneCutInTwoWaitsForItsRest() {
        EmbeddedChannel channel = new EmbeddedChannel(new Frames());
        byte[] twenty = new byte[20];
        twenty[19] = 9;
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[]{0x12, 1, 2, 0x1D, 20}, twenty, new byte[]{0x1E, 0, 3, 7}));
        assertArrayEquals(new byte[]{1, 2}, (byte[]) channel.readInbound());
        assertArrayEquals(twenty, (byte[]) channel.readInbound());
        // The third frame has its header and two-byte length 3 but only one payload byte, 7.
        assertNull("the third frame is not whole yet", channel.readInbound());

        // The bytes 8 and 9 complete the held-back frame, which decodes as 7, 8, 9.
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[]{8, 9}));
        assertArrayEquals(new byte[]{7, 8, 9}, (byte[]) channel.readInbound());
    }
}
