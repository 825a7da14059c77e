package watch.control.base;

/**
 * Listener base registered with the Bluetooth client
 */
public abstract class BaseOperation extends com.inuker.bluetooth.library.a.a.b_2 {


}
