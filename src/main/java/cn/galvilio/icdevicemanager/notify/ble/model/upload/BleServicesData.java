package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import java.util.ArrayList;

/** The UUIDs of the services found on the device. */
public class BleServicesData {
    public ArrayList<String> services;
}
