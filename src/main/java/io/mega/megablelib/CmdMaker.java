/*
 * Builds the fixed-layout command frames sent to the BLE device. Byte 0 is the command code, bytes
 * 1 and 2 are zero, and the parameters start at byte 3. Most frames are 20 bytes with the unused
 * bytes left zero; the reset and shutdown frames are only 4 bytes. The builders are static and
 * keep no state, so frames can be built in any order.
 */
package io.mega.megablelib;

/**
 * 制造BLE命令
 */
public class CmdMaker {


    /**
     * Layout: the 0xB0 header, then 12 user-id bytes at 3..14, then the first 5 bytes of the
     * encrypted MAC at 15..19. The helpers must return at least 12 and 5 bytes, or arraycopy
     * throws.
     */
    static byte[] makeBindMacPackage(String userid, String mac) {


        byte[] sendBuf = new byte[20];
        sendBuf[0] = (byte) 0xB0;
        sendBuf[1] = (byte) 0x00;
        sendBuf[2] = (byte) 0x00;

        byte[] useridarr = UtilsData.userIdToBytes(userid);
        System.arraycopy(useridarr, 0, sendBuf, 3, 12);

        byte[] aPin = UtilsAes.encryptMac(mac);
        System.arraycopy(aPin, 0, sendBuf, 15, 5);
        return sendBuf;
    }

    /**
     * Uses the same layout as the MAC bind frame, but the encrypted token fills bytes 15..19.
     */
    static byte[] makeBindTokenPackage(String userid, String token) {

        byte[] sendBuf = new byte[20];
        sendBuf[0] = (byte) 0xB0;
        sendBuf[1] = (byte) 0x00;
        sendBuf[2] = (byte) 0x00;

        byte[] useridarr = UtilsData.userIdToBytes(userid);
        System.arraycopy(useridarr, 0, sendBuf, 3, 12);

        byte[] aPin = UtilsAes.encryptToken(token);
        System.arraycopy(aPin, 0, sendBuf, 15, 5);
        return sendBuf;
    }

    static byte[] makeHeartBeatCmd() {
        byte[] send_buf = new byte[20];
        send_buf[0] = (byte) 0xd3;
        send_buf[1] = (byte) 0x00;
        send_buf[2] = (byte) 0x00;
        send_buf[3] = (byte) 0x01;
        return send_buf;
    }

    static byte[] makeLiveCmd(boolean state) {
        // Here true sends 0x00 and false sends 0x01, which is the opposite mapping to
        // makeMonitorCmd.
        byte value = state ? (byte) 0x00 : (byte) 0x01;
        byte[] result = new byte[20];
        result[0] = (byte) 0xed;
        result[1] = (byte) 0x00;
        result[2] = (byte) 0x00;
        result[3] = value;
        return result;
    }

    static byte[] makeMonitorCmd(boolean state) {
        byte value = state ? (byte) 0x01 : (byte) 0x00;
        byte[] result = new byte[20];
        result[0] = (byte) 0xd0;
        result[1] = (byte) 0x00;
        result[2] = (byte) 0x00;
        result[3] = value;
        return result;
    }

    static byte[] makeResetCmd() {
        byte[] cmd = new byte[4];
        cmd[0] = (byte) 0xe2;
        cmd[1] = (byte) 0x00;
        cmd[2] = (byte) 0x00;
        cmd[3] = (byte) 0x00;
        return cmd;
    }

    static byte[] makeSetTimeCmd() {
        long previousTime = System.currentTimeMillis();
        long startTime = previousTime / 1000; // s,秒

        // Only the low 32 bits of the seconds count are kept. For example, 1,000,000 s is
        // 0x000F4240 and is sent as 00 0F 42 40.
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xe0;
        cmd[1] = (byte) 0x00;
        cmd[2] = (byte) 0x00;

        // 秒数按大端写入 cmd[3..6]
        cmd[3] = (byte) ((startTime & 0xff000000L) >> 24);
        cmd[4] = (byte) ((startTime & 0x00ff0000L) >> 16);
        cmd[5] = (byte) ((startTime & 0x0000ff00L) >> 8);
        cmd[6] = (byte) ((startTime & 0x000000ffL));
        return cmd;

    }

    static byte[] makeShutdownCmd() {
        byte[] send_buf = new byte[4];
        send_buf[0] = (byte) 0xb2;
        send_buf[1] = (byte) 0x00;
        send_buf[2] = (byte) 0x00;
        send_buf[3] = (byte) 0x00;
        return send_buf;
    }

    static byte[] makeSyncDailyDataCmd() {
        byte[] bytes = new byte[20];
        bytes[0] = (byte) 0xeb;
        bytes[1] = (byte) 0x00;
        bytes[2] = (byte) 0x00;
        // Byte 3 selects the data set: 0xf1 here and 0xef in makeSyncMonitorDataCmd.
        // MegaBleBigDataManager tests resultArr[0] against these same two codes.
        bytes[3] = (byte) 0xf1;

        return bytes;
    }

    static byte[] makeSyncMonitorDataCmd() {
        byte[] bytes = new byte[20];
        bytes[0] = (byte) 0xeb;
        bytes[1] = (byte) 0x00;
        bytes[2] = (byte) 0x00;
        bytes[3] = (byte) 0xef;
        return bytes;
    }

    /**
     * Each argument is copied as one raw byte into bytes 3..7, in the order given.
     */
    static byte[] makeUserInfoCmd(byte gender, byte age, byte height, byte weight, byte rate) {
        byte[] bytes = new byte[20];
        bytes[0] = (byte) 0xe3;
        bytes[1] = (byte) 0x00;
        bytes[2] = (byte) 0x00;
        bytes[3] = gender;
        bytes[4] = age;
        bytes[5] = height;
        bytes[6] = weight;
        bytes[7] = rate;
        return bytes;
    }
}
