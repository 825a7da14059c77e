/*
 * Receives a page of devices from the device SDK on behalf of the web bridge. It copies each
 * DeviceBean into a MyDeviceListBean, nests the list as dataMap "data" → deviceMap "DeviceArray",
 * and posts a DeviceListReplyRunnable to the UI thread. An error posts the same reply without
 * adding a device list. The runnable reaches the shared maps and the bridge callback through this
 * object.
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.listeners.MiaoDeviceListListener;
import cn.jalvovio.lib.model.DeviceBean;
import cn.jalvovio.lib.model.DeviceListBean;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.lovehealthy.bean.MyDeviceListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WebDeviceListCallback implements MiaoDeviceListListener {

    final Map deviceMap;
    final Map dataMap;
    final CallBackFunction callback;
    final WebBridgeDeviceHandler outer;

    WebDeviceListCallback(WebBridgeDeviceHandler outer, Map deviceMap, Map dataMap, CallBackFunction callback) {
        this.outer = outer;
        this.deviceMap = deviceMap;
        this.dataMap = dataMap;
        this.callback = callback;
    }

    @Override
    public void onDeviceLisResponse(DeviceListBean deviceListBean) {

        // A null response posts nothing, so the page gets no reply for that request.
        if (deviceListBean != null) {
            List<DeviceBean> beanList = deviceListBean.getData();
            List<MyDeviceListBean> myDeviceListBeans = new ArrayList<>();
            // getData() must not return null here, or the loop throws before any reply is posted.
            for (DeviceBean bean : beanList
            ) {
                MyDeviceListBean myDeviceListBean = new MyDeviceListBean();

                myDeviceListBean.setFunction_info(bean.getFunction_info());
                myDeviceListBean.setLink_type(bean.getLink_type());
                myDeviceListBean.setLogo(bean.getLogo());
                myDeviceListBean.setBind_status(bean.getBind_status());
                myDeviceListBean.setIsbind(bean.getIsbind());
                myDeviceListBean.setType_id(bean.getType_id());
                myDeviceListBean.setDevice_des(bean.getDevice_des());
                myDeviceListBean.setDevice_name(bean.getDevice_name());
                // device_id is fed by the SDK's getDevcieId getter.
                myDeviceListBean.setDevice_id(bean.getDevcieId());
                myDeviceListBean.setDevice_sn(bean.getDevice_sn());
                myDeviceListBean.setDes_url(bean.getDes_url());

                myDeviceListBeans.add(myDeviceListBean);
            }

            // The list must go into deviceMap before deviceMap goes into dataMap and the runnable
            // is posted, because the runnable reads them through this object.
            deviceMap.put("DeviceArray", myDeviceListBeans);
            dataMap.put("data", deviceMap);
            // runOnUiThread runs the reply on the UI thread, whatever thread the SDK uses for this
            // callback.
            outer.activity.runOnUiThread(new DeviceListReplyRunnable(this));
        }
    }

    /**
     * Errors reply without a device list, so the page is not left waiting.
     */
    @Override
    public void onError(int i, String s) {
        // The error code i and message s are not passed on. The reply's data holds deviceMap as it
        // stands.
        dataMap.put("data", deviceMap);
        outer.activity.runOnUiThread(new DeviceListReplyRunnable(this));
    }
}
