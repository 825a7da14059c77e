/*
 * Click handler for one app entrance cell that forwards the position and bean captured at bind
 * time to the adapter's current itemClickListener, and does nothing while that listener is null.
 */
package com.caldanor.lovehealthy.adapter;

import android.view.View;

import com.caldanor.lovehealthy.bean.AppEntranceBean;

class AppItemClickListener implements View.OnClickListener {
    final AllAppAdapter adapter;
    final int position;
    final AppEntranceBean bean;

    AppItemClickListener(AllAppAdapter adapter, int position, AppEntranceBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(adapter, position, bean);
        }
    }
}
