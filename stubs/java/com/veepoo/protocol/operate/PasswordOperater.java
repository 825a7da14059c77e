/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: reads the
 * watch's answer to its password, [1, taken (1) or refused (0), device number (2 bytes), firmware version
 * (4 bytes), sub-version (3 bytes)].
 */
package com.veepoo.protocol.operate;

import com.veepoo.protocol.model.enums.EOprateStauts;

import app.measure.PasswordData;
import app.watch.ble.OperateBase;

import java.util.Locale;

public class PasswordOperater extends OperateBase {
    /** The answer's content, null when the frame is too short to hold it. */
    public PasswordData parseData(byte[] value) {
        if (value.length < 11) {
            return null;
        }
        EOprateStauts status = value[1] == 1 ? EOprateStauts.SUCCESS : EOprateStauts.FAIL;
        int number = (value[2] & 0xFF) << 8 | value[3] & 0xFF;
        String version = String.format(Locale.US, "%02d.%02d.%02d.%02d", value[4], value[5], value[6], value[7]);
        String subVersion = String.format(Locale.US, "%02d.%02d.%02d", value[8], value[9], value[10]);
        return new PasswordData(status, number, version, subVersion);
    }
}
