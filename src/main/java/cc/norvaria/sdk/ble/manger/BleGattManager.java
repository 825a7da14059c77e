/*
 * Manages one BLE GATT connection: it opens and closes the link, builds checksummed command
 * frames, sends them one at a time, and rebuilds incoming notifications into whole frames.
 * writeCommand and insertPacket build a frame and pass it to send. send either hands it to a
 * single-thread executor through WriteTask or queues it while isSending is set. Response handlers
 * call nodifyPacket or doAfterWriteToChar, which clear isSending and let setSendSltt start the
 * next queued packet. Incoming chunks go through handleNotifyData or handleControlData, which use
 * parseData to read the announced length and then add chunks until that count reaches zero. The
 * connect handshake chains status, hardware version and software version requests before calling
 * onConnectComplete or onBondComplete.
 */
package cc.norvaria.sdk.ble.manger;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Message;

import cc.norvaria.sdk.ble.utils.BlePacket;
import cc.norvaria.sdk.ble.utils.ChecksumUtil;
import cc.norvaria.sdk.ble.utils.DeviceInfo;
import cc.norvaria.sdk.ble.utils.GattUuid;
import cc.norvaria.sdk.ble.utils.PacketMatcher;
import cc.norvaria.sdk.ble.utils.ShortBytesUtil;
import sdk.protocol.ble.frame.codec.FrameLengthTable;
import sdk.protocol.ble.frame.codec.FrameTypeChecker;
import sdk.protocol.ble.frame.codec.ParamLengthTable;

import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BleGattManager extends BleControl {
    //ble模块的蓝牙开启和连接的实现

    private Context context;//上下文
    private BluetoothDevice device;//设备
    BluetoothGatt gatt;//gatt实例
    //服务对象
    BluetoothGattService firstServer;
    BluetoothGattService nameService;
    BluetoothGattService otaService;
    //特征对象
    BluetoothGattCharacteristic notification;
    BluetoothGattCharacteristic reading;
    BluetoothGattCharacteristic writing;
    BluetoothGattCharacteristic command;
    BluetoothGattCharacteristic name;
    BluetoothGattCharacteristic controlNotifyChar;
    BluetoothGattCharacteristic controlWriteChar;
    BluetoothGattCharacteristic otaChar;
    BluetoothGattCharacteristic statusCharacteristic;
    DeviceInfo deviceInfo;
    WatchdogManager watchdog;
    BleCallback callback;
    /**
     * Holds packets waiting while a write is in flight. enableNotification also puts descriptor
     * writes here, so they go out only when the queue is next polled.
     */
    Queue<BlePacket> sendQueue = new ConcurrentLinkedQueue<BlePacket>();
    /**
     * nodifyPacket compares the command id bytes of this packet with each response, so it must be
     * non-null whenever a write or read response arrives.
     */
    BlePacket sendMsg;
    /**
     * Status answers come in pairs: the first sets this flag and asks again, the second clears it.
     */
    boolean needInitData = false;
    /**
     * True from the moment a packet is handed to the executor until a matching response or
     * doAfterWriteToChar clears it. send and setSendSltt read and set it under the object lock.
     */
    boolean isSending = false;
    /**
     * Set by connect for a BOND connection. handleResponse uses it to choose the bond path after
     * the serial, status and version answers.
     */
    boolean isSelectedBondDevice = false;
    /**
     * Set when the second status answer is not a success outside bond mode. The software version
     * answer then completes the plain connection and clears it.
     */
    boolean isBonding = false;
    BlePacket defaultPacket = new BlePacket();
    int retryMax = 0;
    /**
     * Reset to zero whenever a write is acknowledged or the queue is advanced.
     */
    int retryTimes = 0;
    /**
     * Set when the watchdog is started and cleared by clearBusy.
     */
    boolean watchdogRunning = false;
    boolean deviceReady;
    /**
     * A single thread means queued writes run on the GATT in the order they were submitted.
     */
    private ExecutorService bleExecutorService = Executors.newSingleThreadExecutor();
    private BluetoothGattCallback gattCallback = new GattCallback(this);


    /**
     * Only stores its arguments; no GATT connection exists until connect is called.
     */
    public BleGattManager(Context context, BluetoothDevice device, DeviceInfo info, BleCallback bleCallback) {
        this.deviceInfo = info;
        this.context = context;
        this.device = device;
        this.callback = bleCallback;
    }


    /**
     * 消息处理
     *
     * @param data
     */
    private int parseData(byte[] data) {
        // Returns the announced payload length for a length frame and -1 for every other case. The
        // caller stores the result as the remaining byte count, so only a length frame starts
        // reassembly. Error and command frames are handled here, and each is acknowledged on the
        // control characteristic.
        boolean startFrame = FrameTypeChecker.isStartFrame(data);
        int size = -1;
        if (!startFrame && !FrameTypeChecker.isFrameHeader(data)) {
            return -1;
        }
        // Bytes 2 to 5 are read little-endian: for example 0x10,0x00,0x00,0x00 gives 16 and
        // 0x00,0x01,0x00,0x00 gives 256.
        if (FrameTypeChecker.isLengthFrame(data)) {
            // little-endian total length of the following payload
            size = data[2] & 0xff | (data[3] & 0xff) << 8 | (data[4] & 0xff) << 16 | (data[5] & 0xff) << 24;
        } else if (FrameTypeChecker.isErrorFrame(data)) {
            // An error frame is acknowledged with 0xef before the raw frame is handed to onError;
            // size stays -1.
            sendControl((byte) 0xd0, (byte) 0xef, (byte) 0);
            callback.onError(data);
        } else if (FrameTypeChecker.isCommandFrame(data)) {
            // Byte 2 selects the subcommand and byte 3 is the status. Bytes 4 to 18 are copied as
            // 15 feature bytes, so a shorter frame makes arraycopy throw
            // IndexOutOfBoundsException.
            byte head = data[2];
            byte status = data[3];
            byte[] bytStatus = new byte[]{data[3]};
            byte[] feature = new byte[15];
            System.arraycopy(data, 4, feature, 0, 15);
            switch (head) {
                case 1:
                    callback.onStatus(bytStatus);


                    // Four result slots start at zero. Slots 1 to 3 are filled only when the first
                    // feature byte matches, each taking 1 or 2 depending on which of two values
                    // its byte holds. For example, feature bytes 71,70,84,83 give {1,2,2,2}, and
                    // bytes 71,0,0,0 give {1,0,0,0}.
                    byte[] features = new byte[4];
                    if (feature[0] == 71) {
                        features[0] = 1;
                        if (feature[1] == 77) {
                            features[1] = 1;
                        } else if (feature[1] == 70) {
                            features[1] = 2;
                        }
                        if (feature[2] == 83) {
                            features[2] = 1;
                        } else if (feature[2] == 84) {
                            features[2] = 2;
                        }
                        if (feature[3] == 65) {
                            features[3] = 1;
                        } else if (feature[3] == 83) {
                            features[3] = 2;
                        }
                    }
                    callback.onFeatures(features);

                    break;
                case 4:
                    // With subcommand 4, only a nonzero status dispatches message 115; a zero
                    // status does nothing.
                    if (status != 0) {
                        dispatch(Message.obtain(null, 115));
                        break;
                    }
                    break;
                default:

            }
            // Every command frame, whatever its subcommand, is acknowledged with 0xee after it is
            // handled.
            sendControl((byte) 0xd0, (byte) 0xee, (byte) 0);
        }
        return size;

    }

    /**
     * Builds the four bytes 0xd0, head, 0 and a checksum that is computed while the last byte is
     * still zero. It writes them without response straight through gatt, bypassing the send queue
     * and the executor. Nothing is sent until the control write characteristic has been
     * discovered.
     */
    private void sendControl(byte CMD_HEAD, byte head, byte status) {
        byte[] pkt = new byte[4];
        pkt[0] = (byte) 0xd0;
        pkt[1] = head;
        pkt[2] = 0;
        pkt[3] = ChecksumUtil.checksum(pkt);
        BluetoothGattCharacteristic characteristic = controlWriteChar;
        if (characteristic != null) {
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            controlWriteChar.setValue(pkt);
            gatt.writeCharacteristic(controlWriteChar);
        }
    }

    /**
     * Runs the callback's handleMessage on the calling thread.
     */
    private void dispatch(Message msg) {
        callback.handleMessage(msg);
    }

    /**
     * Turns on local notifications and stores the enable value in the client configuration
     * descriptor. It then queues a type 5 packet instead of writing at once, so the descriptor
     * write waits its turn behind any packet in flight.
     */
    static void enableNotification(BleGattManager manager, boolean enable, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (gatt != null && characteristic != null) {
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattUuid.CLIENT_CONFIG_DESCRIPTOR);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            BlePacket blePacket = new BlePacket();
            blePacket.type = 5;
            blePacket.descriptor = descriptor;
            manager.sendQueue.add(blePacket);
        }
    }

    /**
     * Grows the reassembly buffer as chunks arrive, never beyond the announced frame length.
     */
    private static byte[] growBuffer(byte[] buffer, int required, int limit) {
        // The buffer doubles but is capped at limit, the total announced length. For example,
        // 20-byte chunks of a 100-byte frame give capacities 20, 40, 80 and then 100. The finished
        // buffer is therefore exactly the frame length, which ChecksumUtil.verify depends on. If a
        // chunk would pass the limit, the capacity stays below required and the caller's arraycopy
        // throws.
        if (buffer.length >= required) {
            return buffer;
        }
        int capacity = Math.min(limit, Math.max(required, buffer.length * 2));
        return Arrays.copyOf(buffer, capacity);
    }

    /**
     * Control-channel reassembly. A positive pendingLength means a frame is partly collected;
     * otherwise each chunk must pass the checksum on its own and may announce a new frame through
     * parseData.
     */
    static void handleControlData(BleGattManager manager, byte[] value) {
        if (manager.pendingLength > 0) {
            int length = value.length;
            try {
                // The limit is offset plus remaining, which stays equal to the announced total for
                // the whole frame.
                manager.pendingBuffer = growBuffer(manager.pendingBuffer, manager.pendingOffset + length,
                        manager.pendingOffset + manager.pendingLength);
                System.arraycopy(value, 0, manager.pendingBuffer, manager.pendingOffset, length);
                manager.pendingOffset += length;
                manager.pendingLength -= length;
            } catch (Exception e) {
                manager.pendingLength = -1;
                manager.pendingOffset = 0;
                manager.pendingBuffer = null;
                return;
            }
            // A positive remaining count means more chunks are expected, so the partial buffer is
            // kept.
            int remaining = manager.pendingLength;
            if (remaining != 0) {
                if (remaining < 0) {
                    manager.pendingLength = -1;
                    manager.pendingOffset = 0;
                    manager.pendingBuffer = null;
                }
                return;
            }
            // A complete frame is delivered as message 123 only when its checksum holds. A failed
            // frame is dropped without any message.
            if (ChecksumUtil.verify(manager.pendingBuffer)) {
                Message message = Message.obtain(null, 123);
                message.obj = manager.pendingBuffer;
                manager.dispatch(message);
            }
            // The state is reset after each complete frame, valid or not, so the next chunk is
            // treated as a header.
            manager.pendingLength = -1;
            manager.pendingOffset = 0;
            manager.pendingBuffer = null;
        } else if (ChecksumUtil.verify(value)) {
            if (manager.pendingBuffer != null) {
                manager.pendingBuffer = null;
            }
            // parseData may also send acknowledgements. A result of -1 or 0 leaves no buffer, so
            // the next chunk is parsed as a header again.
            manager.pendingLength = manager.parseData(value);
            int length = manager.pendingLength;
            if (length > 0) {
                // Starts empty; growBuffer sizes it as chunks arrive.
                manager.pendingBuffer = new byte[0];
                manager.pendingOffset = 0;
            }
        }
    }

    /**
     * When idle with packets already queued, the oldest runs first and the new one goes to the
     * back, which keeps FIFO order. For example, with queue [A], send(B) runs A and leaves [B].
     */
    private synchronized void send(BlePacket wrap) {
        if (isSending) {
            sendQueue.add(wrap);
            return;
        }

        if (sendQueue.isEmpty()) {
            isSending = true;
            runTask(wrap);
            return;
        }
        isSending = true;
        runTask(sendQueue.poll());
        sendQueue.add(wrap);
    }

    /**
     * Matches the target id against the last sent packet, either at bytes 1 and 2 (the layout
     * built by writeCommand and insertPacket) or at bytes 2 and 3. Only a match releases the
     * in-flight slot and starts the next packet.
     */
    private void nodifyPacket(short target) {
        byte[] bytDone = sendMsg.data;
        byte[] bytBatch = ShortBytesUtil.toBytes(target);
        if ((bytDone[2] == bytBatch[1] && bytDone[3] == bytBatch[0]) || (bytDone[1] == bytBatch[1] && bytDone[2] == bytBatch[0])) {
            isSending = false;
            retryTimes = 0;
            setSendSltt();
        }

        //若该条消息未获响应，未更新。原有状态持久。
    }

    /**
     * Builds a six-byte request: 0xb0, the id in the same byte order as writeCommand, 0x01, the
     * single data byte and a checksum. The checksum is computed while the last byte is still zero.
     */
    private void insertPacket(short val, byte data) {
        BlePacket item = new BlePacket();
        byte[] bytBatch = ShortBytesUtil.toBytes(val);
        byte[] bytBufSp = new byte[]{(byte) 0xb0, bytBatch[1], bytBatch[0], 0x01, data, 0x00};
        bytBufSp[bytBufSp.length - 1] = ChecksumUtil.checksum(bytBufSp);
        item.type = 1;
        item.data = bytBufSp;
        send(item);
    }

    /**
     * Clears the in-flight flag without polling the queue, unlike doAfterWriteToChar, so nothing
     * new starts until the next send or setSendSltt.
     */
    static boolean clearSending(BleGattManager manager, boolean sending) {
        manager.isSending = false;
        return false;
    }

    static int resetRetryTimes(BleGattManager manager, int times) {
        manager.retryTimes = 0;
        return 0;
    }

    /**
     * Hands the packet straight to the executor, skipping both isSending and the queue.
     */
    static void executePacket(BleGattManager manager, BlePacket bleItem) {
        manager.runTask(bleItem);
    }

    /**
     * Uses the same message id, 117, that handleResponse uses for the status payload of read id
     * 57.
     */
    static void dispatchInfo(BleGattManager manager, byte[] obj) {
        Message message = Message.obtain(null, 117);
        message.obj = obj;
        manager.dispatch(message);
    }

    /**
     * With no GATT the packet is dropped and isSending is left as the caller set it.
     */
    private void runTask(final BlePacket bleItem) {
        if (gatt == null)
            return;
        bleExecutorService.execute(new WriteTask(this, bleItem));
    }


    /**
     * 写入数据.
     *
     * @param type
     * @param data
     */
    final void writeCommand(short type, byte[] data) {
        // Frame layout: 0xa0, the id in two bytes, the data length, the data, then a checksum, so
        // n data bytes give n + 5 bytes in all. For example, 7 data bytes give a 12-byte frame
        // with the checksum at index 11. The length byte is cast, so data longer than 255 bytes
        // wraps.
        byte[] bytBatch = ShortBytesUtil.toBytes(type);
        BlePacket item = new BlePacket();
        byte[] bByte = new byte[6 + data.length - 1];
        bByte[0] = (byte) 0xa0;
        bByte[1] = bytBatch[1];
        bByte[2] = bytBatch[0];
        bByte[3] = (byte) data.length;//real packet length

        //copy src array data  to dst array
        System.arraycopy(data, 0, bByte, 4, data.length);
        bByte[bByte.length - 1] = ChecksumUtil.checksum(bByte);

        item.type = 1;
        item.data = bByte;
        send(item);
    }

    /**
     * Only resets the flag; the queue and the connection are left alone.
     */
    static boolean clearDeviceReady(BleGattManager manager, boolean ready) {
        manager.deviceReady = false;
        return false;
    }

    /**
     * Advances the send queue first, whatever payload arrived. Only payloads of two bytes, or of
     * five bytes with byte 2 equal to 46, change anything.
     */
    static void handleVersion(BleGattManager manager, byte[] obj) {
        manager.doAfterWriteToChar();
        if (obj.length == 2) {
            // "OK"
            if (obj[0] == 79 && obj[1] == 75) {
                Message message = Message.obtain(null, 118);
                message.obj = obj;
                manager.dispatch(message);
                return;
            }
            // The low byte is masked and the high byte is shifted as a signed value. For example,
            // {0x05,0x01} gives 261, while a high byte of 0x80 or more gives a negative number.
            Message message = Message.obtain(null, 119);
            message.obj = obj;
            manager.dispatch(message);
            short high = (short) ((short) obj[1] << 8);
            short version = (short) (obj[0] & 0xff | high);
            manager.deviceInfo.bleVn = "" + (int) version;
            return;
        }
        if (obj.length == 5 && obj[2] == 46) {
            Message message = Message.obtain(null, 120);
            message.obj = obj;
            manager.dispatch(message);
            // Reads the fifth byte as one decimal digit character; any other character makes
            // Integer.parseInt throw NumberFormatException.
            String version = "" + Integer.parseInt("" + (char) obj[4]);
            manager.deviceInfo.bleVn = version;
        }
    }

    /**
     * Notification-channel reassembly with the rx_* fields, working like handleControlData. Here,
     * though, a failed checksum on a chunk or on a whole frame dispatches message 122.
     */
    static void handleNotifyData(BleGattManager manager, byte[] value) {
        // A start frame shorter than the bytes still expected abandons the current frame. rx_now
        // then becomes -1, so the same chunk is parsed as a new header in the else branch.
        if (FrameTypeChecker.isStartFrame(value) && value.length < manager.rx_now) {
            manager.initializeRX();
        }
        if (manager.rx_now > 0) {
            // append to the frame being reassembled
            int length = value.length;
            try {
                manager.rx_all = growBuffer(manager.rx_all, manager.rx_all_length + length,
                        manager.rx_all_length + manager.rx_now);
                System.arraycopy(value, 0, manager.rx_all, manager.rx_all_length, length);
                manager.rx_all_length += length;
                manager.rx_now -= length;
            } catch (ArrayIndexOutOfBoundsException e) {
                manager.initializeRX();
                return;
            } catch (Exception e) {
                manager.initializeRX();
                return;
            }
            int remaining = manager.rx_now;
            if (remaining != 0) {
                if (remaining < 0) {
                    manager.initializeRX();
                }
                return;
            }
            // The finished frame goes to onData only when its checksum holds; either way the state
            // is reset for the next frame.
            if (ChecksumUtil.verify(manager.rx_all)) {
                manager.callback.onData(manager.rx_all);
            } else {
                manager.dispatch(Message.obtain(null, 122));
            }
            manager.initializeRX();
        } else if (ChecksumUtil.verify(value)) {
            if (manager.rx_all != null) {
                manager.rx_all = null;
            }
            // A positive length starts a new frame. parseData returns -1 for other frames, so they
            // leave reassembly off.
            manager.rx_now = manager.parseData(value);
            int length = manager.rx_now;
            if (length > 0) {
                manager.rx_all = new byte[0];
                manager.rx_all_length = 0;
            }
        } else {
            manager.dispatch(Message.obtain(null, 122));
        }
    }

    /**
     * Splits answers into read and write responses; anything else just advances the queue. Each
     * matched id releases the slot through nodifyPacket. Only two paths reach requestSwVersion at
     * the end: a status answer that sets isBonding, and a hardware version answer.
     */
    static void handleResponse(BleGattManager manager, byte[] data) {
        if (!PacketMatcher.isReadResponse(data)) {
            if (!PacketMatcher.isWriteResponse(data)) {
                manager.doAfterWriteToChar();
                return;
            }
            Message message;
            // When id 40 is not a success, the status byte at index 4 is dispatched as message
            // 129.
            if (PacketMatcher.matches(data, (short) 40)) {
                manager.nodifyPacket((short) 40);
                if (PacketMatcher.isSuccess(data)) {
                    return;
                }
                message = Message.obtain(null, 129);
                message.obj = data[4];
                manager.dispatch(message);
                return;
            }
            // A non-success answer to the serial number command marks the device ready. In bond
            // mode the handshake goes on with a hardware version request; otherwise it goes on
            // with a status read.
            if (PacketMatcher.matches(data, (short) 48)) {
                manager.nodifyPacket((short) 48);
                if (PacketMatcher.isSuccess(data)) {
                    return;
                }
                if (manager.isSelectedBondDevice) {
                    manager.deviceReady = true;
                    manager.insertPacket((short) 64, FrameLengthTable.lengthOf((short) 64));
                    return;
                }
                manager.deviceReady = true;
                manager.readStatus();
                return;
            }
            if (PacketMatcher.matches(data, (short) 12)) {
                manager.nodifyPacket((short) 12);
                if (PacketMatcher.isSuccess(data)) {
                    return;
                }
                return;
            }
            // Unmatched write ids fall through to doAfterWriteToChar, so an unknown answer never
            // stalls the queue.
            if (!PacketMatcher.matches(data, (short) 4)) {
                if (PacketMatcher.matches(data, (short) 33)) {
                    manager.nodifyPacket((short) 33);
                    return;
                }
                if (!PacketMatcher.matches(data, (short) 20)) {
                    manager.doAfterWriteToChar();
                    return;
                }
                manager.nodifyPacket((short) 20);
                message = Message.obtain(null, 118);
                message.obj = data;
                manager.dispatch(message);
                return;
            }
            manager.nodifyPacket((short) 4);
            // the first answer triggers a second status request
            if (!manager.needInitData) {
                manager.needInitData = true;
                manager.readStatus();
                return;
            }
            // On the second status answer, bond mode only clears isSelectedBondDevice and stops.
            // Otherwise isBonding is set and the software version request follows.
            manager.needInitData = false;
            if (PacketMatcher.isSuccess(data)) {
                return;
            }
            if (manager.isSelectedBondDevice) {
                manager.isSelectedBondDevice = false;
                return;
            }
            manager.isBonding = true;
        } else {
            // Read responses carry their payload after a four-byte header. Each block copies the
            // number of bytes given by the length table for its id before passing it on.
            if (PacketMatcher.matches(data, (short) 40)) {
                manager.nodifyPacket((short) 40);
                return;
            }
            if (!PacketMatcher.matches(data, (short) 64)) {
                if (PacketMatcher.matches(data, (short) 66)) {
                    manager.nodifyPacket((short) 66);
                    if (PacketMatcher.matches(data, FrameLengthTable.lengthOf((short) 66))) {
                        return;
                    }
                    // The software version is little-endian in the first two payload bytes; for
                    // example {0x0a,0x00} gives "10".
                    byte[] payload = new byte[FrameLengthTable.lengthOf((short) 66)];
                    System.arraycopy(data, 4, payload, 0, payload.length);
                    short version = (short) (payload[1] << 8 | payload[0] & 0xff);
                    manager.deviceInfo.swVn = "" + (int) version;
                    // Outside bond mode the connection completes only when isBonding was set by
                    // the status exchange. The follow-up queries are queued through send, so they
                    // go out one by one.
                    if (!manager.isSelectedBondDevice) {
                        if (manager.isBonding) {
                            manager.deviceReady = true;
                            manager.callback.onConnectComplete(manager.deviceInfo);
                            manager.isBonding = false;
                            manager.queryStatus();
                            manager.queryBattery();
                        }
                        return;
                    }
                    // Bond completion also issues a fresh status read before the status and
                    // battery queries.
                    manager.deviceReady = true;
                    manager.callback.onBondComplete(manager.deviceInfo);
                    manager.readStatus();
                    manager.queryStatus();
                    manager.queryBattery();
                } else {
                    if (PacketMatcher.matches(data, (short) 57)) {
                        manager.nodifyPacket((short) 57);
                        if (!PacketMatcher.matches(data, FrameLengthTable.lengthOf((short) 57))) {
                            byte[] payload = new byte[FrameLengthTable.lengthOf((short) 57)];
                            System.arraycopy(data, 4, payload, 0, payload.length);
                            Message message = Message.obtain(null, 117);
                            message.obj = payload;
                            manager.dispatch(message);
                        }
                        return;
                    }
                    // The status payload for id 60 goes to onStatus directly, unlike id 57, which
                    // is wrapped in message 117.
                    if (PacketMatcher.matches(data, (short) 60)) {
                        manager.nodifyPacket((short) 60);
                        if (!PacketMatcher.matches(data, FrameLengthTable.lengthOf((short) 60))) {
                            byte[] payload = new byte[FrameLengthTable.lengthOf((short) 60)];
                            System.arraycopy(data, 4, payload, 0, payload.length);
                            manager.callback.onStatus(payload);
                        }
                        return;
                    }
                    if (PacketMatcher.matches(data, (short) 20)) {
                        manager.nodifyPacket((short) 20);
                        if (!PacketMatcher.matches(data, ParamLengthTable.lengthOf((short) 20))) {
                            byte[] payload = new byte[ParamLengthTable.lengthOf((short) 20)];
                            System.arraycopy(data, 4, payload, 0, payload.length);
                            manager.callback.onResponse((short) 20, payload);
                        }
                        return;
                    }
                    if (PacketMatcher.matches(data, (short) 33)) {
                        manager.nodifyPacket((short) 33);
                        if (!PacketMatcher.matches(data, ParamLengthTable.lengthOf((short) 33))) {
                            byte[] payload = new byte[ParamLengthTable.lengthOf((short) 33)];
                            System.arraycopy(data, 4, payload, 0, payload.length);
                            manager.callback.onResponse((short) 33, payload);
                        }
                        return;
                    }
                    if (PacketMatcher.matches(data, (short) 20)) {
                        manager.nodifyPacket((short) 20);
                        if (!PacketMatcher.matches(data, ParamLengthTable.lengthOf((short) 20))) {
                            byte[] payload = new byte[ParamLengthTable.lengthOf((short) 20)];
                            System.arraycopy(data, 4, payload, 0, payload.length);
                            manager.callback.onResponse((short) 20, payload);
                        }
                        return;
                    }
                    if (PacketMatcher.matches(data, (short) 34)) {
                        manager.nodifyPacket((short) 34);
                        if (!PacketMatcher.matches(data, ParamLengthTable.lengthOf((short) 34))) {
                            byte[] payload = new byte[ParamLengthTable.lengthOf((short) 34)];
                            System.arraycopy(data, 4, payload, 0, payload.length);
                            manager.callback.onResponse((short) 34, payload);
                        }
                        return;
                    }
                    if (PacketMatcher.matches(data, (short) 80)) {
                        manager.nodifyPacket((short) 80);
                        if (!PacketMatcher.matches(data, ParamLengthTable.lengthOf((short) 80))) {
                            byte[] payload = new byte[ParamLengthTable.lengthOf((short) 80)];
                            System.arraycopy(data, 4, payload, 0, payload.length);
                            manager.callback.onResponse((short) 80, payload);
                        }
                        return;
                    }
                    if (PacketMatcher.matches(data, (short) 81)) {
                        manager.nodifyPacket((short) 81);
                        if (!PacketMatcher.matches(data, ParamLengthTable.lengthOf((short) 81))) {
                            byte[] payload = new byte[ParamLengthTable.lengthOf((short) 81)];
                            System.arraycopy(data, 4, payload, 0, payload.length);
                            manager.callback.onResponse((short) 81, payload);
                        }
                        return;
                    }
                    if (PacketMatcher.matches(data, (short) 82)) {
                        manager.nodifyPacket((short) 82);
                        if (!PacketMatcher.matches(data, ParamLengthTable.lengthOf((short) 82))) {
                            byte[] payload = new byte[ParamLengthTable.lengthOf((short) 82)];
                            System.arraycopy(data, 4, payload, 0, payload.length);
                            manager.callback.onResponse((short) 82, payload);
                        }
                        return;
                    }
                    if (PacketMatcher.matches(data, (short) 83)) {
                        manager.nodifyPacket((short) 83);
                        if (!PacketMatcher.matches(data, ParamLengthTable.lengthOf((short) 83))) {
                            byte[] payload = new byte[ParamLengthTable.lengthOf((short) 83)];
                            System.arraycopy(data, 4, payload, 0, payload.length);
                            manager.callback.onResponse((short) 83, payload);
                        }
                        return;
                    }
                    // Unknown read ids advance the queue so that later packets are still sent.
                    manager.doAfterWriteToChar();
                }
                return;
            }
            // The hardware version is stored, and the method then falls through to request the
            // software version.
            manager.nodifyPacket((short) 64);
            if (PacketMatcher.matches(data, FrameLengthTable.lengthOf((short) 64))) {
                return;
            }
            byte[] payload = new byte[FrameLengthTable.lengthOf((short) 64)];
            System.arraycopy(data, 4, payload, 0, payload.length);
            short version = (short) ((short) ((short) payload[1] << 8) | payload[0] & 0xff);
            manager.deviceInfo.hwVn = "" + (int) version;
        }
        manager.requestSwVersion();
    }

    /**
     * 发送队列的里面的数据
     */
    final synchronized void setSendSltt() {
        // Starts the queue head only when idle, under the same lock as send, so no two packets are
        // ever in flight at once.
        if (!sendQueue.isEmpty() && !isSending) {
            isSending = true;
            runTask(sendQueue.poll());
        }
    }

    /**
     * Creates and starts the watchdog only once. Later calls do nothing while the watchdog field
     * is set, even after clearBusy.
     */
    static void startWatchdog(BleGattManager manager) {
        if (manager.watchdog == null) {
            manager.watchdogRunning = true;
            manager.watchdog = new WatchdogManager(manager);
            manager.watchdog.start();
        }
    }


    /**
     * The number of bytes still expected for the notification frame; -1 or 0 means the next chunk
     * is treated as a header.
     */
    int rx_now = -1;
    /**
     * The number of bytes already copied into rx_all, which is also the offset for the next chunk.
     */
    int rx_all_length = 0;
    byte[] rx_all;

    final void initializeRX() {
        rx_now = -1;
        rx_all_length = 0;
        rx_all = null;
    }

    /**
     * Releases the in-flight slot and starts the next queued packet. It is used whenever an answer
     * does not need an id match.
     */
    final void doAfterWriteToChar() {

        isSending = false;
        retryTimes = 0;
        setSendSltt();
    }

    /**
     * Each query below is queued as a read request whose data byte is the expected payload length
     * from the table.
     */
    final void requestSwVersion() {
        insertPacket((short) 66, FrameLengthTable.lengthOf((short) 66));
    }

    final void queryStatus() {
        insertPacket((short) 57, FrameLengthTable.lengthOf((short) 57));
    }

    final void queryBattery() {
        insertPacket((short) 60, FrameLengthTable.lengthOf((short) 60));
    }

    /**
     * Expects gatt to be non-null. The queue and the flags are cleared so a new connection starts
     * empty. The name characteristic is nulled, so sendName and resetName use the command path
     * until it is found again.
     */
    static void releaseGatt(BleGattManager manager) {
        manager.gatt.close();
        manager.gatt = null;
        manager.callback.onDisconnected();
        manager.sendQueue.clear();
        manager.isSending = false;
        manager.clearBusy();
        manager.firstServer = null;
        manager.nameService = null;
        manager.otaService = null;
        manager.notification = null;
        manager.reading = null;
        manager.writing = null;
        manager.name = null;
        manager.controlNotifyChar = null;
        manager.command = null;
        manager.controlWriteChar = null;
        manager.otaChar = null;
        manager.statusCharacteristic = null;
    }

    /**
     * 读取状态
     */
    final void readStatus() {
        // Its answers are handled in pairs, as tracked by needInitData in handleResponse.
        writeCommand((short) 4, PacketMatcher.getInitData());
    }

    static void sendSerialNumber(BleGattManager manager) {
        // The serial is encoded with the platform default charset. Serials shorter than 10 bytes
        // send nothing, so the handshake step keyed on id 48 never starts.
        byte[] bytes = manager.deviceInfo.sn.getBytes();
        if (bytes.length >= 10) {
            manager.writeCommand((short) 48, PacketMatcher.encodeSerialNumber(bytes));
        }
    }

    @Override
    public void clearBusy() {
        watchdogRunning = false;
    }

    @Override
    public void updateDevice(BluetoothDevice device, DeviceInfo deviceInfo) {
        // Takes effect at the next connect; an open GATT stays bound to the old device.
        this.deviceInfo = deviceInfo;
        this.device = device;

    }

    @Override
    public void connect(CoreConnectManger.ConnectType connectType) {
        // Other connect types do not clear a BOND flag set by an earlier call.
        if (connectType == CoreConnectManger.ConnectType.BOND) {
            isSelectedBondDevice = true;
        }

        // Closes any previous GATT first, so only one connection is ever held. The false argument
        // requests a direct connection instead of auto-connect.
        disconnect();
        gatt = device.connectGatt(context, false, gattCallback);

    }


    @Override
    public void sendName(String info) {

        // Without the name characteristic the name is sent as command 20. Otherwise the payload is
        // a length byte followed by the name bytes, queued as a type 7 packet.
        if (name == null) {
            writeCommand((short) 20, info.getBytes());

        } else {

            String simpleBytes = "";
            byte[] simple = simpleBytes.getBytes();
            byte[] nameBytes = info.getBytes();
            byte[] bytWrite = new byte[simple.length + nameBytes.length + 1];
            System.arraycopy(simple, 0, bytWrite, 0, simple.length);
            bytWrite[simple.length] = (byte) (nameBytes.length);
            System.arraycopy(nameBytes, 0, bytWrite, simple.length + 1, nameBytes.length);

            BlePacket blePacket = new BlePacket();
            blePacket.type = 7;
            blePacket.data = bytWrite;
            send(blePacket);
        }
    }

    @Override
    public void sendRaw(short HEAD, byte[] data) {
        // The id is sent as given, with the usual header and checksum.
        writeCommand(HEAD, data);
    }


    @Override
    public void setLedPattern(boolean isOpen) {
        // On gives {1,1,1,0,0,0,0} and off gives all zeros. Vibrate and light mode send the same
        // command id and differ only in these bytes.
        byte[] bytStatus = new byte[7];
        if (isOpen) {
            for (int i = 0; i < bytStatus.length; i++) {
                if (i > 2) {
                    bytStatus[i] = 0;
                } else {
                    bytStatus[i] = 1;
                }
            }
        }
        writeCommand((short) 12, bytStatus);
    }

    @Override
    public void disconnect() {

        // Exceptions are ignored. If disconnect or close throws, gatt keeps its old value.
        try {
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setVibrate(boolean isOpen) {
        // On gives {1,0,1,0,0,0,0} and off gives all zeros.
        byte[] bytStatus = new byte[7];
        if (isOpen) {
            bytStatus[0] = 1;
            bytStatus[2] = 1;
        }
        writeCommand((short) 12, bytStatus);

    }

    @Override
    public void refreshBattery() {
        queryBattery();

    }

    @Override
    public void setLightMode(boolean isOpen) {
        // On gives {1,2,1,0,0,0,0} and off gives all zeros.
        byte[] bytStatus = new byte[7];
        if (isOpen) {
            for (int i = 0; i < bytStatus.length; i++) {
                if (i > 2) {
                    bytStatus[i] = 0;
                } else if (i == 1) {
                    bytStatus[i] = 2;
                } else {
                    bytStatus[i] = 1;
                }
            }
        } else {
            for (int i = 0; i < bytStatus.length; i++) {
                bytStatus[i] = 0;
            }
        }
        writeCommand((short) 12, bytStatus);

    }

    @Override
    public void refreshStatus() {
        queryStatus();

    }

    @Override
    public void resetName() {
        // Without the name characteristic, command 33 is sent with the single byte 1. Otherwise a
        // type 7 packet without the length and name bytes is queued.
        if (name == null) {
            writeCommand((short) 33, new byte[]{1});

        } else {

            String simpleBytes = "";
            byte[] simple = simpleBytes.getBytes();
            BlePacket blePacket = new BlePacket();
            blePacket.type = 7;
            blePacket.data = simple;
            send(blePacket);


        }

    }

    /**
     * Control-channel counterparts of rx_now, rx_all_length and rx_all, used only by
     * handleControlData.
     */
    int pendingLength = -1;
    int pendingOffset = 0;
    byte[] pendingBuffer;


}
