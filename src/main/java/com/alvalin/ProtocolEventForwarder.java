/*
 * Relays events from the device protocol layer to the DeviceEventListeners held in
 * SmartBleManager.listeners. SmartBleManager creates one forwarder for itself and hands it to the
 * protocol through setProtocolListener, so protocol callbacks arrive here. Every callback except
 * onStorageSync is rebroadcast with its argument unchanged. The forwarder keeps no state beyond
 * the manager reference.
 */
package com.alvalin;

import com.alvalin.ble.callback.DeviceEventListener;
import com.alvalin.ble.callback.Listener;
import com.alvalin.protocal.IPaceProtocal;
import com.alvalin.protocal.ProtocolListener;

import org.msgpack.value.Value;

class ProtocolEventForwarder implements ProtocolListener {
    /**
     * Shared with the manager rather than copied, so listeners registered after construction still
     * receive events.
     */
    final SmartBleManager manager;

    /**
     * Each callback here pairs one protocol event with one DeviceEventListener method, and the
     * names do not line up (a write result arrives as onNotify), so changing a pairing changes
     * what every listener receives.
     */
    @Override
    public void onWriteResult(String key, boolean value) {
        // The set is a CopyOnWriteArraySet, so this loop walks a snapshot in registration order; a
        // listener registered from inside its callback is not reached by this event but gets later
        // ones.
        for (Listener listener : this.manager.listeners) {
            // Listeners of other kinds, such as the ConnectionListeners the manager notifies
            // itself, share this set and are skipped here.
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onNotify(key, value);
            }
        }
    }

    @Override
    public void onFetchWechatPayCodes() {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onStart();
            }
        }
    }

    @Override
    public void onStorageSync(IPaceProtocal.StoragySyncType type, int count) {
    }

    @Override
    public void onWechatRelevant(int code) {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onFailure(code);
            }
        }
    }

    @Override
    public void onPushWechatAuth() {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onStop();
            }
        }
    }

    @Override
    public void onOtaResponse(int progress) {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onProgress(progress);
            }
        }
    }

    @Override
    public void onWifiResult(int status) {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onStatus(status);
            }
        }
    }

    @Override
    public void onMusicDelete(int rssi) {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onRssi(rssi);
            }
        }
    }

    /**
     * The decoded MessagePack Value is handed over as the same object, so all listeners share it.
     */
    @Override
    public void onValue(Value value) {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onMessage(value);
            }
        }
    }

    @Override
    public void onWechatAuth(int errorCode) {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onErrorCode(errorCode);
            }
        }
    }

    @Override
    public void onPassword() {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onClose();
            }
        }
    }

    @Override
    public void onBond(int code) {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onCode(code);
            }
        }
    }

    @Override
    public void onWifiConnected(String key, int value) {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onValue(key, value);
            }
        }
    }

    @Override
    public void onMusicRefresh(int size) {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onSize(size);
            }
        }
    }

    /**
     * The byte array is passed by reference to each listener in turn, so a listener that modifies
     * it changes what later listeners see.
     */
    @Override
    public void onRawData(byte[] data) {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onData(data);
            }
        }
    }

    @Override
    public void onOpenLegalNotice() {
        for (Listener listener : this.manager.listeners) {
            if (listener instanceof DeviceEventListener) {
                ((DeviceEventListener) listener).onOpen();
            }
        }
    }

    /**
     * Called by SmartBleManager during its own field initialisation, when the manager is only
     * partly constructed, so the constructor only stores the reference.
     */
    ProtocolEventForwarder(SmartBleManager smartBleManager) {
        this.manager = smartBleManager;
    }
}
