/*
 * Wraps the bound devices that MiaoUserDeviceListListener receives; the list reference is stored
 * as given.
 */
package cn.jalvovio.lib.model;

import java.util.List;

public class BindDeviceListBean {
    private final List<BindDeviceBean> data;

    public BindDeviceListBean(List<BindDeviceBean> data) {
        this.data = data;
    }

    public List<BindDeviceBean> getData() {
        return data;
    }
}
