/*
 * Checks that BitWriter packs fields most significant bit first across byte boundaries, that
 * BitReader reads them back in the same order, and that writeBits refuses a value too wide for its
 * field.
 */
package frame.bits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class BitWriterReaderTest {

    @Test
    public void fieldsPackedMostSignificantFirstReadBackInOrder() {
        BitWriter writer = new BitWriter();
        writer.writeBits(5, 3);
        writer.writeBits(1, 1);
        writer.writeBytes(new byte[]{(byte) 0xAB});
        writer.writeBits(3, 4);
        // The three bits of 5 and one bit of 1 fill the top nibble of the first byte, so 0xAB
        // (1010 1011) is split across two bytes and 3 fills the last four bits: 0xBA, 0xB3.
        byte[] frame = writer.finish();

        // 101 1 1010 | 1011 0011
        assertArrayEquals(new byte[]{(byte) 0xBA, (byte) 0xB3}, frame);

        BitReader reader = new BitReader(frame);
        assertEquals(5, reader.readBits(3));
        assertEquals(1, reader.readBits(1));
        assertEquals((byte) 0xAB, reader.readByte());
        assertEquals(3, reader.readBits(4));
        assertFalse(reader.hasMoreBytes());
    }

    @Test(expected = IllegalArgumentException.class)
    public void valueWiderThanFieldIsRefused() {
        // 8 needs four bits, but a 3-bit field holds at most 7.
        new BitWriter().writeBits(8, 3);
    }
}
