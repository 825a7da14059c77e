package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device of cc.norvaria.sdk.ble.manger.BleGattManager, a gadget with LEDs and a vibration motor
 * (7 output bytes), a name and a battery. It takes the phone's packets on ff01 (0xA0 write or 0xB0 read, head,
 * length, data, checksum) and answers each on ff02 (0xA1, head, 1, status; or 0xB1, head, length, payload; then the
 * checksum). A new device, not bound yet, answers the serial number (48) and the status request (4) with status 1.
 */
public class LightVibeDevice extends BlePeripheral {
    /** What the phone set, one line each. */
    public final List<String> heard = new ArrayList<>();
    private final BluetoothGattCharacteristic response;
    private final int battery;
    private byte[] outputs = new byte[7];

    public LightVibeDevice(String mac, int battery) {
        super("NV-LIGHT", mac);
        this.battery = battery;
        BluetoothGattService service = addService("0000ff00-0000-1000-8000-00805f9b34fb");
        addCharacteristic(service, "0000ff01-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        response = addCharacteristic(service, "0000ff02-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        for (String uuid : new String[]{"0000ff03", "0000ff05", "0000ff06"}) {
            addCharacteristic(service, uuid + "-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        }
        addCharacteristic(service, "0000ff04-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] p) {
        if (!characteristic.getUuid().toString().startsWith("0000ff01") || p.length < 5
                || sum(p, p.length - 1) != p[p.length - 1]) {
            return;
        }
        int head = (p[1] & 0xFF) << 8 | p[2] & 0xFF;
        byte[] data = Arrays.copyOfRange(p, 4, 4 + p[3]);
        if (p[0] == (byte) 0xA0) {
            int status = 0;
            if (head == 48 || head == 4) {
                heard.add(head == 48 ? "serial " + new String(data, StandardCharsets.US_ASCII) : "status request");
                status = 1;
            } else if (head == 20) {
                heard.add("name " + new String(data, StandardCharsets.UTF_8));
            } else if (head == 12) {
                outputs = data;
                StringBuilder bits = new StringBuilder("outputs ");
                for (byte b : data) {
                    bits.append(b);
                }
                heard.add(bits.toString());
            }
            answer(0xA1, head, new byte[]{(byte) status});
        } else if (p[0] == (byte) 0xB0) {
            byte[] payload = head == 57 ? outputs : head == 60 ? new byte[]{(byte) battery}
                    : head == 64 ? new byte[]{2, 1} : head == 66 ? new byte[]{5, 1} : new byte[data[0]];
            answer(0xB1, head, payload);
        }
    }

    private void answer(int kind, int head, byte[] payload) {
        byte[] packet = new byte[5 + payload.length];
        packet[0] = (byte) kind;
        packet[1] = (byte) (head >> 8);
        packet[2] = (byte) head;
        packet[3] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 4, payload.length);
        packet[packet.length - 1] = sum(packet, packet.length - 1);
        notify(response, packet);
    }

    private static byte sum(byte[] bytes, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += bytes[i];
        }
        return (byte) sum;
    }
}
