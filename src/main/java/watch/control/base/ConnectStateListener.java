/*
 * Callback receiving an int state, a GattProfile and BLE 5 support flag.
 */
package watch.control.base;

/**
 * 连接信息监听
 */
public interface ConnectStateListener {
    void connectState(int state, com.torvolio.bluetooth.model.GattProfile mac, boolean ble5Support);
}
