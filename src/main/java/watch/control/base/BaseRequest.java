package watch.control.base;

/**
 * Listener base registered with the Bluetooth client
 */
public abstract class BaseRequest extends com.inuker.bluetooth.library.a.a.a_2 {
}
