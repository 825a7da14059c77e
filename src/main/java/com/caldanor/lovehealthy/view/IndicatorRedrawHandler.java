/*
 * Handler that redraws a ScrollIndicatorView on the handler's thread when a message with what code
 * 18 arrives; any other message is ignored.
 */
package com.caldanor.lovehealthy.view;

import android.os.Handler;
import android.os.Message;

class IndicatorRedrawHandler extends Handler {
    final ScrollIndicatorView indicatorView;

    IndicatorRedrawHandler(ScrollIndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 18) {
            indicatorView.invalidate();
        }
    }
}
