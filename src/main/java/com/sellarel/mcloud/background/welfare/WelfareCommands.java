/*
 * Supplies the byte-level side of the card protocol: encodeRequest turns a Command type into one
 * of the fixed frames, parseResponses wraps a reply in a single DataPacket and trims known
 * headers, and queryState gives the timeout for each id. Ids 1 to 9 and the polling ids 101 to 107
 * share the same frames, with 101 to 107 mapping onto frames 1, 5, 6, 7, 8, 9 and 4 in that order.
 * No state is kept between calls.
 */
package com.sellarel.mcloud.background.welfare;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;

import java.util.Arrays;

/**
 * Maps Command ids to fixed request frames, wraps responses in packets and supplies per-command
 * timeouts.
 */
public class WelfareCommands {

	/**
	 * Fixed request frames that encodeRequest returns as these same shared arrays rather than
	 * copies, so changing their bytes changes every later request.
	 */
	public static final byte[] COMMAND_1 = { 0x02, 0x00, 0x03, (byte) 0xc0, '0',
			(byte) 0xc1, '1', 0x03 };
	public static final byte[] COMMAND_5 = { 0x02, 0x00, 0x08, (byte) 0xc0, '1',
			(byte) 0xf9, 0x00, ((byte) 0xb2), 0x00, 0x00, 0x00, (byte) 0xba, 0x03 };
	public static final byte[] COMMAND_6 = { 0x02, 0x00, 0x08, (byte) 0xc0, '1',
			(byte) 0xf9, 0x00, ((byte) 0xb2), 0x01, 0x04, 0x00, (byte) 0xbf, 0x03 };
	public static final byte[] COMMAND_7 = { 0x02, 0x00, 0x08, (byte) 0xc0, '1',
			(byte) 0xf9, 0x00, ((byte) 0xb2), 0x02, 0x04, 0x00, (byte) 0xbc, 0x03 };
	public static final byte[] COMMAND_8 = { 0x02, 0x00, 0x0b, (byte) 0xc0, '1',
			(byte) 0xf9, 0x00, ((byte) 0xa4), 0x02, 0x00, 0x02, (byte) 0xef, 0x05,
			0x00, 0x46, 0x03 };
	public static final byte[] COMMAND_9 = { 0x02, 0x00, 0x08, (byte) 0xc0, '1',
			(byte) 0xf9, 0x00, ((byte) 0xb2), 0x07, 0x00, 0x00, (byte) 0xbd, 0x03 };
	public static final byte[] COMMAND_4 = { 0x02, 0x00, 0x0b, (byte) 0xc0, '1',
			(byte) 0xf9, 0x00, ((byte) 0xa4), 0x02, 0x00, 0x02, (byte) 0xef, 0x06,
			0x00, 0x45, 0x03 };
	public static final byte[] COMMAND_3 = { 0x02, 0x00, 0x17, (byte) 0xc0, '1',
			(byte) 0xf9, 0x00, ((byte) 0xa4), 0x04, 0x00, 0x0f, 's', 'x', '1', '.',
			's', 'h', '.', (byte) 0xc9, (byte) 0xe7, (byte) 0xbb, (byte) 0xe1,
			(byte) 0xb1, (byte) 0xa3, (byte) 0xd5, (byte) 0xcf, (byte) 0xfa,
			0x03 };
	public static final byte[] COMMAND_2 = { 0x02, 0x00, 0x06, 0x00, 0x02,
			(byte) 0xc1, 0x03, 0x02, 0x02, (byte) 0xc0, 0x03 };

	/**
	 * An id equal to the hash code of the WelfareCommands class object gets 8000 ms; ids 1 to 5
	 * get 3000 ms, and every other id, including 101 to 107, gets 1000 ms.
	 */
	public int queryState(int commandId) {

		if (commandId == WelfareCommands.class.hashCode()) {
			return 8000;
		}

		int timeout = 1000;
		switch (commandId) {
		case 1:
			timeout = 3000;
			break;
		case 2:
			timeout = 3000;
			break;
		case 3:
			timeout = 3000;
			break;
		case 4:
			timeout = 3000;
			break;
		case 5:
			timeout = 3000;
			break;

		}
		return timeout;
	}

	/**
	 * Returns false for every code and status, so the worker's isResponseValid always returns
	 * false.
	 */
	public boolean handleStatus(int code, int status) {
		return false;
	}

	public byte[] encodeRequest(Command cmd) {
		// A null command or an unknown type yields null rather than a frame.
		if (cmd == null) {
			return null;
		}
		byte[] data = null;
		switch (cmd.type) {
		case 1:
			data = COMMAND_1;
			break;
		case 2:
			data = COMMAND_2;
			break;
		case 3:
			data = COMMAND_3;
			break;
		case 4:
			data = COMMAND_4;
			break;
		case 5:
			data = COMMAND_5;
			break;
		case 6:
			data = COMMAND_6;
			break;
		case 7:
			data = COMMAND_7;
			break;
		case 8:
			data = COMMAND_8;
			break;
		case 9:
			data = COMMAND_9;
			break;
		case 101:
			data = COMMAND_1;
			break;
		case 102:
			data = COMMAND_5;
			break;
		case 103:
			data = COMMAND_6;
			break;
		case 104:
			data = COMMAND_7;
			break;
		case 105:
			data = COMMAND_8;
			break;
		case 106:
			data = COMMAND_9;
			break;
		case 107:
			data = COMMAND_4;
			break;
		default:
			break;
		}
		return data;
	}

	public DataPacket[] parseResponses(int code, byte[] buffer) {
		// Always returns exactly one packet whose channelIndex is the code; status is not set
		// here.
		DataPacket packet = new DataPacket();
		packet.channelIndex = code;
		switch (code) {
		// Codes 1, 3, 5 and 6 keep the whole reply as payload and store the code itself in length.
		case 1:
			packet.length = code;
			packet.payload = buffer;
			break;
		case 3:
			packet.length = code;
			packet.payload = buffer;
			break;
		case 4:
		case 107:
			// Codes 4, 7 and 8 (and polling ids 107, 104 and 105) drop a fixed header of 24, 10
			// and 11 bytes and need at least 2, 2 and 4 bytes after it. For example, a 30-byte
			// reply to 4 yields 6 bytes. Shorter replies, and codes other than 1, 3, 5, 6, 4, 7,
			// 8, 104, 105 and 107, leave payload unset.
			if (buffer.length >= 26) {
				packet.payload = Arrays.copyOfRange(buffer, 24, buffer.length);
			}
			break;
		case 5:
			packet.length = code;
			packet.payload = buffer;
			break;
		case 6:
			packet.length = code;
			packet.payload = buffer;
			break;
		case 7:
		case 104:
			if (buffer.length >= 12) {
				packet.payload = Arrays.copyOfRange(buffer, 10, buffer.length);
			}
			break;
		case 8:
		case 105:
			if (buffer.length >= 15) {
				packet.payload = Arrays.copyOfRange(buffer, 11, buffer.length);
			}
			break;

		default:
			break;

		}

		return new DataPacket[] { packet };
	}
}
