package cn.jalvovio.core.lib.bluetooth.device.xinyun;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client of the mCloud measure service (com.sellarel.mcloud.background.MMeasureService): it binds the service
 * once, asks it to open one device kind (by its type code), to send it commands, to cancel and to close it,
 * and hands the service's replies to its listeners: a status (100) as 512 with arg1 = the status (1002
 * searching, 1006 not found, 1011 opening, 1012 opened, 1013 failed, 1014 disconnected...), a reading (200)
 * as 514 with arg1 = the command it answers, arg2 = its status (0 = ok) and obj = its text.
 */
public class MeasureHelper {
    /** The command that asks the device for its measurement; the device answers it on the same channel. */
    private static final int MEASURE = 2;
    private static MeasureHelper instance;

    private final List<ICommandCallback> listeners = new ArrayList<>();
    private final List<Message> pending = new ArrayList<>();
    private final Messenger replies = new Messenger(new Handler(Looper.getMainLooper(), this::onReply));
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = new Messenger(binder);
            for (Message message : pending) {
                send(message);
            }
            pending.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };
    private Context context;
    private boolean bound;
    private Messenger service;
    private int typeCode;

    public interface ICommandCallback {
        void handleMessage(Message msg);
    }

    public static synchronized MeasureHelper getInstance() {
        if (instance == null) {
            instance = new MeasureHelper();
        }
        return instance;
    }

    /** The app's context, through which the service is bound from now on (a new app has no listeners yet). */
    public static void init(Context context) {
        MeasureHelper helper = getInstance();
        if (helper.context != context.getApplicationContext()) {
            helper.context = context.getApplicationContext();
            helper.bound = false;
            helper.service = null;
            helper.pending.clear();
            helper.listeners.clear();
        }
    }

    public void addListener(ICommandCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Opens a device of the kind (the service searches for one nearby); later calls are about this device. */
    public void open(int typeCode) {
        this.typeCode = typeCode;
        request(1, 0, null);
    }

    /** Starts a measurement; its result comes as 514 with arg1 2. */
    public void measure() {
        request(2, MEASURE, null);
    }

    /** Asks the device for the data it measured; it comes as 514. */
    public void queryData() {
        request(2, MEASURE, null);
    }

    /** Cancels the measurement started. */
    public void cancelMeasure() {
        request(6, MEASURE, null);
    }

    /** Closes the device; the client stays bound for the next one. */
    public void closeDevice() {
        request(3, 0, null);
    }

    /** Closes the device and forgets the listeners: their work with it is done. */
    public void close() {
        closeDevice();
        listeners.clear();
    }

    private void request(int what, int arg2, Object obj) {
        Message message = Message.obtain(null, what, typeCode, arg2, obj);
        message.replyTo = replies;
        if (service != null) {
            send(message);
            return;
        }
        pending.add(message);
        if (!bound) {
            bound = context.bindService(new Intent().setClassName(context, "com.sellarel.mcloud.background.MMeasureService"),
                    connection, Context.BIND_AUTO_CREATE);
        }
    }

    private void send(Message message) {
        try {
            service.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private boolean onReply(Message reply) {
        Message message;
        if (reply.what == 100) {
            message = Message.obtain(null, 512, reply.arg2, reply.arg1, reply.obj);
        } else if (reply.what == 200) {
            Object data = reply.obj;
            int status = 0;
            if (data instanceof Map) {
                status = (Integer) ((Map<?, ?>) data).get("status");
                data = ((Map<?, ?>) data).get("detail");
            }
            message = Message.obtain(null, 514, reply.arg2, status, data == null ? null : data.toString());
        } else {
            return true;
        }
        for (ICommandCallback listener : new ArrayList<>(listeners)) {
            listener.handleMessage(message);
        }
        return true;
    }
}
