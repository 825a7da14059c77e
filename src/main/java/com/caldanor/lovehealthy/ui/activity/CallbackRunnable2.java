package com.caldanor.lovehealthy.ui.activity;

class CallbackRunnable2 implements Runnable {
    final DeviceListListener owner;

    CallbackRunnable2(DeviceListListener deviceListListener) {
        this.owner = deviceListListener;
    }

    @Override
    public void run() {
        this.owner.callback.onCallBack(this.owner.owner.activity.gson.toJson(this.owner.response));
    }
}
