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
import com.pelrerex.sdk.manager.DeviceManager;
import com.pelrerex.sdk.manager.a.h;
import com.pelrerex.sdk.manager.a.i;
import com.pelrerex.sdk.manager.b_2;
import com.pelrerex.sdk.manager.d_2;

import app.sleep.listener.Device;
import app.sleep.listener.SleepDeviceApi;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide singleton. It assembles incoming bytes into frames and runs blocking queries,
 * which are meant for worker threads.
 */
public class HeartBreathDevice extends h implements SleepDeviceApi {

    private static HeartBreathDevice instance;
    private boolean filterInitialized = false;
    private Command frame;
    private ByteBuffer buffer;
    private byte[] headerBytes = new byte[8];
    private d_2 headerParser = new d_2(9);
    private Command.Header header = new Command.Header();
    private boolean receiving = false;

    private HeartBreathDevice(Context ctx) {
        super(ctx);
    }

    /**
     * Fills arrays of length total chunk by chunk, starting at offset. Each chunk is tried up to 6
     * times, 500 ms apart. If any chunk still fails, the whole detail is discarded and null is
     * returned.
     */
    final Detail queryDetail(int startTime, int offset, int total) {
        if (!f()) return null;

        int[] breathRates = new int[total];
        int[] heartRates = new int[total];
        int[] statuses = new int[total];
        int[] statusValues = new int[total];
        int[] eTemps = new int[total];
        int[] eHumidities = new int[total];

        while (true) {
            Command.DetailResponse response = null;

            for (int attempt = 0; attempt < 6; ++attempt) {
                b_2 result = requestDetailChunk(startTime, offset, total);
                if (result.d()) {
                    response = (Command.DetailResponse) result.b();
                    break;
                }
                SystemClock.sleep(500L);
            }

            if (response == null) return null;

            for (int i = 0; i < response.count && i < response.values.length; ++i) {
                int[] values = response.values[i];
                int slotIndex = i + offset;
                // A null row, or a row that would land outside [0, total), ends the current chunk
                // early. The remaining rows of that chunk are skipped.
                if (values == null || slotIndex < 0 || slotIndex >= total) break;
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
                            // Type 16 is stored times 100, so a reported 23 is kept as 2300.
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

            // Advances by the count the device actually returned, not by a fixed chunk size. There
            // is a 100 ms pause between chunks.
            offset += response.count;
            if (offset >= total) {
                Detail detail = new Detail();
                detail.a(breathRates);
                detail.b(heartRates);
                detail.c(statuses);
                detail.d(statusValues);
                detail.f(eTemps);
                detail.e(eHumidities);
                return detail;
            }

            SystemClock.sleep(100L);
        }
    }

    final Command.ProductInfo queryProductInfo() {
        if (f()) {
            // Returns null on any failure; LoginTask handles retrying.
            b_2 result = a((byte) 27, new Command.ProductInfo(), false);
            if (a(result)) {
                return (Command.ProductInfo) result.b();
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

    final b_2 querySyncTime(byte zoneId, int seconds) {
        // The request carries the current epoch seconds and zoneId. The seconds argument only goes
        // to the send call.
        int timestamp = (int) (System.currentTimeMillis() / 1000L & ~0L);
        Command.SyncTimeRequest syncTime = new Command.SyncTimeRequest(timestamp, zoneId);
        return a((byte) 25, syncTime, seconds);
    }

    /**
     * Synchronized so concurrent first calls still create a single instance. Only the first
     * Context passed is used.
     */
    public static synchronized HeartBreathDevice getInstance(Context ctx) {
        if (instance == null) {
            instance = new HeartBreathDevice(ctx);
        }
        return instance;
    }

    private b_2 requestDetailChunk(int startTime, int offset, int recordCount) {
        Command.FieldSet fieldSet;
        // When f.a() is 3, field types 16 and 17 are also requested. queryDetail stores them in
        // eTemps and eHumidities.
        if (f.a() == 3) {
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
        // The record count is cut to 16 bits, so 70000 is sent as 4464.
        Command.DetailRequest detailRequest = new Command.DetailRequest(startTime, offset, (short) (recordCount & 0xFFFF), fieldSet);
        return a((byte) 11, detailRequest);
    }

    // A frame header starts with 0x12 0xEF; on a bad header the window slides forward.
    private boolean readHeader(d_2 parser, byte[] tmp, byte b, Command.Header header) {
        parser.a(b);
        if (parser.c()) {
            // Byte 1 is compared with -17 because Java bytes are signed and 0xEF reads as -17.
            if (parser.a(0) == 0x12 && parser.a(1) == -17 && parser.a(4) == 0) {
                for (int i = 0; i < parser.e() - 1; ++i) {
                    tmp[i] = parser.a(i);
                }
                if (header.parse(tmp)) {
                    parser.a();
                    return true;
                }
                // The magic bytes matched but the header did not parse, so the window slides by
                // two.
                parser.d();
                parser.d();
            } else {
                parser.d();
            }
        }
        return false;
    }

    @Override
    public void a(byte[] data) {
        for (byte b : data) {
            if (!receiving) {
                // Headers announcing fewer than 8 bytes are ignored. The header is copied into the
                // buffer first so the buffer holds the whole frame.
                if (readHeader(headerParser, headerBytes, b, header) && header.length >= headerBytes.length) {
                    receiving = true;
                    frame = new Command();
                    buffer = ByteBuffer.allocate(header.length).order(ByteOrder.BIG_ENDIAN);
                    buffer.limit(header.length);
                    buffer.position(0);
                    ((Command.Header) frame.b).parse(headerBytes);
                    buffer.put(headerBytes);
                }
            } else {
                // Collect the rest of the frame until the announced length is reached
                if (buffer.position() < buffer.limit()) {
                    buffer.put(b);
                }
                // Once the frame is full, the header and then the payload are parsed from position
                // 0. A frame that fails either parse is dropped silently, and the next byte
                // restarts the header search.
                if (buffer.position() == buffer.limit()) {
                    receiving = false;
                    buffer.position(0);
                    boolean headerOk = frame.a(buffer);
                    boolean payloadOk = frame.c(buffer);
                    if (headerOk && payloadOk) {
                        if (frame.b.c == 1) {
                            b_2 result = new b_2<>();
                            result.a(0);
                            i.c_2 payload = frame.c;
                            // Payload 28 maps to 2008, 0x1a to 2002, 7 to 2007 and 29 to 2011. Any
                            // other payload keeps its own code.
                            if (payload.a == 28) {
                                Command.StatusResponse statusResponse = (Command.StatusResponse) payload.b;
                                result.a((short) 2008);
                                result.a(Byte.valueOf(statusResponse.value));
                            } else if (payload.a == 0x1a) {
                                Command.AckResponse ackResponse = (Command.AckResponse) payload.b;
                                result.a((short) 2002);
                                // Ack status 1 is reported as 1; every other status becomes 0.
                                result.a(Byte.valueOf((byte) (ackResponse.status == 1 ? 1 : 0)));
                            } else if (payload.a == 7) {
                                Command.RealTimeResponse response = (Command.RealTimeResponse) payload.b;
                                if (response != null && response.values != null && response.values.length > 0 && response.values[0] != null) {
                                    RealTimeData realTime = new RealTimeData();
                                    int[] values = response.values[0];
                                    for (int i = 0; i < values.length && i < response.fields.items.length; ++i) {
                                        switch (response.fields.items[i].type) {
                                            case 0:
                                                realTime.a((short) (values[i] & 0xFFFF));
                                                break;
                                            case 1:
                                                realTime.b((short) (values[i] & 0xFFFF));
                                                break;
                                            case 2:
                                                realTime.a((byte) (values[i] & 0xFF));
                                                break;
                                            case 3:
                                                realTime.b(values[i]);
                                                break;
                                            case 5:
                                                realTime.a(values[i] & 0xFFFF);
                                                break;
                                            case 6:
                                                realTime.c(values[i] & 0xFFFF);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    // The 2001 alarm result is sent before the 2007 data.
                                    // SessionListener routes both to the callback held under 2005.
                                    if (realTime.b() == 1 || realTime.a() == 1) {
                                        b_2 alarmResult = new b_2<>();
                                        alarmResult.a((short) 2001);
                                        alarmResult.a(0);
                                        alarmResult.a(realTime);
                                        b(alarmResult);
                                    }
                                    result.a((short) 2007);
                                    result.a(realTime);
                                }
                            } else if (payload.a == 29) {
                                Command.OriginalResponse originalResponse = (Command.OriginalResponse) payload.b;
                                int length = originalResponse == null || originalResponse.rawData == null ? 0 : originalResponse.rawData.length;
                                OriginalData originalData = new OriginalData();
                                originalData.a(originalResponse.rawData);
                                if (length > 0) {
                                    // The filter is initialised only once per stream.
                                    // SessionListener clears the flag after filterEnd on 2010.
                                    if (!isFilterInitialized()) {
                                        AlgorithmUtils.filterInit();
                                        setFilterInitialized(true);
                                    }
                                    float[] filtered = AlgorithmUtils.filterParse(originalResponse.rawData, 0);
                                    // Filter output comes in groups of 4 floats, of which only the
                                    // first two are used. Any remainder is dropped, so 10 floats
                                    // give 2 samples.
                                    int count = (filtered == null ? 0 : filtered.length) / 4;
                                    float[] breathRates = new float[count];
                                    float[] heartRates = new float[count];
                                    for (int i = 0; i < count; ++i) {
                                        breathRates[i] = filtered[i * 4 + 0];
                                        heartRates[i] = filtered[i * 4 + 1];
                                    }
                                    originalData.a(breathRates);
                                    originalData.b(heartRates);
                                }
                                result.a((short) 2011);
                                result.a(originalData);
                            } else {
                                result.a(payload.a);
                                result.a(frame.c.b);
                            }
                            b(result);
                        } else {
                            a(frame, frame.b.d);
                        }
                    }
                }
            }
        }
    }

    @Override
    public i a(byte type, byte command, i.b_2 payload) {
        byte d = i.d_2.a();
        // Every outgoing command takes a new sequence number.
        short seq = Command.Payload.nextSequence();
        Command cmd = new Command();
        cmd.c = new Command.Payload(command, seq, payload);
        cmd.a(type, d);
        return cmd;
    }

    @Override
    protected void a(CONNECTION_STATE state) {
        super.a(state);
    }

    public void login(final String deviceId, final int memberId) {
        // An empty id or a memberId of 0 or less fails code 1000 with status 1 at once, without
        // starting a task.
        if (TextUtils.isEmpty(deviceId) || memberId <= 0) {
            b_2 result = new b_2<>();
            result.a((short) 1000);
            result.a(1);
            b(result);
            return;
        }
        if (!a((short) 1000)) return;
        DeviceManager.a.execute(new LoginTask(this, deviceId, memberId));
    }

    public void setTimezone(final int timezone) {
        if (!a((short) 2004)) return;
        DeviceManager.a.execute(new SetTimezoneTask(this, timezone));
    }

    static List access$3500(HeartBreathDevice device, int startTime, int endTime) {
        return device.querySummaries(startTime, endTime);
    }

    private List<Summary> querySummaries(int startTime, int endTime) {
        if (!f()) return null;

        Command.SummaryQuery query = new Command.SummaryQuery(startTime, endTime);
        Command.SummaryRequest request = new Command.SummaryRequest((byte) 0, query);

        int attempts = 0;
        b_2 result = null;
        // Up to 6 attempts, 500 ms apart. The last result is used even when every attempt failed,
        // and c() alone decides between a list and null.
        while (attempts < 6) {
            result = a((byte) 9, request);
            if (result.d()) break;
            SystemClock.sleep(500L);
            ++attempts;
        }

        if (result.c() == 0) {
            ArrayList<Summary> summaries = new ArrayList<>();
            Command.SummaryResponse response = (Command.SummaryResponse) result.b();
            // A successful reply with no body yields an empty list, not null, so HistoryTask
            // reports status 0.
            if (response == null) return summaries;
            Command.SummaryItem[] items = (Command.SummaryItem[]) response.summaries;
            int length = items == null ? 0 : items.length;
            for (int i = 0; i < length; ++i) {
                Summary summary = new Summary();
                // HistoryTask reads these fields back: b() as start time and a() as record count.
                summary.b(items[i].startTime);
                summary.a(items[i].recordCount);
                summary.c(items[i].stopMode);
                summaries.add(summary);
            }
            return summaries;
        } else {
            return null;
        }
    }

    public void queryHistory(final int startTime, final int endTime, final int analysisSetting) {
        if (!a((short) 2013)) return;
        DeviceManager.a.execute(new HistoryTask(this, startTime, endTime, analysisSetting));
    }

    public void setConfig(final boolean enabled, final int sensitivity, final int threshold, final int duration, final int timeout) {
        if (!a((short) 2000)) return;
        DeviceManager.a.execute(new SetConfigTask(this, enabled, sensitivity, threshold, duration, timeout));
    }

    public h asBaseDevice() {
        return this;
    }

}
