/*
 * Client worker for a card reader on classic Bluetooth, registered with BFactory under code 101.
 * postCommandLogged lets operation 2 start and operation 3 stop a read loop, and while it runs
 * parseResponse answers each expected reply with the next command, 101 through 107. Replies to
 * 104, 105 and 107 give the password, holder name and card number, which are checked and reported
 * together under command 2 before the loop goes back to 101. All results reach the Handler as what
 * = 200 messages.
 */
package com.sellarel.mcloud.background.welfarecard;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceConnectInfo;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.AbstractClientWorker;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;
import com.sellarel.mcloud.background.abHelper.StreamConnection;
import com.sellarel.mcloud.background.codec.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 福利卡阅读器：依次读取密码、持卡人姓名和卡号，校验后一并上报。
 */
public class WelfareCardDevice extends AbstractClientWorker {

    /**
     * Registration type code and the id packed into every status message; static, so shared by all
     * instances.
     */
    private static int commandId = 101;
    private WelfareCardCommands delegate;

    /**
     * True between an accepted start (operation 2) and stop (operation 3); also decides whether a
     * failed or finished pass restarts at 101.
     */
    private boolean running2;
    /**
     * The loop command last sent, 101 to 107, or 0 when idle; parseResponse only advances when a
     * reply matches it.
     */
    private int state;

    private Handler handler;

    /**
     * Built by BFactory for a device found over its link; the link is the worker's connection.
     */
    public WelfareCardDevice(Handler handler, StreamConnection connection) {
        super(connection);
        this.handler = handler;
        this.delegate = new WelfareCardCommands();
    }
    /**
     * Filled from replies during a pass and cleared when a pass starts, so validation sees only
     * this pass's values.
     */
    private byte[] cardNumber;
    private byte[] password;
    private byte[] holderName;

    private void sendStatus(int cmd, int status, byte[] payload) {
        Message msg = handler.obtainMessage();
        msg.what = 200;
        // commandId goes in the high 16 bits, its resolved id in the low bits.
        msg.arg1 = (commandId << 16) | BFactory.resolveId(commandId);
        msg.arg2 = cmd;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        map.put("detail", payload);
        msg.obj = map;
        handler.sendMessageDelayed(msg, 100);
    }

    private boolean isAlphanumeric(String pwd) {
        // The * lets an empty string match and matches() needs the whole string, so "ab12" passes
        // and "ab-1" fails.
        Pattern p = Pattern.compile("[a-zA-Z0-9]*");
        Matcher m = p.matcher(pwd);
        return m.matches();
    }

    public static void startThreads() {
        BFactory.ProtocolType linkType = BFactory.ProtocolType.BLUETOOTH_CLASSIC;

        DeviceConnectInfo connectinfo = new DeviceConnectInfo();
        connectinfo.deviceType = DeviceType.WELFARE_CARD;
        connectinfo.typeCode = commandId;
        connectinfo.extraCodes = new int[]{101};
        connectinfo.linkType = linkType;
        connectinfo.autoOpen = true;
        connectinfo.handlerClass = WelfareCardDevice.class;

        BFactory.registerDevice(connectinfo);
    }

    /**
     * Returns 1 when any field is missing, 2 when the card number or password holds a
     * non-alphanumeric character, else 0; the name is never checked. The result becomes the status
     * of the final report.
     */
    private int validateCredentials() {
        if (cardNumber == null || password == null || holderName == null) {
            return 1;
        }

        if (!isAlphanumeric(new String(cardNumber))
                || !isAlphanumeric(new String(password))) {
            return 2;
        }
        return 0;
    }

    private byte[] buildPayload() {
        // Fields are joined as "card;password;name" with empty text for a missing one, so card
        // "123", password "ab" and no name give "123;ab;". The name is decoded as GB2312, the rest
        // with the platform charset; if GB2312 is unsupported the exception fires before the
        // append and the name is left out.
        StringBuffer sb = new StringBuffer();

        sb.append(cardNumber == null ? "" : new String(cardNumber));
        sb.append(";");
        sb.append(password == null ? "" : new String(password));
        sb.append(";");

        try {
            sb.append(holderName == null ? "" : new String(holderName, "GB2312"));
            Log.v("ClientWoker", "name = " + (holderName == null ? "" : new String(holderName, "GB2312")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            sb.append("");
        }

        return sb.toString().getBytes();
    }

    @Override
    public void onCommandQueued(HashMap param) {
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.WELFARE_CARD;
    }

    @Override
    public byte[] encodeCommand(Command command) {
        return delegate.encodeFrame(command);
    }

    @Override
    public DataPacket[] decodePackets(int clientWorker, byte[] input) {
        return delegate.decodeFrames(clientWorker, input);
    }

    @Override
    public int getResponseTimeout(int operation) {
        return delegate.selectCommand(operation);
    }

    @Override
    public int postCommandLogged(int operation, HashMap param) {
        Log.v("ClientWoker", "send wel_cmd = " + operation + ", state = " + state);

        // Idle: 2 starts the loop, 3 is refused with -1, anything else passes. Running: only 3
        // passes and ends the loop. running2 changes before the base call, whatever that call
        // returns.
        if (!running2) {
            switch (operation) {
                case 2:
                    running2 = true;
                    break;
                case 3:
                    return -1;
            }
        } else if (running2) {
            switch (operation) {
                case 3:
                    running2 = false;
                    break;
                default:
                    return -1;
            }
        } else {
            return -1;
        }

        return super.postCommandLogged(operation, param);
    }

    @Override
    public Command parseResponse(DataPacket input) {

        Log.v("ClientWoker", "recv wel_cmd = " + input.channelIndex + ", status = " + input.status + ", state=" + running2 + "runstate=" + state + ", content =" + ByteUtils.bytesToHex(input.payload));

        int cmd = input.channelIndex;
        Command xcmd = null;

        // A -1 channel is reported as is without touching the loop.
        if (cmd == -1) {
            sendStatus(cmd, input.status, input.payload);
            return xcmd;
        }

        // On a failed reply while running, wait 600 ms and restart the pass at 101; in every case
        // report cmd 2 with the failing status and the text "read failed".
        if (input.status != 0) {

            Log.v("ClientWoker", "onNextOperation failed cmd =  " + input.channelIndex);
            if (running2) {
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (running2) {
                xcmd = new Command(101, null);
                state = 101;
            }
            sendStatus(2, input.status,
                    "read failed".getBytes());

        } else {

            // When idle, or for the stop reply, the reply is passed on, the loop resets to 0 and
            // nothing further is sent.
            if (!running2 || cmd == 3) {
                sendStatus(input.channelIndex, input.status, input.payload);
                state = 0;
                return xcmd;
            }

            // 状态即上一条已发出的命令，收到对应应答后发出下一条命令(101 -> 102 -> ... -> 107)
            switch (state) {
                // In every state a reply with a different cmd leaves state and fields alone and
                // returns null, so nothing new is sent.
                case 0:
                case 101:
                    // 空闲时等待开始命令2的应答，循环中等待101的应答
                    if (cmd == (state == 0 ? 2 : 101)) {

                        // Clears the fields for the new pass and waits 600 ms on this thread
                        // before 102 goes out.
                        xcmd = new Command(102,
                                null);
                        state = 102;

                        cardNumber = null;
                        password = null;
                        holderName = null;
                        try {
                            Thread.sleep(600);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case 102:
                    if (cmd == 102) {
                        xcmd = new Command(103, null);
                        state = 103;
                    }
                    break;
                case 103:
                    if (cmd == 103) {
                        xcmd = new Command(104,
                                null);
                        state = 104;
                    }
                    break;
                case 104:
                    if (cmd == 104) {
                        xcmd = new Command(105, null);
                        state = 105;
                        // The 104 reply is the password; it is also reported at once under cmd
                        // 104.
                        password = input.payload;
                        sendStatus(input.channelIndex, input.status,
                                input.payload);
                    }
                    break;
                case 105:
                    if (cmd == 105) {
                        xcmd = new Command(106,
                                null);
                        state = 106;
                        // The 105 reply is the holder name, also reported at once.
                        holderName = input.payload;
                        sendStatus(input.channelIndex, input.status,
                                input.payload);
                    }
                    break;
                case 106:
                    if (cmd == 106) {
                        xcmd = new Command(107,
                                null);
                        state = 107;
                    }
                    break;
                case 107:
                    if (cmd == 107) {
                        // The 107 reply is the card number; the final report goes out under cmd 2
                        // with the validation code as status, and state returns to 101 before the
                        // 1200 ms pause.
                        cardNumber = input.payload;

                        sendStatus(2, validateCredentials(),
                                buildPayload());
                        state = 101;
                        try {
                            Thread.sleep(1200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // running2 is read after the pause; if it is false no command follows and
                        // the loop stops.
                        xcmd = running2 ? new Command(
                                101, null) : null;


                    }
                    break;
            }
        }

        return xcmd;
    }

    @Override
    public boolean isResponseValid(int clientWorker, int operation) {
        return delegate.setCommandState(clientWorker, operation);
    }

    @Override
    public int uninit() {
        // Clears the loop flag and state so the next session starts idle; the card fields are
        // cleared only when a pass starts.
        running2 = false;
        state = 0;
        return super.uninit();
    }
}
