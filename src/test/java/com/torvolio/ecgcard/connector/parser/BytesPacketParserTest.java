/*
 * Builds a 20-byte temperature packet bit by bit and checks that the parser yields twelve floats,
 * each equal to 5 × (count × 4.3 / 4096 − 1.27). The 16 header bits plus twelve 12-bit counts make
 * 160 bits, which is exactly 20 bytes.
 */
package com.torvolio.ecgcard.connector.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BytesPacketParserTest {
    @Test
    public void aPacketOfTwelveTemperatures() {
        // a 16-bit header, then twelve 12-bit counts, each least significant bit first
        StringBuilder bits = new StringBuilder("1010010100000001");
        for (int i = 0; i < 12; i++) {
            // The counts i × 341 run up to 11 × 341 = 3751, which fits in 12 bits. Each count is
            // zero-padded to 12 characters, then reversed so that its least significant bit comes
            // first.
            String count = String.format("%12s", Integer.toBinaryString(i * 341)).replace(' ', '0');
            bits.append(new StringBuilder(count).reverse());
        }
        byte[] packet = new byte[20];
        for (int i = 0; i < packet.length; i++) {
            // Each 8-character slice is parsed in base 2 with its first character as the top bit;
            // the cast wraps values above 127 to negative bytes.
            packet[i] = (byte) Integer.parseInt(bits.substring(8 * i, 8 * i + 8), 2);
        }

        List<Float> temperatures = new BytesPacketParser().parseTempList(packet);

        assertEquals(12, temperatures.size());
        for (int i = 0; i < 12; i++) {
            assertEquals(5 * (i * 341 * 4.3 / 4096 - 1.27), temperatures.get(i), 1e-4);
        }
    }
}
