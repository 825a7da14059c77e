package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the thermometer patch of the torvolio SDK (com.torvolio.temp through com.ixlevia): it advertises its
 * model ("P01", or "P02", which the phone polls) as its name. Its own service has the cache (notify), the
 * temperature (notify and read), the battery (notify, [percent, charging 1 or 0]) and the command characteristic;
 * the Device Information service gives its serial and hardware version to reads. A temperature is hundredths of a
 * °C in two bytes, low byte first. Commands: [1] answers on the cache the count of the records kept while
 * disconnected (two bytes, low first); [2] answers the next page of them, taken from the cache (empty when none
 * is left); [3, n] sets the records per page (4 at first).
 */
public class ThermometerPatch extends BlePeripheral {
    private static final String PATCH = "-2b6c-4d1e-9f3a-7c4b1d2e3f10";
    private final BluetoothGattCharacteristic cache;
    private final BluetoothGattCharacteristic temperature;
    private final BluetoothGattCharacteristic battery;
    private final List<Float> kept = new ArrayList<>();
    private int pageSize = 4;
    private int pages;
    private boolean live;

    public ThermometerPatch(String model, String mac, String serial, String hardVersion) {
        super(model, mac);
        BluetoothGattService service = addService("5e7a0001" + PATCH);
        int notify = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        cache = addCharacteristic(service, "5e7a0002" + PATCH, notify);
        temperature = addCharacteristic(service, "5e7a0003" + PATCH, notify | BluetoothGattCharacteristic.PROPERTY_READ);
        temperature.setValue(new byte[0]);
        battery = addCharacteristic(service, "5e7a0004" + PATCH, notify);
        addCharacteristic(service, "5e7a0005" + PATCH, BluetoothGattCharacteristic.PROPERTY_WRITE);
        BluetoothGattService info = addService("0000180a-0000-1000-8000-00805f9b34fb");
        addCharacteristic(info, "00002a25-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_READ)
                .setValue(serial.getBytes(StandardCharsets.US_ASCII));
        addCharacteristic(info, "00002a27-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_READ)
                .setValue(hardVersion.getBytes(StandardCharsets.US_ASCII));
        battery.setValue(new byte[] {100, 0});
    }

    /** The battery, told when the phone switches its notifications on. */
    public void battery(int percent, boolean charging) {
        battery.setValue(new byte[] {(byte) percent, (byte) (charging ? 1 : 0)});
    }

    /** Records measured while no phone was connected, kept until the phone reads them. */
    public void keep(float... temperatures) {
        for (float t : temperatures) {
            kept.add(t);
        }
    }

    /** The temperature now; notified at once when the phone has asked for it. */
    public void measure(float celsius) {
        temperature.setValue(encode(celsius));
        if (live) {
            notify(temperature, temperature.getValue());
        }
    }

    /** Pages of kept records that the phone read. */
    public int pagesRead() {
        return pages;
    }

    private static byte[] encode(float... temperatures) {
        byte[] value = new byte[2 * temperatures.length];
        for (int i = 0; i < temperatures.length; i++) {
            int hundredths = Math.round(temperatures[i] * 100);
            value[2 * i] = (byte) hundredths;
            value[2 * i + 1] = (byte) (hundredths >> 8);
        }
        return value;
    }

    @Override
    protected void onNotificationsEnabled(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().equals(battery.getUuid())) {
            notify(battery, battery.getValue());
        } else if (characteristic.getUuid().equals(temperature.getUuid())) {
            live = true;
            if (temperature.getValue().length > 0) {
                notify(temperature, temperature.getValue());
            }
        }
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (value[0] == 1) {
            notify(cache, new byte[] {(byte) kept.size(), (byte) (kept.size() >> 8)});
        } else if (value[0] == 2) {
            float[] page = new float[Math.min(pageSize, kept.size())];
            for (int i = 0; i < page.length; i++) {
                page[i] = kept.remove(0);
            }
            pages += page.length > 0 ? 1 : 0;
            notify(cache, encode(page));
        } else if (value[0] == 3) {
            pageSize = value[1];
        }
    }
}
