package io.mega.megablelib;

/**
 * CRC-16/XMODEM (polynomial 0x1021, initial value 0, no reflection), as the ring appends to each block of a big-data
 * transfer; e.g. "123456789" gives 0x31C3.
 */
class UtilsCrc16 {

    static int CRC_XModem(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
