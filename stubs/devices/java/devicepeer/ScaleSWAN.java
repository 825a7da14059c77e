package devicepeer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * Stand-in for the "SWAN" body-fat scale that WoLaiInfo reads through the scale SDK cn.galvilio.icdevicemanager,
 * speaking that SDK's wire codec (its stand-in in stubs/java, cn.galvilio.icbleprotocol.ICBleProtocol). Every
 * 100 ms it advertises, to the phone's LE scans whose filters it passes, its name, the service FFB0 and the
 * manufacturer data AC 02 (a fat scale that is connected to). The phone connects, writes its commands
 * (AC L 00 type device_type fields CS) to FFB1, and the scale acknowledges each on FFB2 (package CC type 1);
 * after the unit (type 4), the last of the phone's setup, it sends the reading it was given, 100 ms apart: the
 * weight while it settles (package CE), then the steady weight with the impedance (CA and CB, one packet in two
 * notifications of 20 bytes). A broadcast scale is not connected to: it advertises AC A0 and its reading, the steady weight
 * 20 times, then the impedance.
 */
public class ScaleSWAN extends BlePeripheral {
    private static final String SERVICE = "0000ffb0-0000-1000-8000-00805f9b34fb";
    private final boolean broadcast;
    private final BluetoothGattCharacteristic command;
    private final BluetoothGattCharacteristic data;
    private final Handler air = new Handler(Looper.getMainLooper());
    private int grams;
    private int impedance;
    private int advertisements;
    private int[] user;

    public ScaleSWAN(String mac, boolean broadcast) {
        super("SWAN", mac);
        this.broadcast = broadcast;
        BluetoothGattService service = addService(SERVICE);
        command = addCharacteristic(service, "0000ffb1-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        data = addCharacteristic(service, "0000ffb2-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    /** The reading the scale gives: the weight (kg, to 0.1) and the impedance measured through the feet (ohm). */
    public void weigh(double kg, int impedance) {
        this.grams = (int) Math.round(kg * 1000);
        this.impedance = impedance;
        advertisements = 0;
    }

    /** The user the phone last told the scale of: {sex (0 male), age, height}; null before it did. */
    public int[] user() {
        return user;
    }

    @Override
    public void switchOn() {
        super.switchOn();
        air.post(advertise);
    }

    private byte[] steadyWeight() {
        return new byte[] {(byte) 0xCA, 0, (byte) (grams >> 16), (byte) (grams >> 8), (byte) grams, 1, 1, 1, 0, 0, 0};
    }

    private byte[] measuredImpedance() {
        return new byte[] {(byte) 0xCB, 0, (byte) 0xFD, 1, (byte) (impedance >> 8), (byte) impedance, 0};
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            ByteArrayOutputStream manufacturer = new ByteArrayOutputStream();
            manufacturer.write(0xAC);
            manufacturer.write(broadcast ? 0xA0 : 0x02);
            if (broadcast && grams > 0) {
                byte[] packet = advertisements++ < 20 ? steadyWeight() : measuredImpedance();
                manufacturer.write(packet.length);
                manufacturer.write(packet, 0, packet.length);
                manufacturer.write(checksum(manufacturer.toByteArray()));
            }
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            byte[] name = "SWAN".getBytes(StandardCharsets.UTF_8);
            record.write(name.length + 1);
            record.write(0x09);
            record.write(name, 0, name.length);
            record.write(new byte[] {3, 0x03, (byte) 0xB0, (byte) 0xFF}, 0, 4);
            record.write(manufacturer.size() + 1);
            record.write(0xFF);
            record.write(manufacturer.toByteArray(), 0, manufacturer.size());
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            ScanResult result = new ScanResult(adapter.getRemoteDevice(getMac()), ScanRecord.parseFromBytes(record.toByteArray()),
                    -60, SystemClock.elapsedRealtimeNanos());
            for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans())) {
                if (scan.scanCallback() != null && heard(scan.scanFilters(), result)) {
                    scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
            air.postDelayed(this, 100);
        }
    };

    private static boolean heard(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (!characteristic.getUuid().equals(command.getUuid()) || value.length < 6) {
            return;
        }
        int type = value[3] & 0xff;
        notify(data, packet(new byte[] {(byte) 0xCC, (byte) type, 1}));
        if (type == 2) {
            user = new int[] {value[5] & 0xff, value[6] & 0xff, value[7] & 0xff};
        } else if (type == 4 && grams > 0) {
            air.postDelayed(() -> notify(data, packet(new byte[] {(byte) 0xCE, 0, (byte) (grams >> 16), (byte) (grams >> 8),
                    (byte) grams, 1, 1, 1, 0, 0, 0})), 100);
            byte[] steady = steadyWeight();
            byte[] both = Arrays.copyOf(steady, steady.length + 7);
            System.arraycopy(measuredImpedance(), 0, both, steady.length, 7);
            byte[] whole = packet(both);
            air.postDelayed(() -> notify(data, Arrays.copyOf(whole, 20)), 200);
            byte[] rest = new byte[20];
            rest[0] = 0x01;
            System.arraycopy(whole, 20, rest, 1, whole.length - 20);
            air.postDelayed(() -> notify(data, rest), 300);
        }
    }

    /** AC L F data CS, F being FF when the packet is longer than a notification (20 bytes) and is sent in two. */
    private static byte[] packet(byte[] payload) {
        byte[] packet = new byte[payload.length + 4];
        packet[0] = (byte) 0xAC;
        packet[1] = (byte) payload.length;
        packet[2] = (byte) (packet.length > 20 ? 0xFF : 0);
        System.arraycopy(payload, 0, packet, 3, payload.length);
        packet[packet.length - 1] = (byte) checksum(Arrays.copyOf(packet, packet.length - 1));
        return packet;
    }

    private static int checksum(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xff;
        }
        return sum & 0xff;
    }
}
