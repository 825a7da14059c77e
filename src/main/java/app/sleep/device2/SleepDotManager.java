/*
 * Singleton protocol manager for the sleep-dot device. Public calls check canExecute for their
 * callback type and queue a task on the shared DeviceManager executor. Those tasks call back into
 * the package-private helpers here, which send numbered commands through sendRequest and turn
 * replies into Summary, Detail or status objects; results reach listeners through
 * dispatchCallback. Incoming bytes are reassembled in onReceiveData, which dispatches live status
 * pushes directly and passes header type 3 packets to handleResponse with their transaction id.
 */
package app.sleep.device2;

import android.content.Context;
import android.os.SystemClock;

import app.sleep.listener.SleepDeviceApi;
import com.pelrerex.sdk.core.sleepdot.domain.Detail;
import com.pelrerex.sdk.core.sleepdot.domain.SleepStatus;
import com.pelrerex.sdk.core.sleepdot.domain.Summary;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.manager.DeviceManager;
import com.pelrerex.sdk.manager.DeviceType;
import com.pelrerex.sdk.manager.protocol.Packet;
import com.pelrerex.sdk.manager.protocol.ProtocolManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SleepDotManager extends ProtocolManager implements SleepDeviceApi {

    /**
     * Created lazily by getInstance, so the Context from the first call is the one this manager is
     * built with.
     */
    private static SleepDotManager instance;
    /**
     * Accumulates the bytes of the packet currently being received, and is replaced with a fresh
     * instance after each complete packet.
     */
    private SleepDotPacket parser = new SleepDotPacket();

    protected SleepDotManager(Context c) {
        super(c);
    }

    final CallbackData getUserConfig(int userId) {
        return sendRequest((byte) 32, new SleepDotPacket.UserInfo(userId), false);
    }

    /**
     * Returns null when disconnected or when request 17 fails.
     */
    final SleepDotPacket.DeviceStatus getDeviceStatus() {
        if (isConnected()) {
            CallbackData data = sendRequest((byte) 17, false);
            if (data.isSuccess()) {
                SleepDotPacket.DeviceStatusResponse pkt = (SleepDotPacket.DeviceStatusResponse) data.getResult();
                return pkt.status;
            }
        }
        return null;
    }

    final void syncTime(){
        int time = (int)(System.currentTimeMillis() / 1000);
        TimeZone tz = TimeZone.getDefault();
        int timezone;
        // The offset is taken at the current instant and converted to seconds, so daylight saving
        // is included: a zone at UTC+8 gives 28800.
        timezone = tz.getOffset(time * 1000L) / 1000;
        SleepDotPacket.TimeSetting content = new SleepDotPacket.TimeSetting(time, timezone, (byte)0, 0);

        sendRequest((byte) 16, content, false);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; Context arguments on
     * later calls are ignored.
     */
    public static synchronized SleepDotManager getInstance(Context c) {
        if (instance == null) {
            instance = new SleepDotManager(c);
        }
        return instance;
    }

    public void fetchDeviceInfo(final int userId) {
        if (canExecute((short) 2008)) {
            DeviceManager.executor.execute(new FetchDeviceInfoTask(this, userId));
        }
    }

    /**
     * Returns null when disconnected or when all six tries fail, and an empty list when a
     * successful reply carries no payload.
     */
    final List<Summary> fetchSummaries(int s, int n) {
        if (isConnected()) {
            SleepDotPacket.HistoryRequest req = new SleepDotPacket.HistoryRequest(s, n);
            CallbackData data = null;
            // Up to six tries, sleeping 500 ms after each failed one, including the last.
            for (int i = 0; i < 6; i++) {
                data = sendRequest((byte) 80, req);
                if (data.isSuccess()) {
                    break;
                }
                SystemClock.sleep(500);
            }
            if (data.isSuccess()) {
                List<Summary> summaries = new ArrayList<>();
                SleepDotPacket.HistoryResponse pkt = (SleepDotPacket.HistoryResponse) data.getResult();
                if (pkt == null) {
                    return summaries;
                }
                SleepDotPacket.HistoryItem[] his = pkt.items;
                int currentTime = (int) (System.currentTimeMillis() / 1000);
                if (his != null) {
                    for (SleepDotPacket.HistoryItem h : his) {
                        // keep only records from the last 360 days
                        if (h.startTime >= currentTime - 31104000) {
                            Summary sum = new Summary();
                            sum.setStartTime(h.startTime);
                            sum.setRecordCount(h.recordCount);
                            sum.setCrc(h.crc);
                            summaries.add(sum);
                        }
                    }
                }
                return summaries;
            }
        }
        return null;
    }

    /**
     * Any failed or null page reply makes the whole result null, so a partly filled Detail is
     * never returned.
     */
    final Detail fetchDetail(int start, int recCnt) {
        if (!isConnected()) {
            return null;
        }

        // records are read in pages of 100
        int c = recCnt / 100, left = recCnt % 100;
        int[] heartRate = new int[recCnt];
        int[] breathRate = new int[recCnt];
        int[] status = new int[recCnt];
        int[] humidity = new int[recCnt];
        int[] temperature = new int[recCnt];
        // Trace for recCnt 250: c is 2 and left is 50, giving requests at offsets 0, 100 and 200
        // with sizes 100, 100 and 50. For a multiple of 100, such as 200, the loop still runs for
        // i = c with size 100 at offset 200, and nothing is copied from that reply because recCnt
        // - s is 0.
        for (int i = 0, sz = 100; i <= c; i++) {
            int s = i * sz;
            if (i == c && left != 0) {
                sz = left;
            }
            SleepDotPacket.DetailRequest req = new SleepDotPacket.DetailRequest(start, (short) s, (byte) sz);

            CallbackData data = sendRequest((byte) 81, req);
            if (data == null || data.getStatus() != 0) {
                return null;
            }
            SleepDotPacket.DetailResponse pkt = (SleepDotPacket.DetailResponse) data.getResult();
            SleepDotPacket.DetailItem[] detra = pkt.items;
            if (detra != null) {
                // Copies no more than the reply holds, the page size asked for, or the slots left,
                // so a longer reply cannot overrun the arrays.
                int n = Math.min(detra.length, Math.min(sz, recCnt - s));
                for (int j = 0; j < n; j++) {
                    SleepDotPacket.DetailItem de = detra[j];
                    heartRate[s + j] = de.heartRate;
                    breathRate[s + j] = de.breathRate;
                    status[s + j] = de.status;
                    // Only the 502T model's items are read as environment items; for other models
                    // the humidity and temperature arrays stay all zero.
                    if (getDeviceType() == DeviceType.DEVICE_TYPE_SLEEPDOT_502T) {
                        SleepDotPacket.EnvDetailItem d = (SleepDotPacket.EnvDetailItem) de;
                        humidity[s + j] = d.humidity;
                        temperature[s + j] = d.temperature;
                    }
                }
            }
        }
        Detail detail = new Detail();
        detail.setFeature1(heartRate);
        detail.setFeature2(breathRate);
        detail.setStatusFlag(status);
        detail.setEHumidity(humidity);
        detail.setETemp(temperature);
        return detail;
    }

    /**
     * A non-positive age fails at once with status 1 on callback type 1000, without queuing any
     * work.
     */
    public void setUserConfig(String name, int age) {
        if (age <= 0) {
            CallbackData callbackData = new CallbackData();
            callbackData.setType((short) 1000);
            callbackData.setStatus(1);
            dispatchCallback(callbackData);
            return;
        }
        if (canExecute((short) 1000)) {
            DeviceManager.executor.execute(new SetUserConfigTask(this, age));
        }
    }

    @Override
    public void onReceiveData(byte[] data) {
        // Bytes are appended one at a time and the last four are checked after each one, so a
        // packet may span several calls and one call may complete several packets.
        for (int i = 0; i < data.length; i++) {
            parser.buffer.put(data[i]);
            if (parser.buffer.position() >= 4) {
                int last = parser.buffer.getInt(parser.buffer.position() - 4);
                // a packet is complete once its 4-byte tail marker has arrived
                if (last == 610222125) {
                    ((Buffer) parser.buffer).limit(parser.buffer.position());
                    if (parser.parseHeader()) {
                        if (parser.parseBody(parser.buffer)) {
                            // Command 65 is a pushed live status; it is dispatched as type 2001
                            // without being matched to any request.
                            if (parser.body.cmd == 65) {
                                CallbackData callbackData = new CallbackData();
                                callbackData.setStatus(0);
                                callbackData.setType((short) 2001);
                                SleepDotPacket.LiveStatus status = (SleepDotPacket.LiveStatus) parser.body.content;
                                SleepStatus sstatus = new SleepStatus();
                                sstatus.setStatus(status.status);
                                sstatus.setValue(status.value);
                                callbackData.setResult(sstatus);
                                dispatchCallback(callbackData);
                            }
                            // Both checks run, so a live-status packet whose header type is 3 is
                            // dispatched above and also handed to handleResponse.
                            if (parser.header.type == 3) {
                                handleResponse(parser, parser.header.transactionId);
                            }
                        }
                    }
                    // The parser is reset whether or not parsing succeeded, so a malformed packet
                    // is dropped and the next one starts from an empty buffer.
                    parser = new SleepDotPacket();
                    parser.header = new SleepDotPacket.SleepDotHeader();
                }
            }

        }

    }

    @Override
    public Packet createPacket(byte t, byte cmd, Packet.Content content) {
        // Each packet takes the next transaction id from Packet.Header, which the header is then
        // set with.
        byte trans = Packet.Header.nextTransactionId();
        SleepDotPacket pkt = new SleepDotPacket();
        pkt.body = new SleepDotPacket.Body(cmd, content);
        pkt.setHeader(t, trans);
        return pkt;
    }

    /**
     * Queues the request-48 task under callback type 2004.
     */
    public void resetDevice(final int userId) {
        if (canExecute((short) 2004)) {
            DeviceManager.executor.execute(new FetchStatusTask(this, userId));
        }
    }

    public void fetchHistory(final int index, final int size) {
        if (canExecute((short) 2013)) {
            DeviceManager.executor.execute(new FetchHistoryTask(this, index, size));
        }
    }

    /**
     * The task constructor takes hours before minutes, so the arguments are passed in that order.
     */
    public void setSleepTime(final int minutes, final int hours, final int days, int timeout) {
        if (canExecute((short) 2000)) {
            DeviceManager.executor.execute(new SetSleepTimeTask(this, hours, minutes, days, timeout));
        }
    }
}
