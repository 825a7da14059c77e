/*
 * Small working replacement for the multi-sport watch's native protocol library, which can't be had. The native
 * library speaks the watch's protocol over the app's Bluetooth link; this one keeps a link of its own (connect),
 * over the BLE client replacement com.torvolio.bluetooth, and speaks a plain protocol on one characteristic. Each
 * request is one byte; each answer starts with the request's byte. Once notifications are on, the watch tells
 * [0, 1 if it keeps a timeline of multi-sport records, else 0]. 1 (activity count) answers [1, records, GPS tracks];
 * 2 (settings) answers [2] once they are synced; 3 (health data), 4 (multi-sport records) and 5 (GPS tracks) answer
 * [request, items sent so far, items] for each item, and [request, 0, 0] when there are none: each answer is a
 * progress, and the last one ends that sync. Only the members that the sync SDK calls, and connect.
 */
package com.solmeza.multi.nativeprotocol;

import android.content.Context;

import com.solmeza.multi.entity.GetActivityCount;
import com.solmeza.multi.inter.IActivityCallBack;
import com.solmeza.multi.inter.ISyncHealthDataInter;
import com.solmeza.multi.util.ProtocolBaseCallBack;
import com.torvolio.bluetooth.BluetoothClient;
import com.torvolio.bluetooth.connect.options.ConnectOptions;
import com.torvolio.bluetooth.connect.response.NotifyResponse;

import java.util.UUID;

public class ProtocolUtils {
    private static final UUID SERVICE = UUID.fromString("5f3a0001-2b1c-4d9e-8a7f-0c1d2e3f4a50");
    private static final UUID CHANNEL = UUID.fromString("5f3a0002-2b1c-4d9e-8a7f-0c1d2e3f4a50");
    private static final ProtocolUtils instance = new ProtocolUtils();

    private BluetoothClient client;
    private String mac;
    private boolean supportTimeLine;
    private IActivityCallBack activityCallBack;
    private ProtocolBaseCallBack protocalCallBack;
    private ISyncHealthDataInter syncHealthDataInter;

    public static ProtocolUtils getInstance() {
        return instance;
    }

    /** Connects to the watch and switches its answers on. */
    public void connect(Context context, final String mac) {
        this.mac = mac;
        client = new BluetoothClient(context);
        client.connect(mac, new ConnectOptions.Builder().build(), (code, profile) ->
                client.startNotify(mac, SERVICE, CHANNEL, new NotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        answer(value);
                    }

                    @Override
                    public void onResponse(int code) {
                    }
                }));
    }

    public boolean isSupportTimeLine() {
        return supportTimeLine;
    }

    public void setIActivityCallBack(IActivityCallBack callBack) {
        activityCallBack = callBack;
    }

    public void removeIActivityCallBack(IActivityCallBack callBack) {
        if (activityCallBack == callBack) {
            activityCallBack = null;
        }
    }

    public void setProtocalCallBack(ProtocolBaseCallBack callBack) {
        protocalCallBack = callBack;
    }

    public void removeProtocalCallBack(ProtocolBaseCallBack callBack) {
        if (protocalCallBack == callBack) {
            protocalCallBack = null;
        }
    }

    public void setISyncHealthDataInter(ISyncHealthDataInter inter) {
        syncHealthDataInter = inter;
    }

    public void setGetActivityCount() {
        request(1);
    }

    public void StartSyncConfigInfo() {
        request(2);
    }

    public void StartSyncHealthData() {
        request(3);
    }

    public void startSyncActivityData() {
        request(4);
    }

    public void startSyncGpsData() {
        request(5);
    }

    private void request(int request) {
        if (client != null) {
            client.write(mac, SERVICE, CHANNEL, new byte[] {(byte) request}, code -> { });
        }
    }

    private void answer(byte[] value) {
        int sent = value.length > 1 ? value[1] : 0;
        int items = value.length > 2 ? value[2] : 0;
        int progress = items == 0 ? 100 : 100 * sent / items;
        boolean last = sent == items;
        if (value[0] == 0) {
            supportTimeLine = sent == 1;
        } else if (value[0] == 1 && activityCallBack != null) {
            activityCallBack.getActivityCountReply(new GetActivityCount(value[1], value[2]));
        } else if (value[0] == 2 && protocalCallBack != null) {
            protocalCallBack.onSysEvt(0, ProtocolEvt.SYNC_EVT_CONFIG_SYNC_COMPLETE.toIndex(), 0, 0);
        } else if (value[0] == 3 && syncHealthDataInter != null) {
            syncHealthDataInter.syncHealthDataProgress(progress);
            if (last) {
                syncHealthDataInter.syncHealthDataComplete();
            }
        } else if (value[0] == 4 && activityCallBack != null) {
            activityCallBack.syncActivityProcessBarReply(progress);
            if (last) {
                activityCallBack.syncActivityDataCompleteReply();
            }
        } else if (value[0] == 5 && protocalCallBack != null) {
            protocalCallBack.onSyncGpsProgress(progress);
            if (last) {
                protocalCallBack.syncGpsFinish();
            }
        }
    }
}
