/*
 * Reads the watch's time. The request starts with ASCII R and T, every reply frame is accepted,
 * and each frame is parsed into the same TimeInfo, which is delivered when the action finishes.
 */
package com.zalvelio.sportwatch.ble.action.query;

import com.zalvelio.sportwatch.ble.action.SyncTask;
import com.zalvelio.sportwatch.ble.action.model.TimeInfo;
import com.zalvelio.sportwatch.ble.util.Logger;
import com.zalvelio.sportwatch.ble.util.ShortCodec;

public final class TimeAction extends SyncTask<TimeInfo> {
	private TimeInfo info = new TimeInfo();

	@Override
	public final void fillRequest(byte[] request) {
		request[0] = 82;
		request[1] = 84;
	}

	@Override
	public final boolean checkHeader(byte[] data) {
		return true;
	}

	@Override
	protected final void deliverResult() {
		notifySuccess(info);
	}

	@Override
	public final void parseData(byte[] data) {
		try {
			StringBuffer sb = new StringBuffer();
			// Bytes 3 to 8 become zero-padded decimal groups, so 24,1,5,9,30,0 gives 240105093000.
			// Any byte of 170 or more marks the info invalid and leaves the time and timezone as
			// they were.
			int i = 3;
			while (i < 9) {
				int _data = data[i] & 0xFF;
				if (_data < 10) {
					sb.append("0");
				}
				if (_data >= 170) {
					info.setValid(false);
					return;
				}
				sb.append(_data);
				++i;
			}
			short timezone = ShortCodec.readShort(data, 9);
			Logger.debug("sb :" + sb.toString() + ", timezone :" + timezone);
			info.setValid(true);
			info.setTimezone(timezone);
			info.setTime(sb.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			info.setValid(false);
		}
	}
}
