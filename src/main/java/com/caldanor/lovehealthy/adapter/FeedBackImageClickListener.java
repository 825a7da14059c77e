/*
 * Forwards a click on one feedback image to the delete listener held by the given
 * FeedBackImageAdapter, passing along the bean captured at construction. A click does nothing
 * while that adapter has no delete listener.
 */
package com.caldanor.lovehealthy.adapter;

import android.view.View;

import com.caldanor.lovehealthy.bean.FeedBackImageBean;

// 反馈图片点击监听器
class FeedBackImageClickListener implements View.OnClickListener {
    final FeedBackImageAdapter adapter;
    final FeedBackImageBean bean;
    
    FeedBackImageClickListener(FeedBackImageAdapter adapter, FeedBackImageBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }
    
    @Override
    public void onClick(View view) {
        // 将点击的图片交给适配器的监听器处理
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onDelete(bean);
        }
    }
}
