package cn.jalvovio.lib.listeners;

import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.model.DataBean;

/**
 * One device's link: each reading with its kind, the link state (2 connected, 0 disconnected), errors, and
 * the device's messages that are no reading of a known kind (code = the adapter's deviceType, the JSON).
 */
public interface MiaoConnectBleListener {
    <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T t);

    void onBleStatusChange(int status, String msg);

    void onError(int code, String msg);

    void onBleDeviceMsg(int code, Object msg);
}
