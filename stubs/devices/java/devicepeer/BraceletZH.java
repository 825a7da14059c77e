package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the bracelet of the bracelet service com.melrenia.zhbraceletsdk.service: its system service (ff00)
 * with the characteristic that the phone writes to (ff01, 20 bytes at most a write, as over the air) and the one
 * whose notifications carry its packets (ff02), and its ECG (ff10, ff11) and PPG (ff20, ff21) services. A packet is
 * 0xAB, the length after the 8-byte header at [2..3], 0x02 from the phone or 0x03 from the bracelet at [8], the
 * key at [10], the value's length at [12] and the value from [13]. When the phone switches its notifications on,
 * it announces its version (key 08: type, major, minor, and feature bits 2 and 6: heart rate and blood pressure,
 * blood oxygen); it answers a status request (0B) with its status (0B: battery, steps, heart rate, blood pressure,
 * blood oxygen, as the test gives them), neither with the CRC at [4] that the service checks on records and 09;
 * whatever the phone sent is kept in heard, one line a packet. Asked, it sends a packet of its own (06 busy, 09 its
 * verification), with no CRC either: a 09 with a value fails the service's check.
 */
public class BraceletZH extends BlePeripheral {
    public final List<String> heard = new ArrayList<>();
    /** The clock as the phone last set it (local seconds since 1970). */
    public int time;
    private final BluetoothGattCharacteristic packets;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private final ByteBuffer status = ByteBuffer.allocate(9);

    public BraceletZH(String mac) {
        super("ZH-Bracelet", mac);
        BluetoothGattService system = addService("0000ff00-0000-1000-8000-00805f9b34fb");
        addCharacteristic(system, "0000ff01-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        packets = addCharacteristic(system, "0000ff02-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        addCharacteristic(addService("0000ff10-0000-1000-8000-00805f9b34fb"), "0000ff11-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        addCharacteristic(addService("0000ff20-0000-1000-8000-00805f9b34fb"), "0000ff21-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    /** What the bracelet measures on its wearer, for its next status. */
    public void wear(int battery, int steps, int heartRate, int systolic, int diastolic, int bloodOxygen) {
        status.clear();
        status.put((byte) battery).putInt(steps).put((byte) heartRate).put((byte) systolic).put((byte) diastolic)
                .put((byte) bloodOxygen);
    }

    /** Sends a packet of the key with the value, unasked. */
    public void report(int key, byte... value) {
        send(key, value);
    }

    @Override
    protected void onNotificationsEnabled(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().equals(packets.getUuid())) {
            send(0x08, new byte[] {1, 2, 13, 0x44});
        }
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (value.length > 20) {
            return;
        }
        incoming.write(value, 0, value.length);
        byte[] packet = incoming.toByteArray();
        if (packet.length < 13 || packet.length < 8 + ((packet[2] & 0xFF) << 8 | packet[3] & 0xFF)) {
            return;
        }
        incoming.reset();
        ByteBuffer in = ByteBuffer.wrap(packet, 13, packet[12] & 0xFF);
        switch (packet[10]) {
            case 0x04:
                heard.add("ack");
                break;
            case 0x0B:
                heard.add("status " + in.get());
                send(0x0B, Arrays.copyOf(status.array(), status.position()));
                break;
            case 0x0E:
                heard.add("time " + in.get() + " " + in.get());
                time = in.getInt();
                break;
            case 0x0F:
                heard.add("settings " + in.get() + " " + in.get() + " " + in.getShort() + " " + in.getShort());
                break;
            case 0x10:
                heard.add("user info " + Arrays.toString(Arrays.copyOfRange(packet, 13, packet.length)));
                break;
            case 0x11:
                heard.add("goal " + in.getInt());
                break;
            default: // a notification of its kind: the text's length, then the text
                heard.add("notification " + packet[10] + " "
                        + new String(packet, 14, packet[13] & 0xFF, StandardCharsets.UTF_8));
        }
    }

    private void send(int key, byte[] value) {
        byte[] packet = new byte[13 + value.length];
        packet[0] = (byte) 0xAB;
        packet[3] = (byte) (value.length + 5);
        packet[8] = 0x03;
        packet[10] = (byte) key;
        packet[12] = (byte) value.length;
        System.arraycopy(value, 0, packet, 13, value.length);
        for (int i = 0; i < packet.length; i += 20) {
            notify(packets, Arrays.copyOfRange(packet, i, Math.min(packet.length, i + 20)));
        }
    }
}
