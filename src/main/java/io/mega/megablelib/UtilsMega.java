package io.mega.megablelib;

/**
 * Texts of the ring's codes.
 */
class UtilsMega {

    /**
     * The code with which the ring says why it stopped monitoring, as hex text (e.g. "0x02"); the SDK keeps no
     * table of their meanings.
     */
    static String getMonitorStopReason(int code) {
        return String.format("0x%02X", code);
    }
}
