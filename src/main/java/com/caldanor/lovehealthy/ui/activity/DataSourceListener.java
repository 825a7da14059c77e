/*
 * Passes the result of setting a data source to the holder's activity: only result 1 shows
 * success, and any other result or an error shows failure.
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jalvovio.lib.listeners.MiaoSetDataSourceListener;

class DataSourceListener implements MiaoSetDataSourceListener {
    final DeviceDataSourceHandler holder;

    DataSourceListener(DeviceDataSourceHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onError(int i, String message) {
        // The code and message are dropped, so every error looks the same.
        holder.activity.showResultState(false);
    }

    @Override
    public void onSetDataSourceResult(int result) {
        if (result == 1) {
            holder.activity.showResultState(true);
        } else {
            holder.activity.showResultState(false);
        }
    }
}
