/*
 * Turns named commands into MessagePack packets for a Bluetooth device, sends them through
 * transfer callbacks, and decodes replies and unsolicited notifications. A table maps numeric
 * command codes to names. Writes look up the code by name, encode either a code-keyed map or a
 * code-first array, and complete a promise from the transport callback. Requests chain a write
 * with a read of the same command and then check the reply's command name; history reads start
 * from such a request and hand pages to helper handlers. Notifications are decoded into a
 * name-to-value map and dispatched to the registered listener.
 */
package com.alvalin.protocal;

import com.alvalin.ble.write.DeviceWriter;
import com.alvalin.future.Future;
import com.alvalin.future.Futures;
import com.alvalin.future.Promise;
import com.alvalin.protocal.log.BleLog;
import com.alvalin.protocal.model.record.PageInfo;
import com.alvalin.protocal.model.record.HistoryRecord;
import com.alvalin.protocal.model.sport.ItemSummary;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.value.Value;
import org.msgpack.value.ValueFactory;

/**
 * Pace protocol implementation: encodes commands with MessagePack before they are
 * handed to the Ble layer and decodes replies and notifications from the device.
 */
public class PaceDeviceProtocol implements IPaceProtocal {

    private boolean enabled = false;
    /**
     * When true and a listener is set, each notification's undecoded bytes are forwarded before
     * decoding is attempted.
     */
    private boolean rawForwardEnabled = false;

    /**
     * Code-to-name table used in both directions: toCommandMap looks up names by code, and
     * commandCode scans for a code by name. Each name appears once, so the reverse scan has a
     * single match.
     */
    private Map<Value, Value> codeToCommand;

    /**
     * Transport set by setTransferCallbacks. writeOne, writeAll and readCommand check it first and
     * return a rejected future while it is null.
     */
    private IPaceProtocal.TransferCallbacks bleDevice;
    /**
     * Receives decoded notifications; onNotification skips all dispatch while it is null.
     */
    private ProtocolListener notifyListener;

    /**
     * Package-private so the read callback can report each decoded reply. Sent packets are
     * reported as Values before they are packed into bytes.
     */
    IPaceProtocal.PacketResponseListener writeListener;

    /**
     * Fills the code table that the notification parser and every write depend on. A name missing
     * here is rejected by the write methods, and an unknown code in a reply decodes under the key
     * "null".
     */
    public PaceDeviceProtocol() {
        codeToCommand = new HashMap<>();
        codeToCommand.put(ValueFactory.newInteger(1), ValueFactory.newString("write_time"));
        codeToCommand.put(ValueFactory.newInteger(3), ValueFactory.newString("write_user_profile"));
        codeToCommand.put(ValueFactory.newInteger(4), ValueFactory.newString("write_sedentary_setting"));
        codeToCommand.put(ValueFactory.newInteger(5), ValueFactory.newString("write_os_type"));
        codeToCommand.put(ValueFactory.newInteger(6), ValueFactory.newString("write_alltime"));
        codeToCommand.put(ValueFactory.newInteger(12), ValueFactory.newString("write_home_plate"));
        codeToCommand.put(ValueFactory.newInteger(14), ValueFactory.newString("write_step_auto_report"));
        codeToCommand.put(ValueFactory.newInteger(15), ValueFactory.newString("write_gmt_time"));
        // write step aim
        codeToCommand.put(ValueFactory.newInteger(16), ValueFactory.newString("write_step_aim"));
        codeToCommand.put(ValueFactory.newInteger(17), ValueFactory.newString("write_history_interval"));
        codeToCommand.put(ValueFactory.newInteger(18), ValueFactory.newString("write_hand"));
        codeToCommand.put(ValueFactory.newInteger(20), ValueFactory.newString("write_no_disturb"));
        codeToCommand.put(ValueFactory.newInteger(21), ValueFactory.newString("write_bond"));
        codeToCommand.put(ValueFactory.newInteger(22), ValueFactory.newString("write_weather"));
        codeToCommand.put(ValueFactory.newInteger(23), ValueFactory.newString("write_switch"));
        codeToCommand.put(ValueFactory.newInteger(24), ValueFactory.newString("write_pwd"));
        codeToCommand.put(ValueFactory.newInteger(25), ValueFactory.newString("write_we_auth"));
        codeToCommand.put(ValueFactory.newInteger(26), ValueFactory.newString("write_factory_reset"));
        codeToCommand.put(ValueFactory.newInteger(27), ValueFactory.newString("write_screen_timeout"));
        codeToCommand.put(ValueFactory.newInteger(28), ValueFactory.newString("write_elec_acc"));
        codeToCommand.put(ValueFactory.newInteger(29), ValueFactory.newString("write_we_relevency"));
        codeToCommand.put(ValueFactory.newInteger(30), ValueFactory.newString("write_we_state"));
        codeToCommand.put(ValueFactory.newInteger(31), ValueFactory.newString("write_delalarm"));
        codeToCommand.put(ValueFactory.newInteger(32), ValueFactory.newString("write_network"));
        codeToCommand.put(ValueFactory.newInteger(33), ValueFactory.newString("write_wifi_disconn"));
        codeToCommand.put(ValueFactory.newInteger(34), ValueFactory.newString("write_we_payment_err"));
        codeToCommand.put(ValueFactory.newInteger(35), ValueFactory.newString("write_musicrefresh"));
        codeToCommand.put(ValueFactory.newInteger(37), ValueFactory.newString("write_ANCS"));
        /**读指令**/
        codeToCommand.put(ValueFactory.newInteger(48), ValueFactory.newString("read_steps_history"));
        codeToCommand.put(ValueFactory.newInteger(49), ValueFactory.newString("read_sleep_history"));
        codeToCommand.put(ValueFactory.newInteger(50), ValueFactory.newString("read_hrm_history"));
        codeToCommand.put(ValueFactory.newInteger(51), ValueFactory.newString("read_sports_history"));
        codeToCommand.put(ValueFactory.newInteger(52), ValueFactory.newString("read_steps"));
        codeToCommand.put(ValueFactory.newInteger(53), ValueFactory.newString("read_heart_rate"));
        codeToCommand.put(ValueFactory.newInteger(54), ValueFactory.newString("read_gps_history"));
        codeToCommand.put(ValueFactory.newInteger(55), ValueFactory.newString("read_rthrm_history"));
        codeToCommand.put(ValueFactory.newInteger(56), ValueFactory.newString("read_steprate_history"));
        codeToCommand.put(ValueFactory.newInteger(57), ValueFactory.newString("read_speed_history"));
        codeToCommand.put(ValueFactory.newInteger(58), ValueFactory.newString("read_battery"));
        codeToCommand.put(ValueFactory.newInteger(59), ValueFactory.newString("read_sedentary_history"));
        codeToCommand.put(ValueFactory.newInteger(60), ValueFactory.newString("read_alarm_switch"));
        codeToCommand.put(ValueFactory.newInteger(61), ValueFactory.newString("read_homeplate"));
        codeToCommand.put(ValueFactory.newInteger(62), ValueFactory.newString("read_musiclist"));
        codeToCommand.put(ValueFactory.newInteger(63), ValueFactory.newString("read_discsurplus"));
        codeToCommand.put(ValueFactory.newInteger(64), ValueFactory.newString("read_allwatchid"));
        codeToCommand.put(ValueFactory.newInteger(65), ValueFactory.newString("read_devinfos"));
        codeToCommand.put(ValueFactory.newInteger(66), ValueFactory.newString("write_sto_sync"));
        codeToCommand.put(ValueFactory.newInteger(67), ValueFactory.newString("read_bondstate"));
        codeToCommand.put(ValueFactory.newInteger(80), ValueFactory.newString("read_version"));
        codeToCommand.put(ValueFactory.newInteger(81), ValueFactory.newString("write_dfu_req"));
        codeToCommand.put(ValueFactory.newInteger(98), ValueFactory.newString("noti_fatch_wechat_pay_codes"));
        codeToCommand.put(ValueFactory.newInteger(99), ValueFactory.newString("noti_wechat_auth"));
        codeToCommand.put(ValueFactory.newInteger(100), ValueFactory.newString("noti_wechat_relevant"));
        codeToCommand.put(ValueFactory.newInteger(101), ValueFactory.newString("noti_open_legal_notice"));
        codeToCommand.put(ValueFactory.newInteger(102), ValueFactory.newString("noti_password"));
        codeToCommand.put(ValueFactory.newInteger(103), ValueFactory.newString("noti_push_wechat_auth"));
        codeToCommand.put(ValueFactory.newInteger(105), ValueFactory.newString("noti_ota_resp"));
        codeToCommand.put(ValueFactory.newInteger(106), ValueFactory.newString("noti_sync_resp"));
        codeToCommand.put(ValueFactory.newInteger(243), ValueFactory.newString("write_batchsettings"));
        codeToCommand.put(ValueFactory.newInteger(244), ValueFactory.newString("write_bond_ex"));
        codeToCommand.put(ValueFactory.newInteger(245), ValueFactory.newString("write_musicdel"));
        codeToCommand.put(ValueFactory.newInteger(246), ValueFactory.newString("read_verification"));
        codeToCommand.put(ValueFactory.newInteger(247), ValueFactory.newString("factory_test"));
        codeToCommand.put(ValueFactory.newInteger(248), ValueFactory.newString("PACE_EXTENDS"));
        codeToCommand.put(ValueFactory.newInteger(249), ValueFactory.newString("write_run_algo_param"));
        codeToCommand.put(ValueFactory.newInteger(250), ValueFactory.newString("write_user_account"));
        codeToCommand.put(ValueFactory.newInteger(251), ValueFactory.newString("write_wifi_con"));
        codeToCommand.put(ValueFactory.newInteger(252), ValueFactory.newString("write_we_auth_code"));
        codeToCommand.put(ValueFactory.newInteger(253), ValueFactory.newString("write_msgs"));
        codeToCommand.put(ValueFactory.newInteger(254), ValueFactory.newString("write_alarmbatch"));
        codeToCommand.put(ValueFactory.newInteger(255), ValueFactory.newString("write_payment"));

        codeToCommand.put(ValueFactory.newInteger(0x99), ValueFactory.newString("test123"));

        codeToCommand.put(ValueFactory.newInteger(0x888), ValueFactory.newString("ota"));
    }

    /**
     * Linear scan comparing names, for example "read_steps" gives 52. A null or unknown name gives
     * -1, which every caller treats as "no such command".
     */
    private int commandCode(String command) {
        for (Value code : codeToCommand.keySet()) {
            if (command != null && command.equals(codeToCommand.get(code).asStringValue().asString()))
                return code.asIntegerValue().asInt();
        }
        return -1;
    }

    private Future<Value> sendCommand(String command) {
        // No type and no parameters, so the packet is the one-element array [code]; the reply is
        // then read and checked by name.
        return requestWithCode(command, -1, null);
    }

    @Override
    public Future<HistoryRecord> readStepsHistory(int start, int stop, int segs, ProgressListener listener) {
        // stop is passed through as readHistoryRange's count argument, and the pages are decoded
        // by ShortResponseParser.
        return readHistoryRange("read_steps_history", start, stop, segs, listener);
    }

    /**
     * returns the only key of the map
     */
    static <T> T getSingleKey(Map<T, Value> map) {
        // Callers rely on a reply naming exactly one command; an empty map or one with two entries
        // is rejected with an exception.
        if (map.size() != 1) {
            throw new InvalidParameterException("Not exactly one key!");
        }
        return map.keySet().iterator().next();
    }

    @Override
    public Future<List<ItemSummary>> readSportsHistory(int start, int stop, int segs, ProgressListener listener) {
        // The range is sent as [start, stop] after the type 0 that readHistoryWithTimeout adds.
        // The resulting value then passes through FilterItemsMapper and then SortedItemsMapper.
        List<Value> param = new ArrayList<>();
        param.add(ValueFactory.newInteger(start));
        param.add(ValueFactory.newInteger(stop));
        return this.readHistoryWithTimeout("read_sports_history", param, segs, listener)
                .thenApply(new FilterItemsMapper(this))
                .thenApply(new SortedItemsMapper(this));
    }

    public Value unpack(byte[] data) throws IOException {
        // An empty packet becomes nil without reaching the unpacker. Otherwise only the first
        // MessagePack value in the bytes is read, and any bytes after it are not read.
        if ((data != null) && (data.length == 0)) {
            return ValueFactory.newNil();
        }
        return MessagePack.newDefaultUnpacker(data).unpackValue();
    }

    @Override
    public void setProtocolListener(ProtocolListener l) {
        // Replaces any previous listener; setting null turns off all notification dispatch.
        notifyListener = l;
    }

    /************** protocol implementation ************************/

    @SuppressWarnings("rawtypes")
    private Future toFuture(Promise promise) {
        // Raw promise in and raw future out, so callers can return it as whichever Future type
        // they declare.
        return promise.getFuture();
    }

    /**
     * following code is used to handle notification from device about some event
     */

    @Override
    public void onNotification(byte[] data) {
        BleLog.info("PaceDeviceProtocol", "onNotification " + DeviceWriter.toHexString(data));

        // Raw bytes go out before decoding, so the listener still sees packets that fail to decode
        // below.
        if (rawForwardEnabled && notifyListener != null) {
            notifyListener.onRawData(data);
        }

        try {
            // A non-map packet, including the nil from an empty packet, throws in toCommandMap and
            // ends in the catch below, so nothing is dispatched.
            Value v = unpack(data);
            Map<String, Value> map = toCommandMap(v);

            BleLog.debug("PaceDeviceProtocol", "notification: value " + v);
            if (notifyListener != null) {
                // The do-while(false) acts as a block that any check can leave with break; every
                // dispatch path ends at one of these breaks.
                do {
                    if ((map == null) || (map.size() == 0)) {
                        break;
                    }

                    Set<String> cmds = map.keySet();

                    if (cmds == null) {
                        break;
                    }

                    Object[] objs = cmds.toArray();
                    if ((objs == null) || (objs.length == 0)) {
                        break;
                    }

                    if (objs[0] == null) {
                        break;
                    }
                    // Only the first key is used, so a packet carrying several commands dispatches
                    // only the one the HashMap iterates first.
                    String cmd = objs[0].toString();
                    if ((cmd == null) || cmd.equals("")) {
                        break;
                    }

                    Value value = map.get(cmd);

                    BleLog.debug("PaceDeviceProtocol", "notification: cmd " + cmd + ", data:" + value);

                    // onValue receives the whole decoded packet, before the typed callbacks below
                    // and whether or not one of them matches.
                    notifyListener.onValue(v);

                    // PACE_EXTENDS shares the write-result path and ends in onWriteResult.
                    if (cmd.startsWith("write_") || cmd.equals("PACE_EXTENDS")) {
                        if (cmd.equals("write_wifi_con")) {
                            // An array of at least two elements carries the result code first.
                            if (value.isArrayValue() && (value.asArrayValue().size() > 1)) { // IP format
                                List<Value> arr = value.asArrayValue().list();
                                int result = arr.get(0).asIntegerValue().asInt();
                                if ((result == 0) && (value.asArrayValue().size() >= 3)) {
                                    byte[] ip = arr.get(1).asBinaryValue().asByteArray();

                                    if ((ip == null) || (ip.length < 4)) {
                                        notifyListener.onWifiResult(-1);
                                    } else {
                                        StringBuilder strInt = new StringBuilder();
                                        for (int i = 0; i < 4; i++) {
                                            strInt.append("" + (ip[i] & 0xff));

                                            if (i != 3) {
                                                strInt.append(".");
                                            }
                                        }

                                        int action = arr.get(2).asIntegerValue().asInt();

                                        notifyListener.onWifiConnected(strInt.toString(), action);
                                    }
                                } else {
                                    // A non-zero result, or a success with only two elements,
                                    // reports the result code alone.
                                    notifyListener.onWifiResult(result);
                                }
                            } else if (value.isIntegerValue() == true) {
                                int result = value.asIntegerValue().asInt();
                                notifyListener.onWifiResult(result);
                            } else {
                                notifyListener.onWifiResult(-1);
                            }
                            // The wifi reply is fully handled here and never reaches the generic
                            // write result below.
                            break;
                        }

                        // Generic write result: the first array element or a bare integer. Any
                        // other shape, including an empty array, leaves without a typed callback.
                        int result = -1;
                        if (value.isArrayValue() && (value.asArrayValue().size() > 0)) {
                            Value v1 = value.asArrayValue().get(0);
                            result = v1.asIntegerValue().asInt();
                        } else if (value.isIntegerValue() == true) {
                            result = value.asIntegerValue().asInt();
                        } else {
                            break;
                        }

                        if (cmd.equals("write_bond")) {
                            notifyListener.onBond(result);
                        } else if (cmd.equals("write_musicrefresh")) {
                            notifyListener.onMusicRefresh(result);
                        } else if (cmd.equals("write_musicdel")) {
                            notifyListener.onMusicDelete(result);
                        } else {
                            // Every other write name, and PACE_EXTENDS, reports success only when
                            // the result is 0.
                            boolean success = (result == 0);
                            notifyListener.onWriteResult(cmd, success);
                        }

                        break;
                    } else if (cmd.startsWith("noti_")) {
                        // The payload is normalized to a list: a non-empty array is used as is and
                        // a bare integer becomes a one-element list. Other shapes are ignored.
                        List<Value> arr;
                        if (value.isArrayValue() && (value.asArrayValue().size() > 0)) {
                            arr = value.asArrayValue().list();
                        } else if (value.isIntegerValue() == true) {
                            arr = new ArrayList<Value>();
                            arr.add(value);
                        } else {
                            break;
                        }

                        switch (cmd) {
                            case "noti_fatch_wechat_pay_codes":
                                notifyListener.onFetchWechatPayCodes();
                                break;
                            case "noti_wechat_relevant":
                                if (arr.size() < 1) {
                                    break;
                                }

                                int result = arr.get(0).asIntegerValue().asInt();
                                notifyListener.onWechatRelevant(result);
                                break;
                            case "noti_wechat_auth":
                                if (arr.size() < 1) {
                                    break;
                                }

                                result = arr.get(0).asIntegerValue().asInt();
                                notifyListener.onWechatAuth(result);
                                break;
                            case "noti_open_legal_notice":
                                notifyListener.onOpenLegalNotice();
                                break;
                            case "noti_push_wechat_auth":
                                notifyListener.onPushWechatAuth();
                                break;
                            case "noti_step_update":
                                break;
                            case "noti_ota_resp":
                                int err = arr.get(0).asIntegerValue().asInt();
                                notifyListener.onOtaResponse(err);
                                break;
                            case "noti_password":
                                notifyListener.onPassword();
                                break;
                            case "noti_sync_resp":
                                // The sync reply is [ret, type]. Only the GPS sync type is
                                // forwarded, and other types are dropped.
                                if (arr.size() <= 1)
                                    break;

                                result = arr.get(1).asIntegerValue().asInt();
                                int ret = arr.get(0).asIntegerValue().asInt();

                                if (result == IPaceProtocal.StoragySyncType.STORAGY_SYNC_GPS.getValue()) {
                                    notifyListener.onStorageSync(IPaceProtocal.StoragySyncType.STORAGY_SYNC_GPS, ret);
                                }

                                break;
                            default:
                                break;
                        }

                        break;
                    }
                } while (false);
            }
        } catch (Exception e) {
            // Any decoding or cast failure in a notification is logged and swallowed here, so the
            // transport's callback never receives it.
            BleLog.error("PaceDeviceProtocol", e);
        }
    }

    /**
     * Sends one command with a single parameter value. The packet is the map {code: param}, or
     * just the integer code when param is null. Checks run in this order: transport, then command
     * name, then encoding, and each one fails as a rejected future. Completion comes from
     * PromiseCallback.
     */
    private Future<Void> writeOne(String name, Value param) {
        if (bleDevice == null) {
            RuntimeException e = new RuntimeException("invalid ble device");
            return Futures.rejected(e);
        }

        int code = commandCode(name);
        if (code < 0) {
            IOException err = new IOException("No such command found: " + name);
            return Futures.rejected(err);
        }

        byte[] data;
        try {
            Value v = encodeParam(code, param);
            BleLog.debug("PaceDeviceProtocol", "write cmd " + v);

            if (writeListener != null)
                writeListener.onPacketWritten(v);

            data = packMessage(v);
        } catch (IOException e) {
            e.printStackTrace();
            return Futures.rejected(e);
        }

        Promise<Void> promise = new Promise<>();
        bleDevice.write(name, code, data, new PromiseCallback(this, promise));
        return toFuture(promise);
    }

    /**
     * @param v value to be parsed
     * @return map: key:command, value:corresponding value
     */
    public Map<String, Value> toCommandMap(Value v) {
        // Each integer key is translated through the code table. An unknown code becomes the key
        // "null", so two unknown codes in one packet collapse into one entry. A non-map value or a
        // non-integer key throws.
        Map<String, Value> map = new HashMap<>();
        for (Map.Entry<Value, Value> entry : v.asMapValue().entrySet()) {
            org.msgpack.value.IntegerValue num = entry.getKey().asIntegerValue();
            Value command = codeToCommand.get(num);
            map.put(String.valueOf(command), entry.getValue());
        }
        return map;
    }

    /**
     * reads a history range with the given command and parses the response
     *
     * @param command  command issued
     * @param listener progress listener
     * @return future of the parsed history
     */
    protected Future<HistoryRecord> readHistoryRange(String command, int start, int nums, int segs,
                                                   ProgressListener listener) {
        // The packet becomes [code, 0, start, nums]. For example, read_steps_history with start 10
        // and nums 5 sends [48, 0, 10, 5]. The reply is parsed by ShortResponseParser.
        List<Value> params = new ArrayList<>();
        params.add(ValueFactory.newInteger(start));
        params.add(ValueFactory.newInteger(nums));
        return readHistoryWithTimeout(command, params, segs, listener)
                .thenApply(new ShortResponseParser(this));
    }

    @Override
    public Future<HistoryRecord> readHrmHistory(int start, int stop, int segs, final ProgressListener listener) {
        return this.readNamedHistory("read_hrm_history", start, stop, segs, listener);
    }

    /**
     * syntax sugar on retrieving heart rate data
     */
    @Override
    public Future<Integer> readHeartRate() {
        // Sends [53] and converts the checked reply with IntegerParser.
        return sendCommand("read_heart_rate").thenApply(new IntegerParser(this));
    }

    /**
     * connecting device to response
     */
    @SuppressWarnings("unused")
    @Override
    public void setTransferCallbacks(TransferCallbacks device) {
        bleDevice = device;
    }

    /**
     * wraps the command code and its parameter into a single-entry map
     */
    private static Value encodeParam(int cmd, Value param) throws IOException {
        // A null param sends only the code. Otherwise the packet is a one-entry map {cmd: param},
        // so write_time becomes {1: [time, offset]}.
        if (param == null) {
            return ValueFactory.newInteger(cmd);
        }

        ValueFactory.MapBuilder arrAppender = ValueFactory.newMapBuilder();

        arrAppender.put(ValueFactory.newInteger(cmd), param);

        return arrAppender.build();
    }

    /**
     * assembles the command code and its parameters into an array value
     */
    private Value buildCommandPayload(int cmd, List<Value> params) {
        // The code comes first, then the params in order; null or empty params give [cmd].
        List<Value> list = new ArrayList<>();
        list.add(ValueFactory.newInteger(cmd));

        if (params != null) {
            if (params.size() > 0) {
                list.addAll(params);
            }
        }

        return ValueFactory.newArray(list);
    }

    /**
     * convert data to bytes to be later written to device
     */
    public static byte[] packMessage(Value v) throws IOException {
        // A fresh buffer packer is used on each call, so the returned array holds exactly this one
        // value.
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packValue(v);
        return packer.toByteArray();
    }

    /******************* interact with bleDevice ************************/

    /**
     * write a command with its parameters to the device
     *
     * @param name  command
     * @param value params as list
     * @return future
     */
    public Future<Void> writeAll(String name, List<Value> value) {
        // Uses the same checks as writeOne but encodes the array [code, params...]. It completes
        // through WriteResultCallback, which resolves as soon as the transport reports the write.
        if (bleDevice == null) {
            RuntimeException e = new RuntimeException("invalid ble device");
            return Futures.rejected(e);
        }

        int code = commandCode(name);
        if (code < 0) {
            IOException err = new IOException("No such command found: " + name);
            return Futures.rejected(err);
        }

        byte[] data;
        try {
            Value v = buildCommandPayload(code, value);
            BleLog.info("PaceDeviceProtocol", "write cmd " + v);

            if (writeListener != null)
                writeListener.onPacketWritten(v);

            data = packMessage(v);
        } catch (IOException e) {
            e.printStackTrace();
            return Futures.rejected(e);
        }

        Promise<Void> promise = new Promise<>();
        bleDevice.write(name, code, data, new WriteResultCallback(this, promise));

        return toFuture(promise);
    }

    /**
     * read the reply of the given command from the device
     *
     * @param command command
     * @return future
     */
    public Future<Value> readCommand(String command) {
        if (bleDevice == null) {
            // No command lookup happens here, so an unknown name still reaches the transport with
            // code 0. The decoded reply resolves the promise unchecked; mapReply adds the name
            // check.
            RuntimeException e = new RuntimeException("invalid ble device");
            return Futures.rejected(e);
        }
        Promise<Value> promise = new Promise<>();
        bleDevice.read(command, 0, new ReadResponseCallback(this, promise));

        return toFuture(promise);
    }

    /**
     * with result returned, add a mapper so that it will return result only if commands do belong
     */
    private Future<Value> mapReply(String command, Future<Value> origin) {
        // The reply must be a single-entry map for this command, and the returned future holds
        // only the value under that key.
        return origin.thenApply(new CommandReplyChecker(this, command));
    }

    /********************** exposed method ****************************/

    public synchronized Future<Void> writeValue(String cmd, Value value) {
        // Synchronized on the protocol, the same lock as requestWithCode, so building a write does
        // not interleave with building a request.
        return writeOne(cmd, value);
    }

    /**
     * writes a command and then reads its reply
     *
     * @param cmd  command in string
     * @param code type - offer if there is any type otherwise {@code -1}
     * @param v    parameters to be later written to device
     * @return future
     */
    final synchronized Future<Value> requestWithCode(String cmd, int code, List<Value> v) {
        // Writes [cmdCode, type if given, v...] and reads the same command. readCommand is called
        // while the chain is built, so the read is handed to the transport right after the write
        // is queued, not after the write completes; FutureChainer only swaps in that future. The
        // lock covers building the chain, not waiting for the reply.
        int retCode = commandCode(cmd);
        if (retCode < 0) {
            IOException err = new IOException("No such command found: " + cmd);
            return Futures.rejected(err);
        }

        ArrayList<Value> params = new ArrayList<>();
        // -1 means no type. 0 is a real type value and is sent, as readHistoryWithTimeout does.
        if (code != -1) {
            params.add(ValueFactory.newInteger(code));
        }

        if (v != null) {
            params.addAll(v);
        }

        return mapReply(cmd, writeAll(cmd, params).thenCompose(new FutureChainer(this, readCommand(cmd))));
    }

    boolean tryAcquire(Semaphore sema, long time) {
        // Waits up to time milliseconds for a permit. It returns false on timeout or interruption
        // and never throws.
        boolean result = false;
        try {
            result = sema.tryAcquire(time, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * to read all data of a given command
     * @param command    command
     * @param value      parameter
     * @param listener   progress listener
     */
    private Future<Value> readHistoryWithTimeout(final String command, final List<Value> value, final long timeout, final ProgressListener listener) {
        // The first page is requested with type 0. On success, FirstPageHandler receives the
        // promise, the shared page list, the listener and a one-permit semaphore; on failure,
        // PromiseFailureForwarder passes the error to the same promise. The caller gets the
        // promise's future, not the first request's, so its result comes only from those two
        // handlers. Callers pass their segs count as the fourth argument.
        final List<Value> pageResults = new ArrayList<>();
        final Semaphore sema = new Semaphore(1);
        final Promise<Value> promise = new Promise<>();
        final Future<Value> first = requestWithCode(command, 0, value);
        first.onSuccess(new FirstPageHandler(this, promise, pageResults, listener, command, sema));
        first.onFailure(new PromiseFailureForwarder(this, promise));
        return promise.getFuture();
    }

    @SuppressWarnings("unused")
    @Override
    public Future<Void> writeTime(int time, int offset) {
        // Time and offset go as one array parameter through writeOne, giving the map packet {1:
        // [time, offset]} rather than an array packet.
        List<Value> params = new ArrayList<>();
        params.add(ValueFactory.newInteger(time));
        params.add(ValueFactory.newInteger(offset));
        Value wrapped = ValueFactory.newArray(params);
        return writeValue("write_time", wrapped);
    }

    public Future<HistoryRecord> readNamedHistory(String cmd, int start, int stop, int segs, ProgressListener listener) {
        // Uses the same request shape as readHistoryRange, [code, 0, start, stop], but parses with
        // ByteResponseParser. Heart-rate and sleep history both come through here.
        List<Value> param = new ArrayList<>();
        param.add(ValueFactory.newInteger(start));
        param.add(ValueFactory.newInteger(stop));
        return this.readHistoryWithTimeout(cmd, param, segs, listener).thenApply(new ByteResponseParser(this));
    }

    @SuppressWarnings("unused")
    @Override
    public Future<HistoryRecord> readSleepHistory(int start, int stop, int segs, ProgressListener listener) {
        return this.readNamedHistory("read_sleep_history", start, stop, segs, listener);
    }

    @SuppressWarnings("unused")
    @Override
    public Future<PageInfo> getDeviceInfo() {
        // Sends the read_steps command and parses its checked reply with PageInfoParser.
        return sendCommand("read_steps").thenApply(new PageInfoParser(this));
    }
}
