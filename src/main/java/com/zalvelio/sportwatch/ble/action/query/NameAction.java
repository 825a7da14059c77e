/*
 * Asks the watch for its name with a request that starts with the ASCII bytes R and N, and keeps
 * the name from a reply frame carrying the same prefix.
 */
package com.zalvelio.sportwatch.ble.action.query;

import com.zalvelio.sportwatch.ble.action.SyncTask;
import com.zalvelio.sportwatch.ble.util.ByteParser;
import com.zalvelio.sportwatch.ble.util.Logger;

public final class NameAction extends SyncTask<String> {
	private String name;

	@Override
	public final void fillRequest(byte[] request) {
		request[0] = 82;
		request[1] = 78;
	}

	@Override
	public final boolean checkHeader(byte[] data) {
		String prefix = ByteParser.readString(data, 2);
		boolean isName = "RN".equals(prefix);
		return isName;
	}

	@Override
	protected final void deliverResult() {
		notifySuccess(name);
	}

	@Override
	public final void parseData(byte[] data) {
		String prefix = ByteParser.readString(data, 2);
		Logger.debug("prefix :" + prefix);
		if ("RN".equals(prefix)) {
			// The name is the 16 bytes after the two-byte prefix, so the frame must hold at least
			// 18 bytes; a shorter frame makes arraycopy throw, which run logs. If no such frame
			// arrives, null is delivered.
			byte[] text = new byte[16];
			System.arraycopy(data, 2, text, 0, 16);
			name = ByteParser.readString(text, 16);
		}
	}
}
