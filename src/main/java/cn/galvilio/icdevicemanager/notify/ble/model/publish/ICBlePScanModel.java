package cn.galvilio.icdevicemanager.notify.ble.model.publish;

import java.util.List;
import java.util.Map;

/**
 * What a scan or a discovery is about: the service UUIDs to scan for (none: every device), and for a
 * characteristic discovery, the service with the characteristics wanted (null: all of them).
 */
public class ICBlePScanModel extends BlePublishData {
    private final List<String> serviceUuids;
    private final Map<String, List<String>> serviceCharacteristics;

    public ICBlePScanModel(List<String> serviceUuids, Map<String, List<String>> serviceCharacteristics) {
        this.serviceUuids = serviceUuids;
        this.serviceCharacteristics = serviceCharacteristics;
    }

    public List<String> getServiceUuids() {
        return serviceUuids;
    }

    public Map<String, List<String>> getServiceCharacteristics() {
        return serviceCharacteristics;
    }
}
