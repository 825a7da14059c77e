package app.watch.ble.codec;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The watch's frames: one command byte, then the operation's payload; the watch answers with a frame that
 * starts with the same byte. Operations (commands 1 to 5) answer once and their answers go to the listener
 * registry; data reads (from 0x10) answer in several frames, which go to their reading operaters.
 */
public class OperateCodec {
    private static final List<String> OPERATES = Arrays.asList("", "pwd_comfirm_oprate", "device_function",
            "person_info_oprate", "read_current_sport_oprate", "change_watch_language_oprate");
    private static final int READS_FROM = 0x10;
    private static final List<String> READS = Arrays.asList("read_battery_sleep");

    /** The frame that asks the watch for the operation. */
    public static byte[] encode(String operate, byte... payload) {
        int command = OPERATES.contains(operate) ? OPERATES.indexOf(operate) : READS_FROM + READS.indexOf(operate);
        byte[] value = new byte[payload.length + 1];
        value[0] = (byte) command;
        System.arraycopy(payload, 0, value, 1, payload.length);
        return value;
    }

    /** The operation that a frame notified on the characteristic answers, "" when it answers none. */
    public static String decode(UUID characteristic, byte[] value) {
        int command = value.length == 0 ? 0 : value[0] & 0xFF;
        if (command < OPERATES.size()) {
            return OPERATES.get(command);
        }
        return command - READS_FROM < READS.size() && command >= READS_FROM ? READS.get(command - READS_FROM) : "";
    }

    public static boolean isOperateType(String operate) {
        return !operate.isEmpty() && OPERATES.contains(operate);
    }
}
