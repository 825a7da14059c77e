package app.galtenex.connect;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.galtenex.core.config.task.DeviceConnectionTask;
import app.galtenex.core.config.wifi.WifiInfo;
import app.galtenex.core.udp.UdpClient;
import app.galtenex.listener.ConnectingStatusListener;

/**
 * Drives the Wi-Fi connecting flow for a device. init2 sets up the connection task and UDP client,
 * which are shared singletons. connect reads the current Wi-Fi SSID and BSSID and passes them,
 * with the password, to the task. setStatusListener wires UDP replies to a
 * ConnectResponseListener. start replays these steps using the context, password and listener
 * stored by earlier calls, then moves the task to stage 2. disconnect stops both singletons and
 * allows stage 2 to be set again.
 */
public final class DeviceConnector {

    private UdpClient udpClient;

    private DeviceConnectionTask connectionTask;

    private boolean connectSent;

    private Context context;
    private String wifiPassword;

    private ConnectingStatusListener statusListener;

    /**
     * 连接任务进入阶段2（只执行一次）
     */
    private void sendHandshake() {
        // connectSent limits the stage-2 switch to once per connection; disconnect clears it.
        if (!connectSent) {
            connectionTask.setStage(2);
            connectSent = true;
        }
    }

    /**
     * 初始化连接
     * @param wifiPassword wifi密码
     */
    public void connect(String wifiPassword, Context context) {
        this.context = context;
        this.wifiPassword = wifiPassword;

        // 获取wifi热点信息
        WifiInfo wifiInfo = new WifiInfo(context);
        String ssid = wifiInfo.getSsid();
        String bssid = wifiInfo.getBssid();
        connectDevice(ssid, bssid, wifiPassword, context);
    }

    /**
     * 初始化UDP
     */
    public void init2() {
        // Must run before connectDevice, setStatusListener, disconnect or start. Until it does,
        // those methods only log, and start throws.
        connectionTask = DeviceConnectionTask.getInstance();
        udpClient = UdpClient.getInstance();
        udpClient.init();
    }

    /**
     * @des 断开连接
     */
    public void disconnect() {
        if (udpClient == null || connectionTask == null) {
            Log.e("GalteNexConnecting", "the GalteNexDeviceConnectionTask have not been init()!!!!");
            return;
        }
        // Nothing is stopped unless the task reports itself connected; otherwise connectSent also
        // stays set.
        if (connectionTask.isConnected()) {
            udpClient.stop();
            connectionTask.stop();
            connectSent = false;
        }
    }

    /** 发起连接设备请求
     * @param ssid WiFi名称，即SSID
     * @param bssid WiFi物理地址
     * @param wifiPassword WiFi密码
     * @param context 上下文
     */
    public void connectDevice(String ssid, String bssid, String wifiPassword, Context context) {
        if (connectionTask == null) {
            Log.e("GalteNexConnecting", "the GalteNexDeviceConnectionTask have not been init()!!!!");
            return;
        }
        connectionTask.connect(ssid, bssid, wifiPassword, false, context);
    }

    /**
     * 设置一个监听方法，开始解析设备发来的数据包
     * @param statusListener 连接设备状态监听接口
     */
    public void setStatusListener(ConnectingStatusListener statusListener) {

        this.statusListener = statusListener;
        // The listener is stored before the checks, so start can reuse it later even if udpClient
        // was not ready yet.
        if (this.statusListener == null) {
            Log.e("GalteNexConnecting", "the GalteNexDeviceConnectingStatusListener is Null!!");
            return;
        }
        if (udpClient == null) {
            Log.e("GalteNexConnecting", "the GalteNexDeviceConnectionTask have not been init()!!!!");
            return;
        }

        ResponseParser parser = ResponseParser.getInstance();

        ConnectResponseListener responder = new ConnectResponseListener(this, parser, statusListener);
        udpClient.setListener(responder);
        // Once the responder is installed, a 100-byte zero-filled datagram is sent through
        // udpClient with that same responder.
        udpClient.send(new byte[100], responder);
}

    public void start() {
        if (connectionTask == null) {
            throw new NullPointerException("the GalteNexDeviceConnectionTask must be init first!");
        }
        // start needs the context and password left by an earlier connect call. If either is
        // missing, start only logs. If the task is already connected, it does nothing.
        if (context == null) {
            Log.e("GalteNexConnecting", "Context is Null!Please check it");
        } else if (TextUtils.isEmpty(wifiPassword)) {
            Log.e("GalteNexConnecting", "WifiPassword is Null!Please check it");
        } else if (!connectionTask.isConnected()) {
            // The order matters: the singletons are fetched and UDP is initialised first, then the
            // Wi-Fi details go to the task, then the stored listener is reattached before the
            // stage change.
            init2();
            connect(wifiPassword, context);
            setStatusListener(statusListener);
            // Runs only once the connection has been set up above.
            sendHandshake();
        }
    }
}
