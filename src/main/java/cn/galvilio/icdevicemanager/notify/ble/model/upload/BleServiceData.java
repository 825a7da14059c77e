package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import java.util.ArrayList;

/** The characteristics found in the service. */
public class BleServiceData {
    public String serviceUuid;
    public ArrayList<BleCharacteristicInfo> characteristics;
}
