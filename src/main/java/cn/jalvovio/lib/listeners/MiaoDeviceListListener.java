/*
 * Receives the catalogue of devices, or an error code and message.
 */
package cn.jalvovio.lib.listeners;

import cn.jalvovio.lib.model.DeviceListBean;

public interface MiaoDeviceListListener {
    void onDeviceLisResponse(DeviceListBean deviceListBean);

    void onError(int code, String msg);
}
