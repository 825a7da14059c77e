/*
 * Sends the current local date and time to the watch and reports whether any reply arrived.
 * checkHeader accepts every reply and parseData only sets acknowledged, so deliverResult reports
 * true once a reply has been parsed and false otherwise. The request is 19 bytes long: "TIME", the
 * year as a short, five single bytes for month to second, a flag byte, a 2-byte time-zone value, a
 * constant, the hour, minute and second again, and a final byte chosen by compactMode.
 */
package com.zalvelio.sportwatch.ble.time;

import com.zalvelio.sportwatch.ble.action.SyncTask;
import com.zalvelio.sportwatch.ble.util.ByteParser;
import com.zalvelio.sportwatch.ble.util.Logger;
import com.zalvelio.sportwatch.ble.util.ShortCodec;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeSyncTask extends SyncTask<Boolean> {
	/**
	 * Set only by parseData and never cleared, so it stays true for the life of this instance.
	 */
	private boolean acknowledged = false;
	private int writeOffset = 0;
	private boolean withFlag = false;
	private boolean compactMode = false;

	private TimeSyncTask() {
	}

	@Override
	public final void fillRequest(byte[] sendData) {
		for (int k = 0; k < 4; k++) {
			sendData[k] = (byte) "TIME".charAt(k);
		}
		writeOffset = 4;

		String dateText = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
		Logger.debug("date :" + dateText);

		ByteParser.writeShort(sendData, Short.parseShort(dateText.substring(0, 4)), writeOffset);
		writeOffset += 2;

		// Takes two digits at a time from index 4. "20240307153045" yields the bytes 3, 7, 15, 30
		// and 45 at offsets 6 to 10.
		for (int index = 4; index < dateText.length(); index += 2) {
			String part = dateText.substring(index, index + 2);
			sendData[writeOffset] = ((byte) (Integer.parseInt(part) & 0xFF));
			writeOffset += 1;
		}

		sendData[writeOffset] = ((byte) ((withFlag ? 1 : 0) & 0xFF));
		writeOffset += 1;
		ShortCodec.writeShort(sendData, (short) ByteParser.getTimeZoneValue(), writeOffset);
		writeOffset += 2;
		sendData[writeOffset] = 69;
		writeOffset += 1;

		// These second copies of the hour, minute and second come from a separate Calendar
		// reading, not from the formatted date.
		Calendar localCalendar = Calendar.getInstance();
		int hour = localCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = localCalendar.get(Calendar.MINUTE);
		int second = localCalendar.get(Calendar.SECOND);

		sendData[writeOffset] = ((byte) (hour & 0xFF));
		writeOffset += 1;
		sendData[writeOffset] = ((byte) (minute & 0xFF));
		writeOffset += 1;
		sendData[writeOffset] = ((byte) (second & 0xFF));
		writeOffset += 1;

		// The last byte at offset 18 is the only part of the request that compactMode changes.
		if (compactMode) {
			sendData[writeOffset] = 67;
			return;
		}
		sendData[writeOffset] = 69;
	}

	@Override
	public final boolean checkHeader(byte[] receiveData) {
		return true;
	}

	public static TimeSyncTask create(boolean withFlag, boolean compactMode) {

		TimeSyncTask timeSyncTask = new TimeSyncTask();

		timeSyncTask.withFlag = withFlag;
		timeSyncTask.compactMode = compactMode;

		return timeSyncTask;
	}

	@Override
	protected final void deliverResult() {

		notifySuccess(Boolean.valueOf(acknowledged));
	}

	@Override
	public final void parseData(byte[] receiveData) {
		acknowledged = true;
	}
}
