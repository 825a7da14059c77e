package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.model.BloodGlucoseBean;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.HeartBean;
import cn.jalvovio.lib.model.TemperatureBean;
import cn.jalvovio.lib.model.WeightBean;

import com.caldanor.core.util.Logger;

/**
 * Receives readings from one BLE connection and passes them to the web page through the owning
 * WebBrowserActivity.
 */
class BleDataListener implements MiaoConnectBleListener{
    final BleConnectRunnable runnable;

    BleDataListener(BleConnectRunnable bleConnectRunnable) {
        runnable = bleConnectRunnable;
    }

    @Override
    public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T t) {
        Logger.debug(WebBrowserActivity.TAG,"dataTypeEnum====>"+dataTypeEnum);
        //1、血压测量的数据
        if(dataTypeEnum== DataTypeEnum.DATA_BLOOD_PRESSURE){
            BloodPressureBean bean= (BloodPressureBean) t;
            if(bean!=null){
                runnable.listener.handler.activity.showResultData(bean,1);
            }else {
                //测量失败
                runnable.listener.handler.activity.showResultData(null,0);
            }
        }
        //2、血糖测量的数据
        if(dataTypeEnum== DataTypeEnum.DATA_BLOOD_GLUCOSE){
            BloodGlucoseBean bean= (BloodGlucoseBean) t;
            if(bean!=null){
                runnable.listener.handler.activity.showResultData(bean,1);
            }else {
                //测量失败
                runnable.listener.handler.activity.showResultData(null,0);
            }
        }
        //3、心率数据
        if(dataTypeEnum== DataTypeEnum.DATA_HEART){
            HeartBean bean= (HeartBean) t;
            Logger.debug(WebBrowserActivity.TAG, "heartBean=====>"+bean);
            if(bean!=null){
                // The maps are shared and reused. Clearing them first keeps keys from an earlier
                // reading out of the JSON. resultMap holds stateMap itself, not a copy.
                runnable.listener.handler.activity.stateMap.clear();
                runnable.listener.handler.activity.resultMap.clear();
                runnable.listener.handler.activity.stateMap.put("result", bean);
                runnable.listener.handler.activity.stateMap.put("state", 1);
                runnable.listener.handler.activity.resultMap.put("data", runnable.listener.handler.activity.stateMap);

                // A heart reading goes through ContinuousCallbackRunnable, and a temperature
                // reading goes through ContinuousDataRunnable. Both are posted to the UI thread.
                runnable.listener.handler.activity.runOnUiThread(new ContinuousCallbackRunnable(this));
            }else {
                //测量失败
                runnable.listener.handler.activity.showResultData(null,0);
            }
        }
        //4、体重数据
        if(dataTypeEnum== DataTypeEnum.DATA_WEIGHT){
            WeightBean bean= (WeightBean) t;
            if(bean!=null){
                runnable.listener.handler.activity.showResultData(bean,1);
            }else {
                //测量失败
                runnable.listener.handler.activity.showResultData(null,0);
            }
        }
        //5、体温数据
        if(dataTypeEnum== DataTypeEnum.DATA_TEMPERATURE){
            TemperatureBean bean= (TemperatureBean) t;
            if(bean!=null){
                runnable.listener.handler.activity.stateMap.clear();
                runnable.listener.handler.activity.resultMap.clear();
                runnable.listener.handler.activity.stateMap.put("result", bean);
                runnable.listener.handler.activity.stateMap.put("state", 1);
                runnable.listener.handler.activity.resultMap.put("data", runnable.listener.handler.activity.stateMap);
                runnable.listener.handler.activity.runOnUiThread(new ContinuousDataRunnable(this));
            }else {
                //测量失败
                runnable.listener.handler.activity.showResultData(null,0);
            }
        }
    }

    @Override
    public void onBleStatusChange(int i, String s) {
        Logger.debug(WebBrowserActivity.TAG, s);
    }

    @Override
    public void onError(int i, String s) {
        Logger.debug(WebBrowserActivity.TAG, "获取蓝牙数据失败");
        // Any SDK error is shown the same way as a failed measurement.
        runnable.listener.handler.activity.showResultData(null,0);
    }

    @Override
    public void onBleDeviceMsg(int i, Object o) {
        Logger.debug(WebBrowserActivity.TAG, o+"");
    }
}
