package watch.control.base;

/**
 * 设备响应
 */
public interface ResponseCallback extends com.inuker.bluetooth.library.a.d.f_2 {
}
