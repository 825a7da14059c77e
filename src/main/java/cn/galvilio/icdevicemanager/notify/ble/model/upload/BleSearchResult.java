package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * A device of the SDK's kinds found by a scan or a search: its identifier in the BLE layer, MAC, name,
 * signal and advertised services, its kind as the advertisement tells it, and its broadcast data (the
 * advertisement's manufacturer data). bm15 picks the worker for a fat scale (1: a "BM15" broadcast scale,
 * 2: an older broadcast scale, 4: a connect scale of the newer kind); subType is the protocol of the kind.
 */
public class BleSearchResult {
    public String identifier;
    public String macAddr;
    public String name;
    public Integer rssi;
    public List<String> services;
    public ICConstant.ICDeviceType deviceType;
    public ICConstant.ICDeviceCommunicationType communicationType;
    public int bm15;
    public int subType;
    public byte[] broadcastData;
}
