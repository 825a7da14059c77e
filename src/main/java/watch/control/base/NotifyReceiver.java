package watch.control.base;

import java.util.UUID;

/**
 * 设备数据回调
 */
public class NotifyReceiver implements com.inuker.bluetooth.library.a.d.c_2 {

    /**
     * Receives the service UUID, the characteristic UUID and the raw bytes for each notification.
     */
    @Override
    public void a(UUID service, UUID character, byte[] data) {
        throw null;
    }
}
