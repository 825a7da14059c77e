package watch.control.base;

/**
 * 设备响应
 */
public interface ResponseCallback extends com.torvolio.bluetooth.connect.response.WriteResponse {
}
