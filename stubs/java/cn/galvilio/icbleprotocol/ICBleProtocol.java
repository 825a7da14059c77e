package cn.galvilio.icbleprotocol;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the scale maker's wire codec (cn.galvilio.icbleprotocol), which no registry serves, with a
 * framing of its own. A packet is a marker, the data's length L, the data and a checksum (the sum of all the
 * bytes before it, modulo 256):
 * <ul>
 * <li>Scale (over GATT): AC L F data CS; F is 00, or FF when the packet comes in two notifications of 20 bytes:
 * the first is AC L FF and 17 bytes of the data, the second 01, the rest of the data and CS, then zeros.</li>
 * <li>BroadcastScale (an advertisement's manufacturer data): AC T L data CS, T the scale's kind.</li>
 * <li>BroadcastScaleBM15 (the same): BC L data CS.</li>
 * </ul>
 * The data is a row of packages, each its type byte and its fields (unsigned, big-endian; a "/" field is in
 * tenths, decoded as a Double). A weight is sent in grams with its precision (decimals); decode adds it in kg,
 * lb and st + lb. Commands (encode): AC L 00 [type, device_type, fields] CS.
 */
public class ICBleProtocol {
    private static final String[] WEIGHT = {"unit:1", "weight_g:3", "precision:1", "kg_scale_division:1",
            "lb_scale_division:1", "has_temperature:1", "temperature:2/"};
    private static final String[] BALANCE = {"weight_g_l:3", "weight_g_r:3", "precision:1", "kg_scale_division:1",
            "lb_scale_division:1"};
    private static final String[] IMPEDANCE = {"type:2", "state:1", "adc:2", "unit:1"};
    private static final Map<Integer, String[]> PACKAGES = new HashMap<>();
    private static final String[] COMPOSITION = {"adc:2", "bmi:2/", "fatRate:2/", "subcutaneousFat:2/", "visceralFat:2/",
            "muscle:2/", "bmr:2d", "boneMass:2/", "moisture:2/", "physicalAge:1", "proteinRate:2/"};
    private static final String[] BM15 = {"state:1", "weight_g:3", "precision:1", "kg_scale_division:1",
            "lb_scale_division:1", "temp:2", "adc:2"};

    static {
        for (int type : new int[] {0xCE, 0xAE, 0xCA, 0xAA, 0xA9}) {
            PACKAGES.put(type, WEIGHT);
        }
        for (int type : new int[] {0xC0, 0xC4, 0xA0, 0xA4}) {
            PACKAGES.put(type, BALANCE);
        }
        PACKAGES.put(0xCB, IMPEDANCE);
        PACKAGES.put(0xAB, IMPEDANCE);
        PACKAGES.put(0xCC, new String[] {"type:1", "state:1"});
        PACKAGES.put(0x05, new String[] {"point_src:1", "point_st:1", "point_lb:1", "point_kg:1"});
        PACKAGES.put(0x07, new String[] {"state:1", "weight:3", "has_temperature:1", "temp:2/"});
        PACKAGES.put(0x10, new String[0]);
        PACKAGES.put(0xAD, new String[] {"state:1", "unit:1", "weight_g:3", "precision:1", "kg_scale_division:1",
                "lb_scale_division:1", "precision_kg:1", "precision_lb:1", "dianji:1", "supportZx:1", "supportPh:1",
                "supportHr:1"});
        PACKAGES.put(0xAF, new String[] {"unit:1", "adc:2", "hr:1"});
        PACKAGES.put(0xA6, new String[] {"unit:1", "adc:2", "bfaType:1"});
    }

    public enum ICBleProtocolVer {
        ICBleProtocolVerScale,
        ICBleProtocolVerBroadcastScale,
        ICBleProtocolVerBroadcastScaleBM15
    }

    private final ICBleProtocolVer ver;
    private byte[] firstPart;

    private ICBleProtocol(ICBleProtocolVer ver) {
        this.ver = ver;
    }

    public static ICBleProtocol create(ICBleProtocolVer ver) {
        return new ICBleProtocol(ver);
    }

    /** One packet (or one part of it) as received. */
    public ICBleProtocolPacketData parsePacket(byte[] bytes) {
        boolean gatt = ver == ICBleProtocolVer.ICBleProtocolVerScale;
        if (gatt && bytes.length == 20 && (bytes[0] & 0xff) == 0xAC && (bytes[2] & 0xff) == 0xFF) {
            firstPart = bytes;
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect, null);
        }
        if (gatt && bytes.length > 0 && bytes[0] == 0x01 && firstPart != null) {
            byte[] whole = Arrays.copyOf(firstPart, firstPart.length + bytes.length - 1);
            System.arraycopy(bytes, 1, whole, firstPart.length, bytes.length - 1);
            bytes = whole;
        }
        firstPart = null;
        int lengthAt = ver == ICBleProtocolVer.ICBleProtocolVerBroadcastScale ? 2 : 1;
        int dataAt = lengthAt + (gatt ? 2 : 1);
        int marker = ver == ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15 ? 0xBC : 0xAC;
        int end = bytes.length > dataAt ? dataAt + (bytes[lengthAt] & 0xff) : bytes.length;
        if (bytes.length <= end || (bytes[0] & 0xff) != marker) {
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError, null);
        }
        if (checksum(bytes, end) != (bytes[end] & 0xff)) {
            return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError, null);
        }
        return new ICBleProtocolPacketData(ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect,
                Arrays.copyOfRange(bytes, dataAt, end));
    }

    /** The packages of the data from offset on, each a map of its fields with its "package_type". */
    public List<Map<String, Object>> decode(byte[] data, int offset) {
        List<Map<String, Object>> packages = new ArrayList<>();
        int at = offset;
        while (at < data.length) {
            int type = data[at++] & 0xff;
            String[] fields = type != 0x01 ? PACKAGES.get(type)
                    : ver == ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15 ? BM15 : COMPOSITION;
            if (fields == null) {
                break;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("package_type", type);
            for (String field : fields) {
                int size = field.charAt(field.indexOf(':') + 1) - '0';
                if (at + size > data.length) {
                    return packages;
                }
                int value = 0;
                for (int i = 0; i < size; i++) {
                    value = value << 8 | data[at++] & 0xff;
                }
                String name = field.substring(0, field.indexOf(':'));
                Object decoded = value;
                if (field.endsWith("/") || field.endsWith("d")) {
                    decoded = field.endsWith("/") ? value / 10.0 : value;
                }
                map.put(name, decoded);
            }
            addWeights(map, "");
            addWeights(map, "_l");
            addWeights(map, "_r");
            if (map.containsKey("weight_g_l")) {
                int left = (Integer) map.get("weight_g_l");
                int total = left + (Integer) map.get("weight_g_r");
                map.put("weight_percent_l", total == 0 ? 0 : (int) Math.round(left * 100.0 / total));
                map.put("weight_percent_r", 100 - (Integer) map.get("weight_percent_l"));
            }
            if (fields == IMPEDANCE) {
                Map<String, Object> measured = new HashMap<>();
                for (String key : new String[] {"state", "adc", "unit"}) {
                    measured.put(key, map.remove(key));
                }
                map.put("data", measured);
            }
            packages.add(map);
        }
        return packages;
    }

    /**
     * A command to the scale: type 2 the user (device_type, sex, age, height, user_index), 3 the time
     * (device_type, time in s), 4 the unit (device_type, unit), 5 the asking for the decimals (device_type).
     */
    public List<byte[]> encode(Map params, int type) {
        String[] fields = type == 2 ? new String[] {"sex", "age", "height", "user_index"}
                : type == 3 ? new String[] {"time"} : type == 4 ? new String[] {"unit"} : new String[0];
        byte[] frame = new byte[6 + fields.length + (type == 3 ? 3 : 0)];
        frame[0] = (byte) 0xAC;
        frame[1] = (byte) (frame.length - 4);
        frame[3] = (byte) type;
        frame[4] = (byte) number(params, "device_type");
        int at = 5;
        for (String field : fields) {
            int value = number(params, field);
            for (int i = field.equals("time") ? 3 : 0; i >= 0; i--) {
                frame[at++] = (byte) (value >> (8 * i));
            }
        }
        frame[at] = (byte) checksum(frame, at);
        List<byte[]> packets = new ArrayList<>();
        packets.add(frame);
        return packets;
    }

    private static int number(Map params, String key) {
        Object value = params.get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }

    private static int checksum(byte[] bytes, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += bytes[i] & 0xff;
        }
        return sum & 0xff;
    }

    /** Adds the weight in grams (key weight_g + side) in kg, lb and st + lb, to the decimals of "precision". */
    private static void addWeights(Map<String, Object> map, String side) {
        Object grams = map.get("weight_g" + side);
        if (grams == null) {
            return;
        }
        int precision = (Integer) map.get("precision");
        double kg = round((Integer) grams / 1000.0, precision);
        double lb = round(kg * 2.2046226, precision);
        int st = (int) (lb / 14);
        map.put("weight_kg" + side, kg);
        map.put("weight_lb" + side, lb);
        map.put("weight_st" + side, st);
        map.put("weight_st_lb" + side, round(lb - st * 14, precision));
    }

    private static double round(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}
