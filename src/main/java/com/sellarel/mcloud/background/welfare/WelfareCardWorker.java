/*
 * Drives a card reader over a Bluetooth classic link, turning one start command into a repeating
 * read of a card's pin, name and number. postCommandLogged filters outgoing ids: command 2 starts
 * a polling session and command 3 ends it, while encodeCommand and decodePackets hand the byte
 * framing to WelfareCommands. Each reply reaches parseResponse, which compares its channel with
 * runState and returns the next polling command (102 through 107, then 101 again) for the base
 * worker to send. Pin, name and the combined card record go to the Handler through sendResult, and
 * uninit clears the session state.
 */
package com.sellarel.mcloud.background.welfare;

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

public class WelfareCardWorker extends AbstractClientWorker {

	/**
	 * True from an accepted command 2 until command 3 or uninit; while set, only command 3 can be
	 * posted and status-0 replies keep the polling chain going.
	 */
	private boolean running3 = false;

	/**
	 * Id of the polling command last returned by parseResponse, 0 when idle; a reply advances the
	 * chain only when its channel equals this value (state 0 expects channel 2).
	 */
	private int runState = 0;

	private WelfareCommands commands;

	private Handler handler;

	/**
	 * Built by BFactory for a device found over its link; the link is the worker's connection.
	 */
	public WelfareCardWorker(Handler handler, StreamConnection connection) {
		super(connection);
		this.handler = handler;
		this.commands = new WelfareCommands();
	}

	/**
	 * Filled from the replies to 104, 107 and 105 and cleared when a pass starts with 102, so
	 * checkCardInfo sees only fields read in the current pass.
	 */
	private byte[] carNumber = null;
	private byte[] carPin = null;

	private byte[] name = null;

	/**
	 * Type code this worker registers under and packs into every result message.
	 */
	private static int cmdCode = 0x68;

	/**
	 * Posts what 200 to the Handler after 100 ms; arg1 holds the type code above the id BFactory
	 * resolves, e.g. 0x68 << 16 gives 0x680000, OR'd with that id, and arg2 carries the channel,
	 * or 2 for a card record or failure.
	 */
	private void sendResult(int code, int status, byte[] detail) {
		Message msg = handler.obtainMessage();
		msg.what = 200;
		msg.arg1 = cmdCode << 16 | BFactory.resolveId(cmdCode);
		msg.arg2 = code;
		HashMap<String, Object> val = new HashMap<String, Object>();
		val.put("status", status);
		val.put("detail", detail);
		msg.obj = val;
		handler.sendMessageDelayed(msg, 100);
	}

	public static void register() {
		DeviceConnectInfo info = new DeviceConnectInfo();
		info.deviceType = DeviceType.WELFARE_CARD2;
		info.typeCode = cmdCode;
		info.extraCodes = new int[] { cmdCode };
		info.linkType = BFactory.ProtocolType.BLUETOOTH_CLASSIC;
		info.autoOpen = true;
		info.handlerClass = WelfareCardWorker.class;
		BFactory.registerDevice(info);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.WELFARE_CARD2;
	}

	/**
	 * 0 when all fields were read and number and pin are alphanumeric,
	 * 1 when a field is missing, 2 otherwise.
	 */
	private int checkCardInfo() {
		if (carNumber == null || carPin == null || name == null) {
			return 1;
		} else {
			// The pattern also accepts an empty string, so zero-length fields pass; new String
			// decodes with the platform default charset.
			boolean flag = isAlphanumeric(new String(carNumber));
			flag = flag && isAlphanumeric(new String(carPin));
			if (flag) {
				return 0;
			} else {
				return 2;
			}
		}
	}

	private boolean isAlphanumeric(String str) {
		Pattern pat = Pattern.compile("[a-zA-Z0-9]*");
		Matcher matcher = pat.matcher(str);
		return matcher.matches();
	}

	/**
	 * Joins the fields as "number;pin;name", decoding only the name as GB2312; a null field
	 * becomes empty, so a pin 1234 with no number or name gives ";1234;". The result is encoded
	 * with the default charset.
	 */
	private byte[] buildPayload() {
		StringBuffer sb = new StringBuffer();
		sb.append(carNumber == null ? "" : new String(carNumber));
		sb.append(";");
		sb.append(carPin == null ? "" : new String(carPin));
		sb.append(";");
		try {
			sb.append(name == null ? "" : new String(name,"GB2312"));
			Log.v("ClientWoker", "name = "
					+ (name == null ? "" : new String(name, "GB2312")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			sb.append("");
		}
		return sb.toString().getBytes();
	}

	@Override
	public int postCommandLogged(int cmd, HashMap<String, Object> param) {
		int state = cmd;
		Log.v("ClientWoker", "send wel_cmd = " + cmd + ", state = " + runState);
		// Idle: ids 1 and any others pass, 3 is refused, and 2 passes after starting the session.
		if (!running3) {
			switch (state) {
			case 1:
				break;
			case 3:
				return -1;
			case 2:
				running3 = true;
				break;
			}
		} else {
			if (!running3) {
				return -1;
			}
			// Polling: only 3 is accepted, and it ends the session before being sent.
			switch (state) {
			case 3:
				running3 = false;
				break;
			default:
				return -1;
			}
		}
		return super.postCommandLogged(state, param);
	}

	@Override
	public void onCommandQueued(HashMap<String, Object> param) {

	}

	@Override
	public byte[] encodeCommand(Command cmd) {
		return commands.encodeRequest(cmd);
	}

	@Override
	public DataPacket[] decodePackets(int commandId, byte[] buffer) {
		return commands.parseResponses(commandId, buffer);
	}

	@Override
	public Command parseResponse(DataPacket packet) {
		Command cmd = null;
		Log.v("ClientWoker",
				"recv wel_cmd = "
						+ packet.channelIndex
						+ ", status = "
						+ packet.status
						+ ", state="
						+ running3
						+ "runstate="
						+ runState
						+ ", content ="
						+ ByteUtils.bytesToHex(packet.payload));
		// Channel -1 is reported as-is whatever the state.
		if (packet.channelIndex == -1) {
			sendResult(packet.channelIndex, packet.status, packet.payload);
		} else if (packet.status == 0) {
			if (running3) {
				if (packet.channelIndex != 3) {
					// Each state accepts only the reply to the command it sent; any other channel
					// leaves cmd null, so nothing further is sent.
					switch (runState) {
					case 0:
						switch (packet.channelIndex) {
						case 2:
							// Channel 2 answers the start command and begins the first pass:
							// fields are cleared and 102 is returned after a 600 ms wait on the
							// calling thread.
							cmd = new Command(102, null);
							carNumber = null;
							carPin = null;
							name = null;
							runState = 102;
							try {
								Thread.sleep(600);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							break;
						}
						break;
					case 101:
						switch (packet.channelIndex) {
						case 101:
							cmd = new Command(102, null);
							carNumber = null;
							carPin = null;
							name = null;
							runState = 102;
							try {
								Thread.sleep(600);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							break;
						}
						break;
					case 102:
						switch (packet.channelIndex) {
						case 102:
							cmd = new Command(103, null);
							runState = 103;
							break;
						}
						break;
					case 103:
						switch (packet.channelIndex) {
						case 103:
							cmd = new Command(104, null);
							runState = 104;
							break;
						}
						break;
					case 104:
						switch (packet.channelIndex) {
						case 104:
							cmd = new Command(105, null);
							runState = 105;
							// The reply to 104 holds the pin, 105 the name and 107 the number; the
							// first two are also reported on their own.
							carPin = packet.payload;
							sendResult(packet.channelIndex, packet.status, packet.payload);
							break;
						}
						break;
					case 105:
						switch (packet.channelIndex) {
						case 105:
							cmd = new Command(106, null);
							runState = 106;
							name = packet.payload;
							sendResult(packet.channelIndex, packet.status, packet.payload);
							break;
						}
						break;
					case 106:
						switch (packet.channelIndex) {
						case 106:
							cmd = new Command(107, null);
							runState = 107;
							break;
						}
						break;
					case 107:
						switch (packet.channelIndex) {
						case 107:
							carNumber = packet.payload;
							// Status 0 means all fields present and alphanumeric, 1 a missing
							// field, 2 a bad character; the record is sent even when incomplete.
							sendResult(2, checkCardInfo(), buildPayload());
							runState = 101;
							try {
								Thread.sleep(1200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Checked again after the 1200 ms wait; if the session has ended, null
							// is returned and polling stops.
							if (running3) {
								cmd = new Command(101, null);
							}
							break;
						}
						break;
					default:
						break;

					}
				} else {
					// A channel-3 reply while polling is reported and resets runState without
					// returning a next command.
					sendResult(packet.channelIndex, packet.status, packet.payload);
					runState = 0;
				}
			} else {
				// Outside a session every status-0 reply is only reported, and runState resets.
				sendResult(packet.channelIndex, packet.status, packet.payload);
				runState = 0;
			}
		} else {
			// A failed reply restarts the pass from 101 after 600 ms while polling, and in every
			// case reports code 2 with the failing status and "read failed".
			Log.v("ClientWoker",
					"onNextOperation failed cmd =  " + packet.channelIndex);
			if (running3) {
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (running3) {
				cmd = new Command(101, null);
				runState = 101;
			}
			sendResult(2, packet.status, "read failed".getBytes());
		}

		return cmd;
	}

	@Override
	public boolean isResponseValid(int commandId, int status) {
		return commands.handleStatus(commandId, status);
	}

	/**
	 * Clears the session so the worker starts idle again and expects channel 2 before polling.
	 */
	@Override
	public int uninit() {
		running3 = false;
		runState = 0;
		return super.uninit();
	}

	@Override
	public int getResponseTimeout(int commandId) {
		return commands.queryState(commandId);
	}

}
