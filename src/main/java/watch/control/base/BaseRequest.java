package watch.control.base;

/**
 * Listener base registered with the Bluetooth client
 */
public abstract class BaseRequest extends com.torvolio.bluetooth.connect.listener.ConnectStatusListener {
}
