/*
 * Response callback that ignores every code it receives; its onResponse has no effect.
 */
package app.watch.ble;

import watch.control.base.ResponseCallback;

class ResponseAdapter implements  ResponseCallback {
    ResponseAdapter(WatchManager sdkManager) {
        this.sdkManager = sdkManager;
    }

    final WatchManager sdkManager;
    @Override
    public void onResponse(int code) {

    }
}
