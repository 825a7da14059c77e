/*
 * Runs after the connect handler's one-second delay and registers state notifications using the
 * handler's service name and NotifyStateListener.
 */
package app.watch.ble;

class PostConnectTask implements Runnable {

    PostConnectTask(ConnectResponseHandler connect) {
        this.connectRequest = connect;
    }

    final ConnectResponseHandler connectRequest;
    @Override
    public void run() {
        connectRequest.sdkManager.registerStateNotify(connectRequest.serviceName,connectRequest.stateListener);
    }
}
