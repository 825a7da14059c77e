/*
 * JavaScript bridge handler that reads a device's serial, number, data source and function type
 * from the page's JSON. It then asks the health SDK to set that device's data source, with
 * DataSourceListener receiving the outcome.
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Map;

/**
 *  描述:设置设备的数据源
 */
class DeviceDataSourceHandler implements BridgeHandler {

    final WebBrowserActivity activity;

    DeviceDataSourceHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // The page's callback is kept on the activity so code outside this method can reply later.
        // A newer request overwrites it.
        activity.dataSourceCallback = function;
        Map map = activity.gson.fromJson(data, Map.class);
        // All four keys must be present; a missing key yields null, and toString then throws
        // before the SDK is called.
        String deviceSn = map.get("device_sn").toString();
        String deviceNo = map.get("device_no").toString();
        String dataSource = map.get("data_source").toString();
        // Gson parses numbers in a raw Map as Double, so dataSource and functionType must arrive
        // as JSON strings. A number 2 would become "2.0", and parseInt would throw.
        String functionType = map.get("functionType").toString();

        // functionType is 1-based
        DataTypeEnum dataTypeEnum = DataTypeEnum.values()[Integer.parseInt(functionType) - 1];
        // For example, functionType "2" picks DataTypeEnum.values()[1]. "0", or a value above the
        // constant count, throws ArrayIndexOutOfBoundsException.
        MiaoApplication.getMiaoHealthManager().setDeviceDataSource(deviceSn, deviceNo, dataTypeEnum, Integer.parseInt(dataSource), new DataSourceListener(this));
    }
}
