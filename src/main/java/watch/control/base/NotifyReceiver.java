/*
 * Abstract notify response whose onNotify, unless overridden, throws a NullPointerException.
 */
package watch.control.base;

import java.util.UUID;

/**
 * 设备数据回调
 */
public abstract class NotifyReceiver implements com.torvolio.bluetooth.connect.response.NotifyResponse {

    @Override
    public void onNotify(UUID service, UUID character, byte[] data) {
        throw null;
    }
}
