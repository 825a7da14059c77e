package ble.sdk.core.impl.protocol;

/**
 * Builds the band's frames: 0xAE, flags (bit 0: more data follows), payload length, command, payload, and the sum
 * of all the bytes before it. Sync requests are command 0x20 (payload: the kind of record, 255 for all) and 0x21
 * (payload: first and last day, year from 2000, month, day).
 */
public class CommandEncoder {
    public static final int SYNC_BY_KIND = 0x20;
    public static final int SYNC_BY_DATE = 0x21;

    public byte[] encodeSync(int kind, boolean hasFollowUpData) {
        return frame(SYNC_BY_KIND, hasFollowUpData, new byte[]{(byte) kind});
    }

    /** Days as "yyyy-MM-dd". */
    public byte[] encodeSync(String startDate, String endDate, boolean hasFollowUpData) {
        byte[] days = new byte[6];
        String[] dates = {startDate, endDate};
        for (int i = 0; i < 2; i++) {
            String[] parts = dates[i].split("-");
            days[i * 3] = (byte) (Integer.parseInt(parts[0]) - 2000);
            days[i * 3 + 1] = (byte) Integer.parseInt(parts[1]);
            days[i * 3 + 2] = (byte) Integer.parseInt(parts[2]);
        }
        return frame(SYNC_BY_DATE, hasFollowUpData, days);
    }

    private byte[] frame(int command, boolean hasFollowUpData, byte[] payload) {
        byte[] frame = new byte[5 + payload.length];
        frame[0] = (byte) 0xAE;
        frame[1] = (byte) (hasFollowUpData ? 1 : 0);
        frame[2] = (byte) payload.length;
        frame[3] = (byte) command;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }
}
