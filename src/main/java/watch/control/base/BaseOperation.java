package watch.control.base;

/**
 * Listener base registered with the Bluetooth client
 */
public abstract class BaseOperation extends com.torvolio.bluetooth.connect.listener.BluetoothStateListener {


}
