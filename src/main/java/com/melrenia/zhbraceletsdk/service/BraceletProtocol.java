package com.melrenia.zhbraceletsdk.service;

import com.melrenia.zhbraceletsdk.model.BrainRecord;
import com.melrenia.zhbraceletsdk.model.DataPacket;
import com.melrenia.zhbraceletsdk.model.DeviceInfo;
import com.melrenia.zhbraceletsdk.model.HeartRateRecord;
import com.melrenia.zhbraceletsdk.model.SampleBatch;
import com.melrenia.zhbraceletsdk.model.SleepRecord;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 手环协议：GATT 服务与特征，命令的组包和数据的解析。
 * A packet starts 0xAB; [2..3] is the length after the 8-byte header (big-endian), [4] the CRC-8 of what follows
 * byte 12 (the bracelet's packets), [8] 0x02 from the phone and 0x03 from the bracelet, [10] the key, [12] the
 * value's length and [13..] the value. Text notifications take the keys of their kind (1 an incoming call), as
 * PacketEncoder writes them; the commands take the keys below.
 */
class BraceletProtocol {
	static final UUID SYS_SERVICE_UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
	static final UUID SYS_WRITE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
	static final UUID SYS_NOTIFY_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
	static final UUID ECG_SERVICE_UUID = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb");
	static final UUID ECG_NOTIFY_UUID = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb");
	static final UUID PPG_SERVICE_UUID = UUID.fromString("0000ff20-0000-1000-8000-00805f9b34fb");
	static final UUID PPG_NOTIFY_UUID = UUID.fromString("0000ff21-0000-1000-8000-00805f9b34fb");
	static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	static final int KEY_ACK = 0x04;// 确认数据已收到
	static final int KEY_STATUS = 0x0B;// 读状态，手环以 0x0B 设备信息回答
	static final int KEY_TIME = 0x0E;
	static final int KEY_SETTINGS = 0x0F;
	static final int KEY_USER_INFO = 0x10;
	static final int KEY_GOAL = 0x11;

	private static byte[] command(int key, ByteBuffer value) {
		byte[] packet = new byte[13 + value.position()];
		packet[0] = (byte) 0xAB;
		packet[2] = (byte) ((value.position() + 5) >> 8);
		packet[3] = (byte) (value.position() + 5);
		packet[8] = (byte) 0x02;
		packet[10] = (byte) key;
		packet[12] = (byte) value.position();
		System.arraycopy(value.array(), 0, packet, 13, value.position());
		return packet;
	}

	/** The value of a packet from the bracelet. */
	private static ByteBuffer value(byte[] rawData) {
		return ByteBuffer.wrap(rawData, 13, rawData[12] & 0xFF);
	}

	private static String clockTime(ByteBuffer value) {
		return String.format("%02d:%02d", value.get(), value.get());
	}

	static byte[] buildAckCommand() {
		return command(KEY_ACK, ByteBuffer.allocate(0));
	}

	/** Asks for the bracelet's status; enabled 1 keeps it reporting. */
	static byte[] buildStatusCommand(int enabled) {
		return command(KEY_STATUS, ByteBuffer.allocate(1).put((byte) enabled));
	}

	/** A timed setting: its kind (1 the alarm), mode, and start and end in minutes of the day. */
	static byte[] buildSettingsCommand(int kind, int mode, int start, int end) {
		return command(KEY_SETTINGS, ByteBuffer.allocate(6).put((byte) kind).put((byte) mode)
				.putShort((short) start).putShort((short) end));
	}

	/** The phone's local time in seconds since 1970, after the features that the bracelet announced. */
	static byte[] buildTimeCommand(int secondaryFeature, int primaryFeature) {
		long now = System.currentTimeMillis();
		return command(KEY_TIME, ByteBuffer.allocate(6).put((byte) primaryFeature).put((byte) secondaryFeature)
				.putInt((int) ((now + TimeZone.getDefault().getOffset(now)) / 1000)));
	}

	/** The measurements that the user switched on, one byte each. */
	static byte[] buildUserInfoCommand(int... modes) {
		ByteBuffer value = ByteBuffer.allocate(modes.length);
		for (int mode : modes) {
			value.put((byte) mode);
		}
		return command(KEY_USER_INFO, value);
	}

	static byte[] buildGoalCommand(int steps) {
		return command(KEY_GOAL, ByteBuffer.allocate(4).putInt(steps));
	}

	/** Battery, steps (4 bytes), then heart rate, blood pressure (2 bytes) and blood oxygen as the features include them. */
	static DeviceInfo parseDeviceInfo(byte[] rawData, int primaryFeature, int secondaryFeature, int extraFeature) {
		ByteBuffer value = value(rawData);
		int battery = value.get();
		int steps = value.getInt();
		int heartRate = primaryFeature == 1 ? value.get() & 0xFF : 0;
		int systolic = secondaryFeature == 1 ? value.get() & 0xFF : 0;
		int diastolic = secondaryFeature == 1 ? value.get() & 0xFF : 0;
		int bloodOxygen = extraFeature == 1 ? value.get() : 0;
		return new DeviceInfo(battery, steps, heartRate, systolic, diastolic, bloodOxygen);
	}

	static DataPacket parseDataPacket(byte[] rawData, BraceletService service) {
		return new DataPacket(value(rawData).getShort() & 0xFFFF);
	}

	static SleepRecord parseSleepRecord(byte[] rawData) {
		ByteBuffer value = value(rawData);
		return new SleepRecord(clockTime(value), value.get());
	}

	static HeartRateRecord parseHeartRateRecord(byte[] rawData) {
		ByteBuffer value = value(rawData);
		return new HeartRateRecord(clockTime(value), value.get() & 0xFF);
	}

	/** Records of type, hour and minute. */
	static SampleBatch parseSampleBatch(byte[] rawData) {
		ByteBuffer value = value(rawData);
		List<BrainRecord> records = new ArrayList<BrainRecord>();
		while (value.remaining() >= 3) {
			String type = String.valueOf(value.get());
			records.add(new BrainRecord(type, clockTime(value)));
		}
		return new SampleBatch(records);
	}
}
