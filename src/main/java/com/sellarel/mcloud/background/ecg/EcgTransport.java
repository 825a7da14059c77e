/*
 * Holds the framing, parsing, pending-count and pair-check calls that EcgWorker passes its encode,
 * decode, timeout, response-check and retry arguments to unchanged.
 */
package com.sellarel.mcloud.background.ecg;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;

public class EcgTransport {

	public int getPendingCount(int count) {
		throw null;
	}

	public boolean checkPair(int count, int index) {
		throw null;
	}

	public byte[] serializeFrame(Command cmd) {
		throw null;
	}

	public DataPacket[] parseResponses(int count, byte[] rawData) {
		throw null;
	}

	public boolean sendPair(int count, int index) {
		throw null;
	}
}
