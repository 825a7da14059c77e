/*
 * Asks for the version with action type 2 and a request made of byte 67 followed by 0. Only reply
 * frames whose first four bytes read as EZON are accepted.
 */
package com.zalvelio.sportwatch.ble.action.query;

import com.zalvelio.sportwatch.ble.action.SyncTask;

public final class VersionAction extends SyncTask<String> {
	private String version;
	
	public VersionAction() {
		super.setType(2);
	}
	
	@Override
	public final void fillRequest(byte[] request) {
		request[0] = 67;
		request[1] = 0;
	}

	@Override
	public final boolean checkHeader(byte[] data) {
		byte[] text = new byte[4];
		System.arraycopy(data, 0, text, 0, text.length);
		String prefix = new String(text);
		return prefix.startsWith("EZON");
	}

	@Override
	protected final void deliverResult() {
		super.notifySuccess(version);
	}

	@Override
	public final void parseData(byte[] data) {
		byte[] text = new byte[4];
		System.arraycopy(data, 0, text, 0, text.length);
		String _version = new String(text);
		
		// The version is the four-byte prefix followed by bytes 4 to 7 in unpadded hex, so bytes
		// 01,02,10,0A give the prefix plus 1210a.
		StringBuffer sb = new StringBuffer();
		sb.append(_version);
		sb.append(Integer.toHexString(data[4]));
		sb.append(Integer.toHexString(data[5]));
		sb.append(Integer.toHexString(data[6]));
		sb.append(Integer.toHexString(data[7]));
		version = sb.toString();
	}
}
