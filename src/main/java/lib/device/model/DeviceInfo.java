package lib.device.model;

/**
 * A patch that the temperature SDK (com.wellarix.ble) finds, connects to and keeps as the bound device: the name
 * it shows and its Bluetooth address.
 */
public class DeviceInfo {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
