/*
 * Singleton driver for a heart and breath sensor, built on ProtocolManager. Requests are checked
 * with canExecute and then run as Runnable tasks on DeviceManager.executor. Those tasks call the
 * blocking helpers here (queryDetail, querySummaries, queryProductInfo, querySyncTime) and report
 * through dispatchCallback. Incoming bytes arrive in onReceiveData, which finds a frame header,
 * collects the announced number of bytes and parses a Command. Frames with header type 1 become
 * CallbackData with a code chosen from the command, and other frames go to handleResponse with
 * their transaction id. The filterInitialized flag is also cleared from SessionListener when code
 * 2010 arrives.
 */
package app.sleep.device;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.medica.xiangshui.jni.AlgorithmUtils;
import com.pelrerex.sdk.core.heartbreath.domain.Detail;
import com.pelrerex.sdk.core.heartbreath.domain.OriginalData;
import com.pelrerex.sdk.core.heartbreath.domain.RealTimeData;
import com.pelrerex.sdk.core.heartbreath.domain.Summary;
import com.pelrerex.sdk.manager.CONNECTION_STATE;
import com.pelrerex.sdk.manager.ByteRingBuffer;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.manager.DeviceManager;
import com.pelrerex.sdk.manager.protocol.Packet;
import com.pelrerex.sdk.manager.protocol.ProtocolManager;

import app.sleep.listener.Device;
import app.sleep.listener.SleepDeviceApi;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class HeartBreathDevice extends ProtocolManager implements SleepDeviceApi {

    private static HeartBreathDevice instance;
    private boolean filterInitialized = false;
    /**
     * frame, buffer and receiving describe the frame being collected. They persist across
     * onReceiveData calls, so a frame may span several data chunks.
     */
    private Command frame;
    private ByteBuffer buffer;
    /**
     * Receives the first 8 of the 9 bytes held in headerParser's window once a header candidate is
     * found.
     */
    private byte[] headerBytes = new byte[8];
    private ByteRingBuffer headerParser = new ByteRingBuffer(9);
    private Command.Header header = new Command.Header();
    private boolean receiving = false;

    private HeartBreathDevice(Context ctx) {
        super(ctx);
    }

    /**
     * Returns null when disconnected. Otherwise it fills six parallel arrays of length total, one
     * slot per record, and wraps them in a Detail. Every request repeats startTime and total with
     * the current offset, and the loop advances by however many records each reply carries.
     */
    final Detail queryDetail(int startTime, int offset, int total) {
        if (!isConnected()) return null;

        int[] breathRates = new int[total];
        int[] heartRates = new int[total];
        int[] statuses = new int[total];
        int[] statusValues = new int[total];
        int[] eTemps = new int[total];
        int[] eHumidities = new int[total];

        while (true) {
            Command.DetailResponse response = null;

            // Each chunk gets up to 6 attempts 500 ms apart. A chunk that fails all of them aborts
            // the whole read, and the records already gathered are dropped.
            for (int attempt = 0; attempt < 6; ++attempt) {
                CallbackData result = requestDetailChunk(startTime, offset, total);
                if (result.isSuccess()) {
                    response = (Command.DetailResponse) result.getResult();
                    break;
                }
                SystemClock.sleep(500L);
            }

            // A count of zero or less also returns null, so the loop cannot spin on an offset that
            // never advances.
            if (response == null || response.count <= 0) return null;

            for (int i = 0; i < response.count && i < response.values.length; ++i) {
                int[] values = response.values[i];
                int slotIndex = i + offset;
                // A null row or a slot outside 0..total-1 stops this reply. For example, with
                // total 10 and offset 8, a reply of 5 records fills slots 8 and 9 and then breaks.
                if (values == null || slotIndex < 0 || slotIndex >= total) break;
                // Each column's field type picks the target array. Columns beyond fields.items, or
                // of other types, are skipped, so slots the device never sends stay 0.
                for (int j = 0; j < values.length && j < response.fields.items.length; ++j) {
                    switch (response.fields.items[j].type) {
                        case 0:
                            breathRates[slotIndex] = values[j];
                            break;
                        case 1:
                            heartRates[slotIndex] = values[j];
                            break;
                        case 2:
                            statuses[slotIndex] = values[j];
                            break;
                        case 3:
                            statusValues[slotIndex] = values[j];
                            break;
                        case 16:
                            // Type 16 values are stored scaled by 100, so a raw 25 becomes 2500;
                            // type 17 is stored unchanged.
                            eTemps[slotIndex] = values[j] * 100;
                            break;
                        case 17:
                            eHumidities[slotIndex] = values[j];
                            break;
                        default:
                            break;
                    }
                }
            }

            // offset advances by the full reported count even when rows were cut off above, so a
            // reply that crosses total still ends the loop.
            offset += response.count;
            if (offset >= total) {
                Detail detail = new Detail();
                detail.setBreathRate(breathRates);
                detail.setHeartRate(heartRates);
                detail.setStatus(statuses);
                detail.setStatusValue(statusValues);
                detail.setETemp(eTemps);
                detail.setEHumidity(eHumidities);
                return detail;
            }

            SystemClock.sleep(100L);
        }
    }

    /**
     * Makes a single attempt with request code 27 and returns null when disconnected or when the
     * request fails; LoginTask wraps this call in its own retries.
     */
    final Command.ProductInfo queryProductInfo() {
        if (isConnected()) {
            CallbackData result = sendRequest((byte) 27, new Command.ProductInfo(), false);
            if (result.isSuccess()) {
                return (Command.ProductInfo) result.getResult();
            }
        }
        return null;
    }

    @Override
    public Device getDevice() {
        asBaseDevice();
        return this;
    }

    public void setFilterInitialized(boolean initialized) {
        filterInitialized = initialized;
    }

    public boolean isFilterInitialized() {
        return filterInitialized;
    }

    /**
     * Builds a SyncTimeRequest from the current Unix time in whole seconds and zoneId, sends it
     * with request code 25, and returns the raw result for the caller to tag with a code.
     */
    final CallbackData querySyncTime(byte zoneId, int seconds) {
        int timestamp = (int) (System.currentTimeMillis() / 1000L & ~0L);
        Command.SyncTimeRequest syncTime = new Command.SyncTimeRequest(timestamp, zoneId);
        return sendRequest((byte) 25, syncTime, seconds);
    }

    /**
     * Creates the shared instance lazily. Because the method is synchronized, concurrent first
     * calls cannot build two instances. Only the Context from the first call is kept; later
     * contexts are ignored.
     */
    public static synchronized HeartBreathDevice getInstance(Context ctx) {
        if (instance == null) {
            instance = new HeartBreathDevice(ctx);
        }
        return instance;
    }

    private CallbackData requestDetailChunk(int startTime, int offset, int recordCount) {
        Command.FieldSet fieldSet;
        // When the device type is 3, field types 16 and 17 are also requested. queryDetail stores
        // them in eTemps and eHumidities.
        if (getDeviceType().getDeviceType() == 3) {
            fieldSet = new Command.FieldSet(new Command.Field[]{
                    new Command.Field((byte) 0, (byte) 1),
                    new Command.Field((byte) 1, (byte) 1),
                    new Command.Field((byte) 2, (byte) 1),
                    new Command.Field((byte) 3, (byte) 1),
                    new Command.Field((byte) 16, (byte) 1),
                    new Command.Field((byte) 17, (byte) 1)
            });
        } else {
            fieldSet = new Command.FieldSet(new Command.Field[]{
                    new Command.Field((byte) 0, (byte) 1),
                    new Command.Field((byte) 1, (byte) 1),
                    new Command.Field((byte) 2, (byte) 1),
                    new Command.Field((byte) 3, (byte) 1)
            });
        }
        // Request code 11. The count is cut to 16 bits, so totals from 32768 to 65535 become
        // negative shorts (40000 becomes -25536), and 65536 becomes 0.
        Command.DetailRequest detailRequest = new Command.DetailRequest(startTime, offset, (short) (recordCount & 0xFFFF), fieldSet);
        return sendRequest((byte) 11, detailRequest);
    }

    // A frame header starts with 0x12 0xEF; on a bad header the window slides forward.
    private boolean readHeader(ByteRingBuffer parser, byte[] tmp, byte b, Command.Header header) {
        // Bytes enter a 9-byte window one at a time, and nothing is tested until the window is
        // full.
        parser.write(b);
        if (parser.isFull()) {
            // Besides the two marker bytes, byte 4 of the window must be 0 before header.parse is
            // tried on the first 8 bytes.
            if (parser.peek(0) == 0x12 && parser.peek(1) == -17 && parser.peek(4) == 0) {
                for (int i = 0; i < parser.getCapacity() - 1; ++i) {
                    tmp[i] = parser.peek(i);
                }
                if (header.parse(tmp)) {
                    // Emptying the window means the next header search, once this frame is
                    // collected, starts with no leftover bytes.
                    parser.clear();
                    return true;
                }
                // When parse rejects a window that matched the markers, two bytes are dropped
                // instead of one. The second byte is 0xEF, not 0x12, so no header start can be
                // skipped by dropping it.
                parser.read();
                parser.read();
            } else {
                parser.read();
            }
        }
        return false;
    }

    /**
     * Works through each chunk byte by byte. While receiving is false, each byte feeds readHeader.
     * Once a header announcing a length of at least 8 is found, a buffer of exactly that length is
     * started with the header bytes, and later bytes fill it. When it is full, the frame is parsed
     * again from position 0. A frame is delivered only if both its header and payload parse; any
     * other frame is dropped without a callback.
     */
    @Override
    public void onReceiveData(byte[] data) {
        for (byte b : data) {
            if (!receiving) {
                // Lengths below 8 are refused because the buffer must hold the 8 header bytes put
                // into it below; such a header is skipped and the search continues.
                if (readHeader(headerParser, headerBytes, b, header) && header.length >= headerBytes.length) {
                    receiving = true;
                    frame = new Command();
                    buffer = ByteBuffer.allocate(header.length).order(ByteOrder.BIG_ENDIAN);
                    buffer.limit(header.length);
                    buffer.position(0);
                    ((Command.Header) frame.header).parse(headerBytes);
                    buffer.put(headerBytes);
                }
            } else {
                // Collect the rest of the frame until the announced length is reached
                if (buffer.position() < buffer.limit()) {
                    buffer.put(b);
                }
                if (buffer.position() == buffer.limit()) {
                    receiving = false;
                    buffer.position(0);
                    // Both parses advance the same buffer from position 0, so the header has to be
                    // parsed before the payload.
                    boolean headerOk = frame.parseHeader(buffer);
                    boolean payloadOk = frame.parsePayload(buffer);
                    if (headerOk && payloadOk) {
                        // Header type 1 frames are mapped to callback codes here. Any other type
                        // goes to handleResponse with the transaction id from its header.
                        if (frame.header.type == 1) {
                            CallbackData result = new CallbackData<>();
                            result.setStatus(0);
                            Packet.Body payload = frame.body;
                            // Command 28 becomes code 2008 carrying the status byte. Command 0x1a
                            // becomes 2002 carrying 1 when the ack status is 1, and 0 for any
                            // other status.
                            if (payload.cmd == 28) {
                                Command.StatusResponse statusResponse = (Command.StatusResponse) payload.content;
                                result.setType((short) 2008);
                                result.setResult(Byte.valueOf(statusResponse.value));
                            } else if (payload.cmd == 0x1a) {
                                Command.AckResponse ackResponse = (Command.AckResponse) payload.content;
                                result.setType((short) 2002);
                                result.setResult(Byte.valueOf((byte) (ackResponse.status == 1 ? 1 : 0)));
                            } else if (payload.cmd == 7) {
                                Command.RealTimeResponse response = (Command.RealTimeResponse) payload.content;
                                // When the real-time payload is empty, no type or result is set,
                                // but result is still dispatched below.
                                if (response != null && response.values != null && response.values.length > 0 && response.values[0] != null) {
                                    RealTimeData realTime = new RealTimeData();
                                    int[] values = response.values[0];
                                    for (int i = 0; i < values.length && i < response.fields.items.length; ++i) {
                                        switch (response.fields.items[i].type) {
                                            case 0:
                                                realTime.setBreathRate((short) (values[i] & 0xFFFF));
                                                break;
                                            case 1:
                                                realTime.setHeartRate((short) (values[i] & 0xFFFF));
                                                break;
                                            case 2:
                                                realTime.setStatus((byte) (values[i] & 0xFF));
                                                break;
                                            case 3:
                                                realTime.setStatusValue(values[i]);
                                                break;
                                            case 5:
                                                realTime.setSleepFlag(values[i] & 0xFFFF);
                                                break;
                                            case 6:
                                                realTime.setWakeFlag(values[i] & 0xFFFF);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    // A sleep or wake flag of 1 sends an extra 2001 result first,
                                    // and the same RealTimeData then also goes out as 2007;
                                    // SessionListener routes both to the 2005 callback.
                                    if (realTime.getWakeFlag() == 1 || realTime.getSleepFlag() == 1) {
                                        CallbackData alarmResult = new CallbackData<>();
                                        alarmResult.setType((short) 2001);
                                        alarmResult.setStatus(0);
                                        alarmResult.setResult(realTime);
                                        dispatchCallback(alarmResult);
                                    }
                                    result.setType((short) 2007);
                                    result.setResult(realTime);
                                }
                            } else if (payload.cmd == 29) {
                                Command.OriginalResponse originalResponse = (Command.OriginalResponse) payload.content;
                                int length = originalResponse == null || originalResponse.rawData == null ? 0 : originalResponse.rawData.length;
                                OriginalData originalData = new OriginalData();
                                originalData.setRawData(originalResponse == null ? null : originalResponse.rawData);
                                if (length > 0) {
                                    // The native filter is set up on the first non-empty raw
                                    // packet. It stays set up until SessionListener clears the
                                    // flag on code 2010.
                                    if (!isFilterInitialized()) {
                                        AlgorithmUtils.filterInit();
                                        setFilterInitialized(true);
                                    }
                                    float[] filtered = AlgorithmUtils.filterParse(originalResponse.rawData, 0);
                                    // Filter output is read in groups of 4 floats, and the first
                                    // two of each group go to breathRates and heartRates. For
                                    // example, 10 floats give count 2, and the last 2 floats are
                                    // ignored.
                                    int count = (filtered == null ? 0 : filtered.length) / 4;
                                    float[] breathRates = new float[count];
                                    float[] heartRates = new float[count];
                                    for (int i = 0; i < count; ++i) {
                                        breathRates[i] = filtered[i * 4 + 0];
                                        heartRates[i] = filtered[i * 4 + 1];
                                    }
                                    originalData.setBreathRate(breathRates);
                                    originalData.setHeartRate(heartRates);
                                }
                                result.setType((short) 2011);
                                result.setResult(originalData);
                            } else {
                                // Any other type 1 command uses its own command byte as the
                                // callback code and passes the parsed content through unchanged.
                                result.setType(payload.cmd);
                                result.setResult(frame.body.content);
                            }
                            dispatchCallback(result);
                        } else {
                            handleResponse(frame, frame.header.transactionId);
                        }
                    }
                }
            }
        }
    }

    @Override
    public Packet createPacket(byte type, byte command, Packet.Content payload) {
        // Each outgoing Command gets a fresh transaction id in its header and a fresh sequence
        // number in its payload.
        byte d = Packet.Header.nextTransactionId();
        short seq = Command.Payload.nextSequence();
        Command cmd = new Command();
        cmd.body = new Command.Payload(command, seq, payload);
        cmd.setHeader(type, d);
        return cmd;
    }

    @Override
    protected void onConnectionStateChange(CONNECTION_STATE state) {
        super.onConnectionStateChange(state);
    }

    public void login(final String deviceId, final int memberId) {
        // An empty deviceId or a memberId of 0 or less is answered at once with code 1000 and
        // status 1, without queuing any task.
        if (TextUtils.isEmpty(deviceId) || memberId <= 0) {
            CallbackData result = new CallbackData<>();
            result.setType((short) 1000);
            result.setStatus(1);
            dispatchCallback(result);
            return;
        }
        // When canExecute refuses code 1000, the call returns without dispatching anything.
        if (!canExecute((short) 1000)) return;
        DeviceManager.executor.execute(new LoginTask(this, deviceId, memberId));
    }

    public void setTimezone(final int timezone) {
        if (!canExecute((short) 2004)) return;
        DeviceManager.executor.execute(new SetTimezoneTask(this, timezone));
    }

    /**
     * Static bridge so HistoryTask in the same package can reach the private query.
     */
    static List querySummaries(HeartBreathDevice device, int startTime, int endTime) {
        return device.querySummaries(startTime, endTime);
    }

    private List<Summary> querySummaries(int startTime, int endTime) {
        // Returns null when disconnected or when the final status is not 0. When the status is 0
        // but no response or no items came back, it returns an empty list.
        if (!isConnected()) return null;

        Command.SummaryQuery query = new Command.SummaryQuery(startTime, endTime);
        Command.SummaryRequest request = new Command.SummaryRequest((byte) 0, query);

        int attempts = 0;
        CallbackData result = null;
        // Up to 6 attempts, 500 ms apart. The last result is used even when every attempt failed,
        // and getStatus() alone decides between a list and null.
        while (attempts < 6) {
            result = sendRequest((byte) 9, request);
            if (result.isSuccess()) break;
            SystemClock.sleep(500L);
            ++attempts;
        }

        if (result.getStatus() == 0) {
            ArrayList<Summary> summaries = new ArrayList<>();
            Command.SummaryResponse response = (Command.SummaryResponse) result.getResult();
            if (response == null) return summaries;
            Command.SummaryItem[] items = response.summaries;
            int length = items == null ? 0 : items.length;
            for (int i = 0; i < length; ++i) {
                Summary summary = new Summary();
                // HistoryTask reads these fields back as start time and record count.
                summary.setStartTime(items[i].startTime);
                summary.setRecordCount(items[i].recordCount);
                summary.setStopMode(items[i].stopMode);
                summaries.add(summary);
            }
            return summaries;
        } else {
            return null;
        }
    }

    public void queryHistory(final int startTime, final int endTime, final int analysisSetting) {
        if (!canExecute((short) 2013)) return;
        DeviceManager.executor.execute(new HistoryTask(this, startTime, endTime, analysisSetting));
    }

    public void setConfig(final boolean enabled, final int sensitivity, final int threshold, final int duration, final int timeout) {
        if (!canExecute((short) 2000)) return;
        DeviceManager.executor.execute(new SetConfigTask(this, enabled, sensitivity, threshold, duration, timeout));
    }

    public ProtocolManager asBaseDevice() {
        return this;
    }

}
