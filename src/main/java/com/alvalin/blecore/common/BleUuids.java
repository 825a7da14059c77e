/*
 * Picks which GATT service, write, alternate-write and notify UUIDs the library uses. Four
 * parallel candidate tables share one index, so a single chosen index selects a matching set.
 * selectUuids picks that index from forcedIndex or by probing the device's services, and the
 * getters return the current choice. Until then, the getters return the entries at index 0. The
 * state is static, so one selection applies to every caller.
 */
package com.alvalin.blecore.common;

import com.alvalin.blecore.gatt.GattConfig;
import com.caldanor.core.util.Logger;

import java.util.UUID;

public class BleUuids {

    private static String serviceUuidText = "e0262760-08c2-11e1-9073-0e8ac72e1980";
    private static String writeUuidText = "e0262760-08c2-11e1-9073-0e8ac72e1981";
    private static String notifyUuidText = "e0262760-08c2-11e1-9073-0e8ac72e1982";
    private static String legacyServiceUuidText = "000018A0-0000-1000-8000-00805F9B34FB";
    private static String legacyWriteUuidText = "00002AA0-0000-1000-8000-00805F9B34FB";
    private static String legacyNotifyUuidText = "00002AA1-0000-1000-8000-00805F9B34FB";


    // -1 probes the device's services; 0 and 1 force a fixed candidate set
    private static int forcedIndex = -1;

    private static String serviceUuidAltText = "00002760-08c2-11e1-9073-0e8ac72e1001";
    private static String writeUuidAltText = "00002760-08c2-11e1-9073-0e8ac72e0001";
    private static String notifyUuidAltText = "00002760-08c2-11e1-9073-0e8ac72e0002";

    private static UUID serviceUuid = UUID.fromString(serviceUuidText);
    private static UUID writeUuid = UUID.fromString(writeUuidText);
    private static UUID altWriteUuid = UUID.fromString(writeUuidText);
    private static UUID notifyUuid = UUID.fromString(notifyUuidText);


    /**
     * Row order matters: index i here must line up with index i of the write, alternate-write and
     * notify tables.
     */
    private static UUID[] serviceCandidates = {
            UUID.fromString(serviceUuidText),
            UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7"),
            UUID.fromString(legacyServiceUuidText),
            UUID.fromString(serviceUuidAltText)
    };

    private static UUID[] writeCandidates = {
            UUID.fromString(writeUuidText),
            UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cba"),
            UUID.fromString(legacyWriteUuidText),
            UUID.fromString(writeUuidAltText)
    };

    private static UUID[] altWriteCandidates = {
            UUID.fromString(writeUuidText),
            UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb8"),
            UUID.fromString(legacyWriteUuidText),
            UUID.fromString(writeUuidAltText)
    };

    private static UUID[] notifyCandidates = {
            UUID.fromString(notifyUuidText),
            UUID.fromString(notifyUuidText),
            UUID.fromString(legacyNotifyUuidText),
            UUID.fromString(notifyUuidAltText)
    };

    public static void selectUuids(GattConfig config) {

        int index = 0;

        // A forcedIndex of 0 uses row 0, while a forcedIndex of 1 maps to index 2, the third row.
        if (forcedIndex == 0) {
            index = forcedIndex;
            Logger.info("UUIDStorage", "force uuid index " + forcedIndex);
        } else if (forcedIndex == 1) {
            index = 2;
            Logger.info("UUIDStorage", "force uuid index " + index);
        } else {

            // Probing takes the first candidate service the device offers, in table order; if none
            // matches, index stays 0 and the first set is used.
            for (int i = 0; i < serviceCandidates.length; i += 1) {
                if (config.hasService(serviceCandidates[i])) {
                    index = i;
                    Logger.info("UUIDStorage", "get uuid index " + i);
                    break;
                }
            }

        }
        // The range check guards the four array lookups; when it fails, the previous selection is
        // left in place.
        if (index >= 0 && index < serviceCandidates.length) {
            serviceUuid = serviceCandidates[index];
            writeUuid = writeCandidates[index];
            altWriteUuid = altWriteCandidates[index];
            notifyUuid = notifyCandidates[index];
        } else {
            Logger.info("UUIDStorage", "invalid uuid index");
        }
    }

    /**
     * These getters read the shared static state, so a later selectUuids call changes what every
     * caller sees.
     */
    public static UUID getAltWriteUuid() {
        return altWriteUuid;
    }

    public static UUID getServiceUuid() {
        return serviceUuid;
    }

    public static UUID getWriteUuid() {
        return writeUuid;
    }

    public static UUID getNotifyUuid() {
        return notifyUuid;
    }

}
