/*
 * Classifies one scan result and publishes it. An advertisement is accepted when one of its
 * service UUIDs matches a configured service. If it lists no services, it is accepted when its
 * manufacturer data holds a complete protocol packet that decodes to at least one record. Each
 * accepted result is typed from the manufacturer data and registered with the handler, then posted
 * as a scan-device event. If its address is waiting in the handler's pending searches, scanning
 * stops and a search event is posted first.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothDevice;

import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleSearchResult;
import cn.galvilio.icdevicemanager.util.AdvertisementParser;
import cn.galvilio.icdevicemanager.common.ByteFormatter;
import cn.galvilio.icdevicemanager.common.ConfigManager;
import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.PacketReader;
import cn.galvilio.icdevicemanager.util.TaskRunner.Task;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ScanResultTask implements Task {
    final BleHandler manager;
    final String name;
    /**
     * A raw list of service UUID strings, cast to List<String> when it is matched against the
     * configured services.
     */
    final List services;
    final BluetoothDevice device;
    /**
     * The bytes given to AdvertisementParser, which yields both the service UUIDs and the
     * manufacturer-data section used below.
     */
    final byte[] manufacturerData;
    final Integer rssi;
    @Override
    public void run() {
        String name = this.name;
        List services = this.services;
        // The name falls back from the supplied value, to the platform device's name, to a fixed
        // placeholder when it is null or empty.
        if (name == null) {
            name = device.getName();
        }
        String tmpName = name;
        if(tmpName == null || tmpName.length() == 0) {
            tmpName = "example";
        }
        name = tmpName;
        String mackey = device.getAddress();
        // The upper-cased address is used for comparisons and stored as macAddr. The original form
        // goes to addDevice and the logs.
        String address = mackey.toUpperCase();
        AdvertisementParser parser = AdvertisementParser.parse(this.manufacturerData);
        // Services supplied with the result take precedence; parsed UUIDs are used only when none
        // were given.
        if(services == null) {
            services = parser.serviceUuids;
        }

        boolean isValidAdv = false;
        boolean isBroadcast = false;

        // This is only read when isBroadcast is true, and on that path it has always just been set
        // from the decoded temperature.
        boolean isBroadcastWithTemp = true;

        // Breaks out of both loops on the first case-insensitive match between a configured UUID
        // and an advertised one.
        if(services != null && services.size() > 0) {
                for(String uuid : ConfigManager.getInstance().getServiceUuids()) {
                    for (String service : (List<String>) services) {
                        if (uuid.equalsIgnoreCase(service)) {
                            isValidAdv = true;
                            break;
                        }
                    }

                    if (isValidAdv) {
                        break;
                    }
                }
        } else {
            // broadcast scales put a protocol packet starting with 0xBC into the manufacturer data
            if(parser.manufacturerData != null && parser.manufacturerData.length > 5 && parser.manufacturerData[0] == -68) {
                if(services==null || services.size() == 0) {
                    ICBleProtocolPacketData packetData = manager.protocol.parsePacket(parser.manufacturerData);
                    if(packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
                        // Only the first decoded record is used. A "temp" value of 0 marks a plain
                        // fat scale, and any other value marks a scale with temperature.
                        List<Map<String,Object>> list = manager.protocol.decode(packetData.data,0);
                        if (list != null && list.size() > 0) {

                            Integer temp = (Integer) list.get(0).get("temp");
                            isBroadcastWithTemp = temp != 0;
                            isValidAdv = true;
                            isBroadcast = true;

                        }
                    }

                }
            }
        }
        // Rejected advertisements end here with no log and no event.
        if(!isValidAdv) {
            return;
        }

        BleSearchResult result = new BleSearchResult();
        result.name = name;
        result.rssi = rssi;
        result.services = services;
        result.broadcastData = parser.manufacturerData;
        if(!isBroadcast) {
            // Non-broadcast results need manufacturer data that begins with the expected marker
            // byte; otherwise they are dropped silently.
            if (parser.manufacturerData == null || parser.manufacturerData.length == 0) {
                return;
            }
            final PacketReader packetReader = PacketReader.wrap(parser.manufacturerData);
            if (packetReader.readByte() != 0xac) {
                return;
            }
            // Masked to 0..255, so the bit tests below see the unsigned byte.
            final Integer deviceType = packetReader.readByte() & 0xff;
            final Integer isAutoSend = ByteFormatter.getBit(deviceType, 7);
            // bits 4-6 hold the mode, bits 0-3 the sub mode
            final Integer measureMode = (deviceType & 0x70) >> 4;
            final Integer subModeTmp = deviceType & 0xf;
            // In mode 0 the whole byte is the model code. Codes 0 and 1 are broadcast with bm15 2,
            // and codes 2 and 3 are connect-type. Codes 0 and 2 are fat scales, 1 and 3 are fat
            // scales with temperature, 10 is a ruler and 4 is a kitchen scale. Every other code is
            // connect-type and unknown.
            if (measureMode == 0) {
                result.bm15 = 0;
                if(deviceType == 10) {
                    packetReader.skip(3);
                }
                if (deviceType == 0 || deviceType == 1) {
                    result.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                    result.bm15 = 2;
                } else if (deviceType == 2 || deviceType == 3) {
                    result.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                } else {
                    result.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                }
                // 秤类型
                if (deviceType == 0 || deviceType == 2) {
                    result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
                } else if (deviceType == 1 || deviceType == 3) {
                    result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                } else if (deviceType == 10) {
                    result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeRuler;
                } else if(deviceType == 4) {
                    result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeKitchenScale;
                } else {
                    result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeUnKnown;
                }
            } else {
                // Outside mode 0, the bit read by getBit at position 7 chooses broadcast, and 0
                // there means connect.
                if (isAutoSend == 0) {
                    result.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
                } else {
                    result.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
                }
                result.subType = subModeTmp;

                // For example, byte 0x21 gives mode 2 and sub mode 1, so it is a fat scale with
                // temperature and bm15 is left unset. Byte 0x20 gives sub mode 0, so it is a fat
                // scale with bm15 4.
                if (subModeTmp == 0 && measureMode == 2) {
                    result.bm15 = 4;
                }
                if (measureMode == 1) {
                    result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeWeightScale;
                } else if (measureMode == 2) {
                    result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
                    if (subModeTmp == 1) {
                        result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
                    }
                } else if (measureMode == 3) {
                    result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeBalance;
                } else if(measureMode == 4) {
                    result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeKitchenScale;
                } else if(measureMode == 5) {
                    result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeRuler;
                }else {
                    result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeUnKnown;
                }
            }
        } else {
            // Packets that decoded as broadcast protocol data always get bm15 1 and broadcast
            // communication.
            result.bm15 = 1;
            result.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast;
            if (isBroadcastWithTemp) {
                result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
            } else {
                result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScale;
            }
        }
        // These two fixed addresses override every earlier decision: they become connect-type fat
        // scales with temperature, sub type 0 and bm15 4.
        if(ByteFormatter.isEqual("02:B3:EC:4D:11:1F",address) || ByteFormatter.isEqual("00:B3:EC:CC:44:F5",address)) {
            result.communicationType = ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect;
            result.deviceType = ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature;
            result.subType = 0;
            result.bm15 = 4;
        }

        // Results with a null or unknown type are only logged; they are never registered or
        // posted.
        if(result.deviceType != null && result.deviceType != ICConstant.ICDeviceType.ICDeviceTypeUnKnown) {
            result.macAddr = address;
            Logger.info("BleHanlder", "scan result, name=%s,mac=%s,type=%s,com_type=%s,rssi=%d, manfacture=%s, services=%s, bm15=%d", name, mackey, result.deviceType, result.communicationType,result.rssi, ByteFormatter.toHexString(this.manufacturerData), ByteFormatter.format(services), result.bm15);
            // addDevice returns the identifier that both events carry.
            String identify = manager.addDevice(device, services, mackey, name, result.deviceType, result.communicationType, result.bm15,result.subType);
            result.identifier = identify;
            // Only the first matching pending address is handled. The break right after remove
            // stops the iterator from advancing over the changed collection.
            Iterator<String> itr = manager.pendingSearches.iterator();
            while (itr.hasNext()) {
                String macAddress = itr.next();
                if(ByteFormatter.isEqual(address,macAddress)) {
                    manager.pendingSearches.remove(macAddress);
                    Logger.info("BleHanlder", "already search device:%s", mackey);
                    manager.stopScan(ConfigManager.getInstance().getServiceUuids());
                    BleEventBus.post(ICBleUploadEvent.create(
                            ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeSearch,
                            result.identifier, result, null));
                    break;
                }
            }
            // Posted for every typed result, including one that has just satisfied a pending
            // search.
            BleEventBus.post(ICBleUploadEvent.create(
                    ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeScanDevice,
                    identify, result, null));
        } else {
            Logger.warn("BleHanlder", "scan result[unknown], name=%s, manfacture=%s, services=%s", name, ByteFormatter.toHexString(this.manufacturerData), ByteFormatter.format(services));
        }
    }

    ScanResultTask(BleHandler manager,final String name,final List services,final BluetoothDevice device,final byte[] manufacturerData,final Integer rssi) {
        this.manager = manager;
        this.name = name;
        this.services = services;
        this.device = device;
        this.manufacturerData = manufacturerData;
        this.rssi = rssi;
    }
}
