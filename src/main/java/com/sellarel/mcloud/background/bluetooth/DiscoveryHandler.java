/*
 * Runs Bluetooth search requests on a handler. Message 8192 starts discovery on the owning
 * BluetoothConnector. Message 8193 cancels it and, if the search state is idle, posts message
 * 12289 to the owner's event handler.
 */
package com.sellarel.mcloud.background.bluetooth;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.abHelper.BFactory;

class DiscoveryHandler extends Handler {

    final BluetoothConnector owner;

    DiscoveryHandler(BluetoothConnector owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.v("BT2_Discovery", "handleMessage +" + msg.what);
        switch (msg.what) {
            // 开始搜索
            case 8192:
                // Records that the adapter was off when the search was asked for; discovery is
                // started either way.
                if (!owner.adapter.isEnabled()) {
                    owner.resumeSearch = true;
                }
                owner.startDiscovery();
                break;
            // 取消搜索
            case 8193:
                owner.cancelDiscovery();
                // 搜索状态空闲时发送搜索结束消息
                if (owner.searchState == 0) {
                    Log.v("BT2_Discovery", "...end ACTION_CANCEL_SEARCH device type="
                            + owner.deviceType);
                    Message endMsg = owner.eventHandler.obtainMessage();
                    endMsg.what = 12289;
                    // Puts deviceType in the high 16 bits and the resolved id in the low bits, so
                    // type 2 with id 5 gives 0x20005. This only stays unambiguous while the id is
                    // below 65536.
                    endMsg.arg1 = (owner.deviceType << 16)
                            | (BFactory.resolveId(owner.deviceType));
                    owner.eventHandler.sendMessage(endMsg);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
