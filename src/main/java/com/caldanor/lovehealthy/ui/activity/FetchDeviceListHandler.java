package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Bridge handler that asks for the user's bound devices of one type and page.
 */
class FetchDeviceListHandler implements BridgeHandler {
    final WebBrowserActivity activity;

    FetchDeviceListHandler(WebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction callback) {
        Map params = activity.gson.fromJson(data, Map.class);
        Map resultMap = new HashMap();
        Map dataMap = new HashMap();
        // "type" is 1-based: type 1 picks values()[0], and 0 or a value past the enum size throws.
        // Gson reads JSON numbers into a Map as Double, so both values are read as whole numbers
        // whether they arrive as digit strings or as numbers ("2" or 2.0).
        MiaoApplication.getMiaoHealthManager().fetchUserDeviceList(DataTypeEnum.values()[new BigDecimal(
                        params.get("type").toString()).intValueExact() - 1], new BigDecimal(params.get("pageNo")
                .toString()).intValueExact(),
                new MyDeviceListListener(this, resultMap, params, dataMap, callback));
    }
}
