/*
 * Drives a BLE Holter recorder through request chains called relays. onCommandQueued sets the
 * active relay and its deadlines from an extras map. For each decoded packet, parseResponse posts
 * message 200 to the Handler. It then checks that the packet code matches the active relay, parses
 * and validates the payload, and returns the next request, or null to stop. When a chain runs out,
 * sendRelayEnd posts message 300 with the relay code and a time. Framing, decoding and timing
 * calls are forwarded to EcgTransport.
 */
package com.sellarel.mcloud.background.ecg;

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
import com.sellarel.mcloud.background.codec.TimestampCodec;
import com.sellarel.mcloud.background.holterdata.EcgBlock;
import com.sellarel.mcloud.background.holterdata.EcgSlice;
import com.sellarel.mcloud.background.holterdata.EventRecord;
import com.sellarel.mcloud.background.holterdata.HeartRateRecord;

import java.util.HashMap;

public class EcgWorker extends AbstractClientWorker {

	/**
	 * Receives the 200 per-packet and 300 relay-end messages, both posted with a 100 ms delay.
	 */
	private Handler handler;

	/**
	 * Holds one RELAY_* value; parseResponse only handles packets whose channelIndex matches this
	 * relay.
	 */
	private int currentRelay;

	// VRG阶段剩余的响应次数
	private long vrgTimes;

	// 心率记录的截止时间
	private long hrDeadLine;
	/**
	 * Upper bound for slice start times; once the next computed start passes it, validateSlice
	 * ends ECG fetching.
	 */
	private long ecgDeadLine;
	/**
	 * Start of the next ECG request. It is set 31,000 before ecgDeadLine when a deadline arrives
	 * and advanced by each accepted slice. It becomes -1 once the deadline is passed, which blocks
	 * the switch from VRG back to fetching.
	 */
	private long ecgWindowStart;

	private EcgTransport transport;

	/**
	 * Built by BFactory for a device found over its link; the link is the worker's connection.
	 */
	public EcgWorker(Handler handler, StreamConnection connection) {
		super(connection);
		this.handler = handler;
		this.transport = new EcgTransport();
	}

	/**
	 * currentRelay holds one of these, and parseResponse's switch picks its branch from it;
	 * RELAY_NOTHING ignores every packet apart from the 200 notification.
	 */
	private static final int RELAY_NOTHING = 0;
	private static final int RELAY_EVENT = 1;
	private static final int RELAY_REGISTER = 2;
	private static final int RELAY_RECORD = 3;
	private static final int RELAY_RECORD_FETCH = 4;
	private static final int RELAY_ECG_FETCH = 5;
	private static final int RELAY_ECG_VRG = 6;

	/**
	 * 拼装事件请求（15命令），参数是当前存储到的事件序号
	 */
	private Command buildCommand15(short sn) {
		// Code 15 is 0x0f, the channelIndex the RELAY_EVENT branch waits for.
		return new Command(15, ByteUtils.shortToBytes(sn));
	}

	/**
	 * 对动态心电的数据进行验证，数量不足时返回-1
	 */
	private int validateBlock(EcgBlock[] records) {

		Log.v("EcgWorker", "result=" + records);

		if (records == null) {
			return -1;
		}

		Log.v("EcgWorker", "result=" + records.length);

		// A null page (from a failed status) or fewer than 25 blocks counts as the last register
		// page.
		if (records.length < 25) {
			return -1;
		}

		return 0;
	}

	/**
	 * 对记录的数据进行验证，返回下一次请求的时间
	 */
	private int validateRecords(HeartRateRecord[] records) {

		if (records == null) {
			return -1;
		}

		// Returning -1 ends the relay, while -2 drops the page without ending it.
		if (records.length < 90) {
			return -1;
		}

		// The first record's interval decides which relay may accept the page: 1 only in
		// RELAY_RECORD_FETCH, 60 only in RELAY_RECORD, and 0 never; other intervals pass.
		int interval = records[0].intervalSeconds;

		if (interval == 0) {
			return -2;
		}

		if (interval == 1 && currentRelay != RELAY_RECORD_FETCH) {
			return -2;
		}

		if (interval == 60 && currentRelay != RELAY_RECORD) {
			return -2;
		}

		long startTime = TimestampCodec.unpackTimestamp(records[0].timeStamp);
		// Example: 90 records at interval 60 starting at T give endTime = T + 5,400,000, and that
		// value becomes the next request start.
		long endTime = startTime + interval * 1000 * records.length;

		// A per-second page ending exactly at hrDeadLine has reached the deadline, so the fetch is
		// reported finished.
		if (interval == 1 && endTime == hrDeadLine) {
			return -1;
		}

		// 每秒记录只接受截止时间前9分钟之内的数据
		if (interval == 1 && !(endTime >= hrDeadLine - 9 * 1000 * 60 && endTime <= hrDeadLine)) {
			return -2;
		}

		return (int) endTime;
	}

	/**
	 * Returns the next ECG start or -1 to stop. A null slice returns the current window start, so
	 * the same range is requested again. Example: 1000 samples on 2 channels advance the start by
	 * 1000*4/2 = 2000.
	 */
	private int validateSlice(EcgSlice slice) {

		if (slice == null) {
			Log.e("ecgOP", "slice is null");
			return (int) ecgWindowStart;
		}

		if (currentRelay != RELAY_ECG_FETCH && currentRelay != RELAY_ECG_VRG) {
			Log.e("ecgOP", "mFetchEcgNext is false");
			return -1;
		}

		long s = TimestampCodec.unpackTimestamp(slice.timestamp);
		long nextEcgStart = s + slice.samples.length * 4 / slice.channel;

		this.ecgWindowStart = nextEcgStart;

		if (nextEcgStart > ecgDeadLine) {

			// -1 marks the window as spent, so the VRG branch will not switch back to fetching.
			this.ecgWindowStart = -1;

			Log.e("ecgOP", "mECGDeadLine is " + nextEcgStart);
			return -1;
		}

		return (int) nextEcgStart;
	}

	/**
	 * Returns the id of the last event in a page of at least 18 entries, to use as the cursor for
	 * the next code-15 request; a null or shorter page gives -1, which ends the event relay.
	 */
	private short lastMarker(EventRecord[] records) {

		if (records == null) {
			return -1;
		}

		if (records.length < 18) {
			return -1;
		}

		return records[records.length - 1].id;
	}

	/**
	 * 通知中继操作结束
	 */
	private void sendRelayEnd(int lastCommand, long t) {
		Log.v("EcgWorker", "relayEnd " + lastCommand);
		Message msg = handler.obtainMessage();
		msg.what = 300;
		// arg1 packs the resolved id into the low 16 bits and the device id above them. obj
		// carries the time as a boxed Long: 0 for events, register blocks and 60-second records,
		// and a deadline otherwise.
		msg.arg1 = BFactory.resolveId(BFactory.getId(getDeviceType())) | BFactory.getId(getDeviceType()) << 16;
		msg.arg2 = lastCommand;
		msg.obj = t;
		handler.sendMessageDelayed(msg, 100);
	}

	/**
	 * Declares the Holter type with type code 6 over BLE, not opened automatically, with this
	 * class as the handler class.
	 */
	public static void register() {
		DeviceConnectInfo info = new DeviceConnectInfo();

		info.deviceType = DeviceType.HOLTER;
		info.typeCode = 6;
		info.extraCodes = new int[] { 6 };
		info.linkType = BFactory.ProtocolType.BLE;
		info.autoOpen = false;
		info.handlerClass = EcgWorker.class;

		BFactory.registerDevice(info);
	}

	/** 拼装区块请求 */
	private Command buildBlockRequest() {

		// Code 56 is 0x38, the code the register branch waits for; the payload is fixed.
		byte[] start = ByteUtils.intToBytes(0x10000);

		return new Command(56, start);
	}

	/**
	 * 拼装VRG数据请求
	 */
	private Command buildVRGRequest(int start) {

		// Code 54 is 0x36, the VRG reply code; every caller here passes 0 as start.
		long t = start * 1000;
		int vst = TimestampCodec.packTimestamp(t);

		return new Command(54, ByteUtils.intToBytes(vst), true);
	}

	/**
	 * 拼装初次记录请求
	 */
	private Command buildRecordRequestSixty(int start) {

		int v = TimestampCodec.packTimestamp(start);
		byte[] out = ByteUtils.intToBytes(v);

		// The last byte is overwritten with 0x3c (60), matching the 60-second interval that
		// RELAY_RECORD accepts; code 57 is 0x39.
		out[3] = 0x3c;

		return new Command(57, out);
	}

	/** 请求之间短暂休眠 */
	private void pause() {
		// Interrupts are printed and swallowed, so the interrupted status cleared by sleep is not
		// restored.
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拼装心跳数据请求
	 */
	private Command buildRecordRequest(int start) {

		int v = TimestampCodec.packTimestamp(start);
		byte[] out = ByteUtils.intToBytes(v);

		// Same layout as the 60-second request, with 1 in the last byte to match the per-second
		// interval that RELAY_RECORD_FETCH accepts.
		out[3] = 0x01;

		return new Command(57, out);
	}

	/**
	 * 拼装心电数据请求
	 */
	private Command buildEcgRequest(int start) {

		Log.v("EcgWorker", "ECG length start index = " + start);

		int v = TimestampCodec.packTimestamp(start);
		byte[] out = ByteUtils.intToBytes(v);

		// Code 58 is 0x3a, the code both ECG branches read slices from.
		return new Command(58, out);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.HOLTER;
	}

	/**
	 * 通过command commandExt确定当前的工作状态！
	 */
	@Override
	public void onCommandQueued(HashMap commandExt) {
		if (commandExt == null) {
			return;
		}

		// Keys are applied in order. cancelRelay resets the mode, then relay may set it again. An
		// ecgDeadLine forces RELAY_ECG_FETCH last, overriding both, and vrgTimes overrides the 5
		// set for 0x36.
		Integer cancel = (Integer) commandExt.get("cancelRelay");

		if (cancel != null) {
			currentRelay = RELAY_NOTHING;
		}

		Integer code = (Integer) commandExt.get("relay");

		if (code != null) {
			switch (code) {
			case 0x36:
				// Countdown starts at 5; the switch to ECG fetch happens on the sixth successful
				// VRG reply.
				vrgTimes = 5;
				currentRelay = RELAY_ECG_VRG;
				break;

			case 0x38:
				currentRelay = RELAY_REGISTER;
				break;

			case 0x39:
				currentRelay = RELAY_RECORD_FETCH;
				break;

			case 0x3a:
				currentRelay = RELAY_ECG_FETCH;
				break;

			case 0x0f:
				currentRelay = RELAY_EVENT;
				break;
			}
		}

		Long hrst = (Long) commandExt.get("hrDeadLine");

		if (hrst != null) {
			hrDeadLine = hrst;
		}

		Long edl = (Long) commandExt.get("ecgDeadLine");

		if (edl != null) {
			currentRelay = RELAY_ECG_FETCH;
			ecgDeadLine = edl;
			// Example: a deadline D opens the window at D - 31000.
			ecgWindowStart = ecgDeadLine - 31 * 1000;
		}

		Long vrg = (Long) commandExt.get("vrgTimes");

		if (vrg != null) {
			vrgTimes = vrg;
		}
	}

	@Override
	public boolean isResponseValid(int count, int index) {
		transport.checkPair(count, index);
		throw null;
	}

	@Override
	public byte[] encodeCommand(Command cmd) {
		if (cmd.type == 0x36) {
			// Logs the requested VRG start divided by 1000, read back from the first four payload
			// bytes.
			Log.v("EcgWorker", "mdVRG send =" + (int) (TimestampCodec.unpackTimestamp(ByteUtils.readInt(cmd.payload, 0)) / 1000));
		}
		transport.serializeFrame(cmd);
		throw null;
	}

	@Override
	public DataPacket[] decodePackets(int count, byte[] rawData) {
		transport.parseResponses(count, rawData);
		throw null;
	}

	@Override
	public int getResponseTimeout(int count) {
		transport.getPendingCount(count);
		throw null;
	}

	@Override
	public Command parseResponse(DataPacket packet) {

		// Every packet is forwarded as message 200, with its code in arg2 and its status and
		// payload in a map, whatever the relay mode.
		Message msg = handler.obtainMessage();
		msg.what = 200;
		msg.arg1 = BFactory.getId(DeviceType.HOLTER);
		msg.arg2 = packet.channelIndex;
		HashMap<String, Object> ec = new HashMap<String, Object>();
		ec.put("status", packet.status);
		ec.put("detail", packet.payload);

		msg.obj = ec;
		handler.sendMessageDelayed(msg, 100);

		Log.v("EcgWorker", "onNextOperation next command = " + packet.channelIndex);
		// Code 0x0a clears the relay mode before the switch, so this packet yields no next
		// command.
		if (packet.channelIndex == 0x0a) {
			currentRelay = RELAY_NOTHING;
			buildVRGRequest(0);
		}

		Log.v("EcgWorker", "onNextOperation mCurrentRelay = " + currentRelay);

		EcgBlock[] blocks = null;
		Command next = null;

		// Each branch returns null for packets whose code doesn't match its relay. Branches that
		// break share the 10 ms pause at the end, while the ECG branches return directly.
		switch (currentRelay) {
		case RELAY_EVENT: {
			if (packet.channelIndex != 0x0f) {
				return next;
			}
			EventRecord[] events;

			// A positive status is treated as no data, which lastMarker turns into the end of the
			// event relay.
			if (packet.status > 0) {
				events = null;
			} else {
				events = EventRecord.parseArray(packet.payload, 0, packet.payload.length);
			}

			short marker = lastMarker(events);

			if (marker == -1) {
				sendRelayEnd(0x0f, 0);
				currentRelay = RELAY_NOTHING;
				return next;
			}

			next = buildCommand15(marker);
			break;
		}

		case RELAY_REGISTER:
			if (packet.channelIndex != 0x38) {
				return next;
			}
			if (packet.status <= 0) {
				blocks = EcgBlock.parseArray(packet.payload, 0, packet.payload.length);
			}
			// After the last register page the worker moves straight on to the 60-second record
			// fetch from time 0.
			if (validateBlock(blocks) == -1) {
				sendRelayEnd(0x38, 0);
				currentRelay = RELAY_RECORD;
				return buildRecordRequestSixty(0);
			}
			next = buildBlockRequest();
			break;

		case RELAY_RECORD: {
			if (packet.channelIndex != 0x39) {
				return next;
			}
			HeartRateRecord[] records;

			if (packet.status > 0) {
				records = null;
			} else {
				records = HeartRateRecord.parse(packet.payload, 0, packet.payload.length);
			}

			int nextRequest = validateRecords(records);

			// -1 posts the end but leaves currentRelay unchanged; -2 drops the page silently. Both
			// return null, so no further request follows.
			if (nextRequest == -1) {
				sendRelayEnd(0x39, 0);
				return next;
			}

			if (nextRequest == -2) {
				return next;
			}

			next = buildRecordRequestSixty(nextRequest);
			break;
		}

		case RELAY_RECORD_FETCH: {
			if (packet.channelIndex != 0x39) {
				return next;
			}
			HeartRateRecord[] records;

			if (packet.status > 0) {
				records = null;
			} else {
				records = HeartRateRecord.parse(packet.payload, 0, packet.payload.length);
			}

			int nextRequest = validateRecords(records);

			if (nextRequest == -1) {
				// This end uses code 157 with hrDeadLine as the time, distinguishing it from the
				// 0x39 end that the 60-second relay posts.
				sendRelayEnd(157, hrDeadLine);
				return next;
			}

			if (nextRequest == -2) {
				return next;
			}

			next = buildRecordRequest(nextRequest);
			break;
		}

		case RELAY_ECG_FETCH: {
			if (packet.channelIndex != 0x3a) {
				return next;
			}
			Log.v("EcgWorker", "onNextOperation ecg status = " + packet.status);
			EcgSlice slice;

			if (packet.status > 0) {
				slice = null;
			} else {
				slice = EcgSlice.parse(packet.payload, 0, packet.payload.length);
			}
			Log.v("EcgWorker", "onNextOperation ecg slice = " + slice);

			// 早于当前窗口起点的数据不再处理
			if (slice != null && TimestampCodec.unpackTimestamp(slice.timestamp) < ecgWindowStart) {
				// No relay-end message is posted in this case.
				return null;
			}

			int nextDeal = validateSlice(slice);
			Log.v("EcgWorker", "onNextOperation ecg next = " + nextDeal);

			if (nextDeal == -1) {
				// The end message carries ecgDeadLine, and currentRelay stays RELAY_ECG_FETCH.
				sendRelayEnd(0x3a, ecgDeadLine);
				return next;
			}

			next = buildEcgRequest(nextDeal);
			pause();
			Log.v("EcgWorker", "onNextOperation ecg next request = " + next);
			return next;
		}

		case RELAY_ECG_VRG: {
			// In VRG mode an 0x3a slice with status 0 still advances ecgWindowStart through
			// validateSlice. With any status, a fresh VRG request from 0 is returned.
			int code = packet.channelIndex;
			if (code != 0x36) {
				if (code != 0x3a) {
					return next;
				}
				if (packet.status == 0) {
					int nextDeal = validateSlice(EcgSlice.parse(packet.payload, 0, packet.payload.length));
					if (nextDeal == -1) {
						sendRelayEnd(0x3a, ecgDeadLine);
					}
					Log.v("EcgWorker", "onNextOperation RELAY_ECG_VRG  xx ECG next=" + nextDeal);
				}
				return buildVRGRequest(0);
			}

			if (packet.status != 0) {
				return next;
			}

			// Example: starting from 5, the sixth successful reply brings vrgTimes to -1. If
			// ecgWindowStart is still positive, the mode switches to fetching from it. Otherwise
			// null is returned and later VRG replies keep counting down.
			vrgTimes--;

			if (vrgTimes < 0 && ecgWindowStart > 0) {
				currentRelay = RELAY_ECG_FETCH;
				next = buildEcgRequest((int) ecgWindowStart);
				pause();
			}
			Log.v("EcgWorker", "onNextOperation RELAY_ECG_VRG mVRGTimes = " + vrgTimes);
			return next;
		}

		default:
			return next;
		}

		pause();
		return next;
	}

	@Override
	public boolean shouldRetry(int count, int index) {
		transport.sendPair(count, index);
		throw null;
	}
}
