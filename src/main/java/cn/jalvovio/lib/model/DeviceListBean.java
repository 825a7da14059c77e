/*
 * Wraps the catalogue devices that MiaoDeviceListListener receives; the list reference is stored
 * as given.
 */
package cn.jalvovio.lib.model;

import java.util.List;

public class DeviceListBean {
    private final List<DeviceBean> data;

    public DeviceListBean(List<DeviceBean> data) {
        this.data = data;
    }

    public List<DeviceBean> getData() {
        return data;
    }
}
