/*
 * Runs as a bound background service that searches for and opens measuring devices keyed by
 * DeviceType. Clients reach it through a Messenger built on the same handler that BFactory gets in
 * onCreate, and replies go back through replyTo when one is set. Opening cancels any earlier
 * searcher, starts a DeviceLinker from BFactory, initialises a WorkerControl with the key and
 * caches the parent-to-child id link. Closing reverses this in a fixed order: worker and cached
 * link first, then the searcher, then the map entry. A partial wake lock is taken on create and
 * dropped on close or destroy.
 */
package com.sellarel.mcloud.background;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.DeviceLinker;
import com.sellarel.mcloud.background.abHelper.WorkerControl;

import java.util.HashMap;
import java.util.Map;

public class MMeasureService extends Service {
    /**
     * Rebuilt on every bind and rebind, always around the same handler.
     */
    private Messenger binderMessenger = null;
    /**
     * While null, sendMessage does nothing and still reports success. It is cleared on unbind.
     */
    Messenger replyTo = null;
    /**
     * There is one slot for all device types, so each open replaces it.
     */
    WorkerControl connector;// 当前正在连接的HWorker
    /**
     * There is one slot for all device types, so each open or search replaces it.
     */
    DeviceLinker searcher;// 当前正在搜索的HPickup
    /**
     * A type with no entry reads as DISCONNECTED in getState. closeDevice removes the entry.
     */
    Map<DeviceType, DeviceSession> deviceStateMap = new HashMap<>();
    Handler handler = new MeasureMessageHandler(this);

    public enum ConnectionState {
        /**
         * 标准的状态：断开状态、搜附近设备中、找到附近的设备、单次重新搜索设备、打开设备中、已经打开设备
         */
        DISCONNECTED, PROBING, SEARCHING, FOUND, RESEARCH, OPENING, OPENED
    }

    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        Log.i("MClientService", "MMeasureService Version V1.0.13@2017_03_21");
        BFactory.init(MMeasureService.this, handler);
        acquireWakeLock();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MClientService", "MMeasureService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("MClientService", "MMeasureService onBind");
        binderMessenger = new Messenger(handler);
        return binderMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("MClientService", "MMeasureService onUnbind");
        replyTo = null;
        // 返回true是因为，onRebind会重新绑定
        return true;
    }

    @Override
    public void onDestroy() {
        Log.i("MClientService", "MMeasureService destroy");
        releaseWakeLock();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i("MClientService", "MMeasureService onRebind");
        binderMessenger = new Messenger(handler);
        super.onRebind(intent);
    }

    /**
     * 发送消息给client
     *
     * @param msgId
     * @param arg1
     * @param arg2
     * @param obj
     * @return 0 成功或没有client，-1 发送失败
     */
    int sendMessage(int msgId, int arg1, int arg2, Object obj) {

        Log.i("MClientService", "replyTo +");

        // With no client the result is 0, the same as a delivered message, so callers cannot tell
        // the two cases apart.
        if (replyTo == null)
            return 0;

        Message msg = Message.obtain();
        msg.what = msgId;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;

        int ret = 0;
        try {
            replyTo.send(msg);
        } catch (RemoteException e) {
            ret = -1;
            e.printStackTrace();
        }
        Log.i("MClientService", "replyTo -");
        return ret;
    }

    /**
     * 返回远端，关闭设备
     */
    void resetDevice(DeviceType dev) {
        // The client is notified before teardown, so the reply goes out even when no session
        // exists.
        sendMessage(100, BFactory.getId(dev), 1008, null); // 反馈到客户端
        closeDevice(dev);
    }


    /**
     * 打开设备
     *
     * @param parent
     * @param child  : 哪个设备，实际上是同一个类绑定两个设备
     * @param key    : child的蓝牙MAC地址，密码等
     */
    void openDevice(DeviceType parent, DeviceType child, String key, int key2) {

        Log.i("MClientService", "open +" + key + ",child=" + child);

        // 第一步：
        // a.找到pickup
        if (searcher != null)
            searcher.cancel();

        searcher = BFactory.getHandler(child);
        // With no handler for this type, the client is told and any session for the child is
        // closed.
        if (searcher == null) {
            resetDevice(child);
            return;
        }
        searcher.startService(MMeasureService.this);

        // b.找到对应的worker
        connector = BFactory.getOrCreateSession(child);
        // Returning here leaves the searcher already started, with no key set and no link cached.
        if (connector == null)
            return;


        // 第二步：打开某个设备
        connector.init(key, key2);

        // 第三步：纪录状态机
        BFactory.putCachedValue(BFactory.getId(parent), BFactory.getId(child));

        Log.i("MClientService", "open -");
    }//openDevice

    final void searchDevice(DeviceType dev, String key) {
        Log.i("MClientService", "search +");
        searcher = BFactory.getHandler(dev);
        if (searcher == null) {
            resetDevice(dev);
            return;
        }
        searcher.startService(MMeasureService.this);
        searcher.connectDevice(dev, key);  // 这里返回后，不能主动把设备置于connected状态，只能搜索到以后再做。
        Log.i("MClientService", "search -");
    }

    void closeSession(DeviceSession di) {
        Log.i("MClientService", "closeEx +");
        // Worker teardown runs only when a connector exists. It also drops BFactory's session for
        // the child type.
        if (connector != null) {
            connector.uninit();
            BFactory.clearSession(di.childType);
            connector = null;
        }

        if (di != null) {
            di.handle = null;
            di.state = ConnectionState.DISCONNECTED;
            BFactory.putCachedValue(BFactory.getId(di.deviceType), 0); // 其中关联device的DISCONNECT，就依赖此处设置0
        }

        // This drops every hold on the service-wide lock, not just one taken for this device.
        releaseWakeLock();
        Log.i("MClientService", "closeEx -");
    }

    /**
     * 为Worker提供mWakeLock
     */
    final void acquireWakeLock() {
        Log.i("MClientService", "acquireWakeLock +");
        // The lock is created lazily. Each acquire adds a hold with no timeout, so releaseWakeLock
        // has to loop until nothing is held.
        if (wakeLock == null) {
            PowerManager mPowerManager = (PowerManager) this
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    MMeasureService.class.getCanonicalName());
        }
        wakeLock.acquire();
        Log.i("MClientService", "acquireWakeLock -");
    }

    /**
     * 客户端主动关闭设备
     *
     * @param dev
     */
    void closeDevice(DeviceType dev) {
        Log.i("MClientService", "close +");
        // A device with no entry has nothing to close.
        DeviceSession di = deviceStateMap.get(dev);
        if (di != null) {

            // 开始关闭设备
            closeSession(di);
            // The session is closed before the search is cancelled, and only after both is the
            // entry removed, so getState reports DISCONNECTED only once teardown is complete.
            cancelSearch(di);
            Log.i("MClientService", "mStateMap.remove");
            deviceStateMap.remove(di.deviceType);
        }
        Log.i("MClientService", "close -");
    }

    final void researchDevice(DeviceType dev, String arg) {
        Log.i("MClientService", "research +");
        searcher = BFactory.getHandler(dev);
        if (searcher == null) {
            resetDevice(dev);
            return;
        }
        searcher.startService(MMeasureService.this);
        // A research disconnects through the searcher and does not touch the worker or the map.
        searcher.disconnectDevice(dev, arg);
        Log.i("MClientService", "research -");
    }

    void cancelSearch(DeviceSession di) {
        Log.i("MClientService", "cancelSearch +");
        // Besides cancelling, this stops the searcher's service and clears BFactory's handler for
        // the type, so the next getHandler call is served afresh.
        if (searcher != null) {
            searcher.cancel();
            searcher.stopService(MMeasureService.this);
            searcher = null;
            BFactory.clearHandler(di.deviceType);
        }

        if (di != null) {
            di.address = null;
        }
        Log.i("MClientService", "cancelSearch -");
    }

    /**
     * 获取当前状态
     *
     * @param dev
     * @return
     */
    final ConnectionState getState(DeviceType dev) {
        Log.i("MClientService", "getState +");

        DeviceSession di = deviceStateMap.get(dev);
        ConnectionState tmp;
        if (di == null) {
            tmp = ConnectionState.DISCONNECTED;
        } else {
            tmp = di.state;
        }
        Log.i("MClientService", "^_^ getState -, dev=" + dev + ", info=" + di
                + ",remain size=" + deviceStateMap.size() + "mStateMap=" + deviceStateMap.hashCode());
        return tmp;
    }

    /**
     * 释放唤醒锁 在服务退出时，也释放唤醒锁
     */
    private void releaseWakeLock() {
        Log.i("MClientService", "releaseWakeLock +");
        if (wakeLock != null) {
            // The loop runs until nothing is held, so several acquires from repeated opens all
            // unwind here.
            while (wakeLock.isHeld()) {
                wakeLock.release();
            }
            // Setting this to null makes the next acquireWakeLock build a new lock.
            wakeLock = null;
        }
        Log.i("MClientService", "releaseWakeLock -");
    }

    /**
     * 由state转换到status
     */
    final int getStatus(DeviceType type) {
        Log.i("MClientService", "getStatus +");
        int ds;
        ConnectionState state = getState(type);
        // Only SEARCHING, OPENING and OPENED have their own codes. PROBING, FOUND, RESEARCH and
        // DISCONNECTED all return 1001, so a FOUND device reports the same as a missing one.
        switch (state) {
            case SEARCHING:
                ds = 1002;
                break;
            case OPENING:
                ds = 1011;
                break;
            case OPENED:
                ds = 1012;
                break;
            default:
                ds = 1001;
        }
        Log.i("MClientService", "getStatus -");
        return ds;
    }
}
