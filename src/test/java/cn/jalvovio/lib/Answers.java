package cn.jalvovio.lib;

import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoCheckBindListener;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoDeviceListListener;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.lib.listeners.MiaoScanBleListener;
import cn.jalvovio.lib.listeners.MiaoSetDataSourceListener;
import cn.jalvovio.lib.listeners.MiaoUnBindListener;
import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.model.BindDeviceListBean;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.DeviceListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Records what the device SDK answers, in order, as "callback: value". */
class Answers implements MiaoInitListener, MiaoDeviceListListener, MiaoUserDeviceListListener, MiaoScanBleListener,
        MiaoCheckBindListener, MiaoBindListener, MiaoUnBindListener, MiaoSetDataSourceListener, MiaoConnectBleListener {
    final List<String> log = new ArrayList<>();
    DeviceListBean devices;
    BindDeviceListBean userDevices;
    ArrayList<HashMap<String, String>> scanned;
    final List<DataBean> readings = new ArrayList<>();

    @Override
    public void onSuccess() {
        log.add("init");
    }

    @Override
    public void onError(int code, String msg) {
        log.add("error " + code);
    }

    @Override
    public void onDeviceLisResponse(DeviceListBean deviceListBean) {
        devices = deviceListBean;
    }

    @Override
    public void onUserDeviceListResponse(BindDeviceListBean bindDeviceListBean) {
        userDevices = bindDeviceListBean;
    }

    @Override
    public void onScanbleResponse(ArrayList<HashMap<String, String>> found) {
        scanned = found;
    }

    @Override
    public void onCheckBindRespone(int status) {
        log.add("check " + status);
    }

    @Override
    public void onBindDeviceSuccess(String deviceNo) {
        log.add("bound " + deviceNo);
    }

    @Override
    public void onUnBindResponse(int status) {
        log.add("unbind " + status);
    }

    @Override
    public void onSetDataSourceResult(int result) {
        log.add("source " + result);
    }

    @Override
    public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T t) {
        log.add(dataTypeEnum.name());
        readings.add(t);
    }

    @Override
    public void onBleStatusChange(int status, String msg) {
        log.add("status " + status);
    }

    @Override
    public void onBleDeviceMsg(int code, Object msg) {
        log.add("message " + code);
    }
}
