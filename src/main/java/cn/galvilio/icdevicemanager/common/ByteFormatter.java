package cn.galvilio.icdevicemanager.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

/** Helpers for MAC addresses, bytes, bits, units and log texts. */
public class ByteFormatter {

    /** The bytes as upper-case hex pairs separated by spaces ("AC 02 FF"). */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** A list or map (decoded data, UUIDs) as a log text. */
    public static String format(Object value) {
        return String.valueOf(value);
    }

    /** The weight in pounds, rounded half up to the decimals of precision. */
    public static double kgToLb(double kg, int precision) {
        return BigDecimal.valueOf(kg * 2.2046226).setScale(precision, RoundingMode.HALF_UP).doubleValue();
    }

    /** Bit number bit (0 the lowest) of value, 0 or 1. */
    public static int getBit(int value, int bit) {
        return (value >> bit) & 1;
    }

    /** The same MAC address, whatever the case and the colons. */
    public static boolean isEqual(String mac, String other) {
        return mac != null && other != null && mac.replace(":", "").equalsIgnoreCase(other.replace(":", ""));
    }

    /** The MAC address as Android writes it: upper case, colons between the byte pairs. */
    public static String formatMac(String mac) {
        String digits = mac.replace(":", "").toUpperCase();
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i += 2) {
            formatted.append(i == 0 ? "" : ":").append(digits, i, Math.min(i + 2, digits.length()));
        }
        return formatted.toString();
    }

    /** A new identifier for a device found by the BLE layer. */
    public static String createIdentifier() {
        return UUID.randomUUID().toString();
    }
}
