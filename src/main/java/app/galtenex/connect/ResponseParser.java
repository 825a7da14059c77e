/*
 * Extracts a device id from a UDP reply. One shared instance holds the current packet, so
 * setPacket must be called before getDeviceId, and getDeviceId replaces the stored data with its
 * truncated copy. Only packets whose first byte is 0xAA yield an id. The id is the hex of bytes 3
 * onward of the first 9 or 11 bytes.
 */
package app.galtenex.connect;

final class ResponseParser {

    // 目标设备数据包
    private byte[] data;

    private int length;

    private static ResponseParser instance = null;

    private ResponseParser() {
        super();
    }

    /**
     * Created lazily without synchronisation, and every caller shares the stored packet.
     */
    static ResponseParser getInstance() {
        if (instance == null)
            instance = new ResponseParser();
        return instance;
    }

    /**
     * 通过设备返回的包来获取包的类型
     *
     * @return 首字节为 0xAA 时返回 2，否则返回 0
     */
    private int getPacketType() {
        // With no packet set, the type is 0, which getDeviceId treats as no id.
        if (data == null)
            return (byte) 0;

        if ((byte) 0xAA == data[0])
            return 2;

        return 0;
    }

    String getDeviceId() {
        int packetType = getPacketType();

        switch (packetType) {
            case 2:
            case 3:
                return extractDeviceId(data);

            default:
                return null;
        }
    }

    // 包长不超过9时截取前9字节，否则截取前11字节
    public static byte[] truncatePacket(byte[] originalPacket, int size) {
        // A size of 9 or less copies 9 bytes; anything larger copies 11. The source array must
        // hold at least that many bytes, or System.arraycopy throws IndexOutOfBoundsException.
        if (9 >= size) {
            byte[] minSpriPacket = new byte[9];
            System.arraycopy(originalPacket, 0, minSpriPacket, 0, 9);
            return minSpriPacket;
        } else {
            byte[] spriPacket = new byte[11];
            System.arraycopy(originalPacket, 0, spriPacket, 0, 11);
            return spriPacket;
        }
    }

    void setPacket(byte[] packet, int size) {
        data = packet;
        length = size;
    }

    private String extractDeviceId(byte[] packet) {

        byte[] trunactData = truncatePacket(packet, length);          // 被截取了一段
        // Overwrites the stored packet, so a second getDeviceId call works on the truncated copy.
        data = trunactData;

        String deviceId = bytesToHex(trunactData);

        return deviceId;
    }

    private static String bytesToHex(byte[] array) {

        if (array != null && array.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder();
            // 跳过前3个字节
            for (int m = 3;
                 m < array.length; m++) {
                // Bytes 0 to 2 are skipped, so 9 input bytes give 12 lowercase hex characters and
                // 11 give 16. toHexString drops leading zeros, so single digits are padded: 0x0A
                // becomes "0a".
                String toHex = Integer.toHexString(array[m] & 0xFF);
                int length = toHex.length();
                if (length < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(toHex);
            }
            return stringBuilder.toString();
        } else
            return null;
    }
}
