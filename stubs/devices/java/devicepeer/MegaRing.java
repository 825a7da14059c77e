package devicepeer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the mega ring's side of a big-data transfer (io.mega.megablelib.MegaBleBigDataManager). The SDK's
 * BLE client is not in the repository, so the ring hands its packets to the phone directly: it permits the transfer
 * (parse version, stop reason), then sends each block of the record as a header indicate (kind, 0, 0x00, total
 * length and block length big-endian), sub-packages of an sn and 19 bytes of the block followed by its CRC-16/XMODEM,
 * and an end indicate (kind, 0, 0x01). It answers the phone's report: the missed sub-packages again, the block again
 * after a CRC error, or the next block.
 */
public class MegaRing {
    public static final int MONITOR = 0xEF;
    public static final int DAILY = 0xF1;

    /** Where the ring's packets go. */
    public interface Phone {
        void permitted(int[] indicate);

        void indicate(int[] indicate);

        void notify(byte[] subPackage);
    }

    /** The phone's reports, as hex. */
    public final List<String> reports = new ArrayList<>();
    private final Phone phone;
    private final Set<Integer> lost = new HashSet<>();
    private int kind;
    private byte[] record;
    private int blockSize;
    private int block;
    private boolean corrupt;
    private final List<byte[]> heard = new ArrayList<>();

    public MegaRing(Phone phone) {
        this.phone = phone;
    }

    /**
     * Sends the record in blocks; the sub-packages of the first block numbered in lost go astray once, and with
     * corrupt the second block's first sending is spoilt on the way.
     */
    public void send(int kind, byte[] record, int blockSize, boolean corrupt, int... lost) {
        this.kind = kind;
        this.record = record;
        this.blockSize = blockSize;
        this.corrupt = corrupt;
        for (int sn : lost) {
            this.lost.add(sn);
        }
        block = 0;
        phone.permitted(new int[]{kind, 0, 0x02, 3, 0});
        sendBlock();
        while (!heard.isEmpty()) {
            answer(heard.remove(0));
        }
    }

    /** A report pack that the phone wrote; the ring answers it once the phone's call has returned. */
    public void onReport(byte[] pack) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 4 && i < pack.length; i++) {
            hex.append(String.format("%02X", pack[i]));
        }
        reports.add(hex.toString());
        heard.add(pack.clone());
    }

    private void answer(byte[] pack) {
        if (pack[2] == 1) {
            block++;
            if (block * blockSize < record.length) {
                sendBlock();
            }
        } else if (pack[3] == (byte) 0xFF) {
            sendBlock();
        } else {
            byte[] payload = payload();
            for (int sn = 0; sn * 19 < payload.length; sn++) {
                if ((pack[4 + sn / 8] & 1 << sn % 8) == 0) {
                    phone.notify(subPackage(payload, sn));
                }
            }
            phone.indicate(new int[]{kind, 0, 0x01});
        }
    }

    private byte[] payload() {
        byte[] data = Arrays.copyOfRange(record, block * blockSize, Math.min(record.length, (block + 1) * blockSize));
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        byte[] payload = Arrays.copyOf(data, data.length + 2);
        payload[data.length] = (byte) (crc >> 8);
        payload[data.length + 1] = (byte) crc;
        return payload;
    }

    private static byte[] subPackage(byte[] payload, int sn) {
        byte[] sub = new byte[20];
        sub[0] = (byte) sn;
        System.arraycopy(payload, sn * 19, sub, 1, Math.min(19, payload.length - sn * 19));
        return Arrays.copyOf(sub, 1 + Math.min(19, payload.length - sn * 19));
    }

    private void sendBlock() {
        byte[] payload = payload();
        int length = payload.length - 2;
        int total = record.length;
        phone.indicate(new int[]{kind, 0, 0x00, total >>> 24, total >> 16 & 0xFF, total >> 8 & 0xFF, total & 0xFF,
                length >> 8, length & 0xFF});
        if (corrupt && block == 1) {
            corrupt = false;
            payload[0] ^= 0x55;
        }
        for (int sn = 0; sn * 19 < payload.length; sn++) {
            if (block != 0 || !lost.remove(sn)) {
                phone.notify(subPackage(payload, sn));
            }
        }
        phone.indicate(new int[]{kind, 0, 0x01});
    }
}
