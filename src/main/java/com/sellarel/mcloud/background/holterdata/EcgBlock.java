package com.sellarel.mcloud.background.holterdata;

import com.sellarel.mcloud.background.codec.ByteUtils;

/**
 * One block of the holter's block list (the answer to command 56): a 4-byte big-endian number, the form in
 * which the block request itself names a block.
 */
public class EcgBlock {
    public int value;

    /** The whole blocks in length bytes from offset; null when the range is outside the data. */
    public static EcgBlock[] parseArray(byte[] data, int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > data.length) {
            return null;
        }
        EcgBlock[] blocks = new EcgBlock[length / 4];
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new EcgBlock();
            blocks[i].value = ByteUtils.readInt(data, offset + i * 4);
        }
        return blocks;
    }
}
