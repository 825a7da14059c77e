/*
 * Receives the bound-device list requested by FetchDeviceListHandler and replies to the web page.
 * Each BindDeviceBean is copied field by field into a MyDeviceListBean. The list goes into the
 * data map under userDeviceArray, with state set to 1, and the request's type is echoed as a
 * string. The response, request and data maps are created by the handler and filled in place here.
 * Then a MyDeviceListReplyRunnable built from this listener, which holds the bridge callback, is
 * posted to the UI thread.
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.model.BindDeviceBean;
import cn.jalvovio.lib.model.BindDeviceListBean;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.caldanor.lovehealthy.bean.MyDeviceListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MyDeviceListListener implements MiaoUserDeviceListListener {
    final FetchDeviceListHandler owner;

    final Map response;

    final Map request;

    final Map data;

    final CallBackFunction callback;

    MyDeviceListListener(FetchDeviceListHandler owner, Map response, Map request, Map data, CallBackFunction callback) {
        this.owner = owner;
        this.response = response;
        this.request = request;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onUserDeviceListResponse(BindDeviceListBean bindDeviceListBean) {
        // A null list produces no reply at all, so in that case the page callback is never
        // invoked.
        if (bindDeviceListBean != null) {
            List<MyDeviceListBean> userDeviceArray = new ArrayList<>();
            for (BindDeviceBean bindDeviceBean : bindDeviceListBean.getData()) {
                MyDeviceListBean listBean = new MyDeviceListBean();
                listBean.setFunction_info(bindDeviceBean.getFunction_info());
                listBean.setLink_type(bindDeviceBean.getLink_type());
                listBean.setLogo(bindDeviceBean.getLogo());
                listBean.setType_id(bindDeviceBean.getType_id());
                listBean.setDevice_name(bindDeviceBean.getDevice_name());
                listBean.setDevice_id(bindDeviceBean.getDevcieId());
                listBean.setDevice_sn(bindDeviceBean.getDevice_sn());
                listBean.setDevice_no(bindDeviceBean.getDevice_no());
                userDeviceArray.add(listBean);
            }
            // The type is converted with toString, so a number that Gson parsed as 2.0 comes back
            // as "2.0", not "2".
            response.put("type", request.get("type").toString());
            data.put("state", 1);
            data.put("userDeviceArray", userDeviceArray);
            response.put("data", data);
            owner.activity.runOnUiThread(new MyDeviceListReplyRunnable(this));
        }
    }

    @Override
    public void onError(int code, String message) {
        // Reply without a success state so the page is not left waiting.
        response.put("type", request.get("type").toString());
        // Here data is still the empty map the handler created, so the page receives the type and
        // an empty data object with no state.
        response.put("data", data);
        owner.activity.runOnUiThread(new MyDeviceListReplyRunnable(this));
    }
}
