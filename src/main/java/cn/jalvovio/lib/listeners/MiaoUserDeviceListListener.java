/*
 * Receives the user's bound devices, or an error code and message.
 */
package cn.jalvovio.lib.listeners;

import cn.jalvovio.lib.model.BindDeviceListBean;

public interface MiaoUserDeviceListListener {
    void onUserDeviceListResponse(BindDeviceListBean bindDeviceListBean);

    void onError(int code, String msg);
}
