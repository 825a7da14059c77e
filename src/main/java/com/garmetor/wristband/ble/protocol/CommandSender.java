/*
 * Builds and sends the wristband's command frames and owns the BLE transport beneath them. Each
 * command is one item, a key and a value encoded by FrameItem, wrapped in a Frame under a command
 * group byte and handed to the transport. The boolean returned is the transport's send result.
 * Received and sent frames come back through a ProtocolListener, which offers them first to the
 * registered PacketHandlers and only then to the DeviceEventListener given to the constructor.
 */
package com.garmetor.wristband.ble.protocol;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import cn.imengya.bluetoothle.connector.TryTimeStrategy;

import com.garmetor.wristband.ble.transport.BluetoothTransport;
import com.garmetor.wristband.ble.transport.TransportCallback;
import com.garmetor.wristband.entity.IWristbandUser;
import com.garmetor.wristband.config.PairConfig;
import com.garmetor.wristband.util.PayloadTrailer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommandSender {
    private Context context;
    /**
     * Package-visible so ProtocolListener can reach the listener and the handler list.
     */
    DeviceEventListener eventListener;
    List<PacketHandler> listeners;
    private BluetoothTransport transport;
    private TransportCallback transportListener = new ProtocolListener(this);

    /**
     * Handlers are tried in registration order. The first to return true consumes the item, and
     * later handlers and ProtocolListener's default handling are skipped.
     */
    final boolean dispatchPacket(Frame frame, FrameItem frameItem) {
        for (PacketHandler packetHandler : this.listeners) {
            if (packetHandler.handlePacket(frame, frameItem)) {
                return true;
            }
        }
        return false;
    }

    boolean dispatchNotifyPacket(boolean success, Frame frame, FrameItem frameItem) {
        for (PacketHandler packetHandler : this.listeners) {
            if (packetHandler.handleNotifyPacket(success, frame, frameItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every framed command passes through here; value is null for requests that carry no data.
     */
    private boolean sendCommand(byte command, byte key, byte[] value) {
        byte[] item = FrameItem.encode(key, value);
        return this.transport.send(Frame.encode(command, item));
    }

    /**
     * Fills a fixed 32-byte field: the string's bytes are right-aligned to end at index 28,
     * indexes 29 to 31 hold the trailer bytes, and the rest stays zero. Example: a 4-byte id lands
     * at 25 to 28, leaving 0 to 24 zero. More than 28 bytes throws. getBytes uses the platform
     * default charset.
     */
    private byte[] buildUserIdPayload(String str) {
        byte[] payload = new byte[32];
        payload[payload.length - 1] = PayloadTrailer.third();
        payload[payload.length - 2] = PayloadTrailer.second();
        payload[payload.length - 3] = PayloadTrailer.first();
        byte[] bytes = str.getBytes();
        if (bytes.length <= 28) {
            System.arraycopy(bytes, 0, payload, 29 - bytes.length, bytes.length);
            return payload;
        }
        throw new IllegalArgumentException("wristbandUserId. When converted to bytes, the bytes length must be less than 28");
    }

    public void addListener(PacketHandler packetHandler) {
        // indexOf compares with equals, so an equal handler is registered only once.
        if (this.listeners.indexOf(packetHandler) == -1) {
            this.listeners.add(packetHandler);
        }
    }

    public CommandSender(Context context, DeviceEventListener deviceEventListener) {
        this.context = context;
        this.eventListener = deviceEventListener;
        this.transport = new BluetoothTransport(context, this.transportListener);
        this.listeners = new ArrayList();
    }

    public void connect(BluetoothDevice bluetoothDevice) {
        this.transport.connect(bluetoothDevice);
    }

    public void setTryTimeStrategy(TryTimeStrategy tryTimeStrategy) {
        this.transport.setTryTimeStrategy(tryTimeStrategy);
    }

    public boolean syncTime() {
        Calendar instance = Calendar.getInstance();
        // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
        // MINUTE and SECOND. MONTH is zero-based, hence +1. The time is local to the default time
        // zone.
        DateTimePayload payload = new DateTimePayload(instance.get(1), instance.get(2) + 1, instance.get(5), instance.get(11), instance.get(12), instance.get(13));
        return sendCommand((byte) 2, (byte) 1, payload.toBytes());
    }

    public boolean setLanguage(byte language) {
        // Codes 1 to 8 are sent as they are; any other code becomes -1, byte 0xFF, followed by
        // three zero bytes.
        if (language < 1 || language > 8) {
            language = -1;
        }
        return sendCommand((byte) 2, (byte) 50, new byte[]{language, 0, 0, 0});
    }

    public boolean setAlarmConfig(PairConfig pairConfig) {
        return sendCommand((byte) 2, (byte) 38, pairConfig.getData());
    }

    public boolean setUserProfile(IWristbandUser deviceInfo2) {
        // Age is a difference of calendar years only: for someone born in December 2000 it is 21
        // on 1 January 2021. A zero or negative result, as for a birthday in the current or a
        // future year, is replaced by 20.
        int year = new Date().getYear() - deviceInfo2.getBirthday().getYear();
        if (year <= 0) {
            year = 20;
        }
        UserInfoPayload payload = new UserInfoPayload(deviceInfo2.isMale(), year, deviceInfo2.getHeight(), deviceInfo2.getWeight());
        return sendCommand((byte) 2, (byte) 16, payload.toBytes());
    }

    public boolean setUserId(String str) {
        return sendCommand((byte) 3, (byte) 1, buildUserIdPayload(str));
    }

    public boolean setSwitchState(boolean on) {
        // Inverted encoding: true sends 0 and false sends 1.
        return sendCommand((byte) 5, (byte) 32, on ? new byte[]{0} : new byte[]{1});
    }

    public boolean sendRawData(byte[] data) {
        return sendCommand((byte) 5, (byte) 1, data);
    }

    /**
     * Matches the locale's language code by substring: zh gives 1 in country CN and 2 elsewhere,
     * en 3, de 4, ru 5, es 6, pt 7 and fr 8. Any other language, a null locale or an exception
     * leaves -1, which setLanguage sends as 0xFF. API 24 and later read the first configured
     * locale.
     */
    public boolean setLanguageFromLocale() {
        int i = -1;
        try {
            Locale locale = null;
            if (Build.VERSION.SDK_INT >= 24) {
                locale = this.context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = this.context.getResources().getConfiguration().locale;
            }
            if (locale != null) {
                String lowerCase = locale.getLanguage().toLowerCase();
                if (lowerCase.contains(Locale.CHINA.getLanguage().toLowerCase())) {
                    if (locale.getCountry().toUpperCase().contains("CN")) {
                        i = 1;
                    } else {
                        i = 2;
                    }
                } else if (lowerCase.contains(Locale.ENGLISH.getLanguage().toLowerCase())) {
                    i = 3;
                } else if (lowerCase.contains(Locale.GERMAN.getLanguage().toLowerCase())) {
                    i = 4;
                } else if (lowerCase.contains("ru")) {
                    i = 5;
                } else if (lowerCase.contains("es")) {
                    i = 6;
                } else if (lowerCase.contains("pt")) {
                    i = 7;
                } else if (lowerCase.contains(Locale.FRENCH.getLanguage().toLowerCase())) {
                    i = 8;
                } else {
                    i = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setLanguage((byte) i);
    }

    public boolean setUserName(String str) {
        // Same 32-byte layout and 28-byte limit as the user id, under key 3.
        return sendCommand((byte) 3, (byte) 3, buildUserIdPayload(str));
    }

    public boolean setWristMode(boolean on) {
        // true sends 1, false sends 2.
        return sendCommand((byte) 2, (byte) 34, on ? new byte[]{1} : new byte[]{2});
    }

    public boolean sendRawBytes(byte[] data) {
        // Bypasses Frame and FrameItem; the bytes go to the transport exactly as given.
        return this.transport.sendRaw(data);
    }

    public void disconnect() {
        this.transport.disconnect();
    }

    public void setAutoReconnect(boolean enabled) {
        this.transport.setAutoReconnect(enabled);
    }

    public boolean isConnected() {
        return this.transport.isConnected();
    }

    public String getDeviceAddress() {
        return this.transport.getDeviceAddress();
    }

    public BluetoothDevice getConnectedDevice() {
        return this.transport.getConnectedDevice();
    }

    public boolean requestDeviceInfo() {
        return sendCommand((byte) 2, (byte) 30, null);
    }

    public boolean requestDataSync() {
        return sendCommand((byte) 2, (byte) 43, null);
    }

    public boolean requestBattery() {
        return sendCommand((byte) 5, (byte) 35, null);
    }

    public boolean requestFirmwareVersion() {
        return sendCommand((byte) 2, (byte) 51, null);
    }

    public boolean startMeasure() {
        return sendCommand((byte) 5, (byte) 33, null);
    }

    public boolean enableFeatureA() {
        // All five feature switches share command 5, key 6; FeatureSwitchCodec encodes which
        // feature is meant and its state.
        return sendCommand((byte) 5, (byte) 6, FeatureSwitchCodec.featureA(true));
    }

    public boolean disableFeatureA() {
        return sendCommand((byte) 5, (byte) 6, FeatureSwitchCodec.featureA(false));
    }

    public boolean enableFeatureB() {
        return sendCommand((byte) 5, (byte) 6, FeatureSwitchCodec.featureB(true));
    }

    public boolean disableFeatureB() {
        return sendCommand((byte) 5, (byte) 6, FeatureSwitchCodec.featureB(false));
    }

    public boolean enableFeatureC() {
        return sendCommand((byte) 5, (byte) 6, FeatureSwitchCodec.featureC(true));
    }

    public boolean disableFeatureC() {
        return sendCommand((byte) 5, (byte) 6, FeatureSwitchCodec.featureC(false));
    }

    public boolean enableFeatureD() {
        return sendCommand((byte) 5, (byte) 6, FeatureSwitchCodec.featureD(true));
    }

    public boolean disableFeatureD() {
        return sendCommand((byte) 5, (byte) 6, FeatureSwitchCodec.featureD(false));
    }

    public boolean enableFeatureE() {
        return sendCommand((byte) 5, (byte) 6, FeatureSwitchCodec.featureE(true));
    }

    public boolean disableFeatureE() {
        return sendCommand((byte) 5, (byte) 6, FeatureSwitchCodec.featureE(false));
    }

    public boolean stopMeasure() {
        return sendCommand((byte) 5, (byte) 50, null);
    }
}
