package app.watch.ble.codec;

import java.util.UUID;

/**
 * The watch's GATT service and its one characteristic: commands are written to it and the watch notifies
 * its answers on it.
 */
public class BleUuids {
    public static final UUID serviceUuid = UUID.fromString("a7e20001-6c1d-4f7e-9b53-2c7d0e5f1a01");
    public static final UUID characteristicUuid = UUID.fromString("a7e20002-6c1d-4f7e-9b53-2c7d0e5f1a01");
    /** The characteristic whose values OperateCodec decodes: the command characteristic itself. */
    public static final UUID operateUuid = characteristicUuid;
}
