/*
 * Requests the watch's file list and collects one FileInfo per non-empty 5-byte record found in
 * responses that start with "FILE". Each accepted response carries a file count in byte 4 and
 * three records at offsets 5, 10 and 15. After four accepted responses, parseData calls
 * complete(), and deliverResult sorts the collected list by date before reporting it. reset
 * empties the list and the response counter so that a repeated request starts from nothing.
 */
package com.zalvelio.sportwatch.ble.sync;

import com.zalvelio.sportwatch.ble.action.SyncTask;
import com.zalvelio.sportwatch.ble.util.ByteParser;
import com.zalvelio.sportwatch.ble.util.Logger;
import com.zalvelio.sportwatch.ble.util.ShortCodec;
import com.zalvelio.sportwatch.ble.task.sync.entity.FileInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileListSyncTask extends SyncTask<List<FileInfo>> {
	private List<FileInfo> fileInfos = new ArrayList<FileInfo>();
	private int validFileCount = 0;
	private int receivedBlocks = 0;
	private final int expectedBlocks = 4;

	private FileListSyncTask() {
		setType(5);
	}

	@Override
	public final void fillRequest(byte[] sendData) {

		sendData[0] = 67;
		sendData[1] = 33;
	}

	public static FileListSyncTask create() {

		return new FileListSyncTask();
	}

	@Override
	public final boolean checkHeader(byte[] receiveData) {

		byte[] buf = new byte[4];

		System.arraycopy(receiveData, 0, buf, 0, 4);
	
		// The four header bytes are decoded with the platform default charset and compared as
		// text.
		if ("FILE".equals(new String(buf)))
			return true;
		return false;
	}

	@Override
	protected final void deliverResult() {
		
		Collections.sort(fileInfos, new FileDateComparator(this));
		notifySuccess(fileInfos);
	}

	@Override
	public final void parseData(byte[] receiveData) {

		byte[] buf = new byte[4];

		System.arraycopy(receiveData, 0, buf, 0, 4);
		if (!"FILE".equals(new String(buf)))
			return;

		int fileCount;

		fileCount = ByteParser.toUnsigned(receiveData[4]);
		

		// Records start at index 1 because offsets 0 to 4 hold the header and the count, so each
		// response must be at least 20 bytes long.
		for (int index = 1; index < expectedBlocks; index++) {
			FileInfo fileInfo = new FileInfo();
			byte[] date = new byte[5];
			System.arraycopy(receiveData, index * 5, date, 0, 5);
			StringBuffer sb = new StringBuffer();
			int year = ByteParser.toUnsigned(date[0]);
			int month = ByteParser.toUnsigned(date[1]);
			int day = ByteParser.toUnsigned(date[2]);
			// Each byte is written as at least two digits, so bytes 24, 3 and 7 become "240307"
			// before the shared date format parses them.
			if (year < 10)
				sb.append("0");
			sb.append(year);
			if (month < 10)
				sb.append("0");
			sb.append(month);
			if (day < 10)
				sb.append("0");
			sb.append(day);
			SimpleDateFormat simpleDateFormat = ByteParser.getDateFormat();
			try {
				fileInfo.setDate(simpleDateFormat, simpleDateFormat.parse(sb.toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			fileInfo.setFileCount(fileCount);
			fileInfo.setFileName(date);
			// The serial number is read from record bytes 3 and 4, which are also part of the file
			// name that was just set.
			int val = ShortCodec.readShort(date, 3);
			fileInfo.setSerialNumber(val);
			Logger.debug("fileName :" + new String(date));

			// A record whose five bytes are all zero is skipped as an empty slot.
			if (!"0000000000".equals(ByteParser.toHexString(date))) {
				validFileCount++;
				
				boolean isFileExisted = false;
				// Duplicates are judged by FileInfo.equals. A repeated entry is not added again,
				// although prepare() still runs on the new object.
				for (int j = 0; j < fileInfos.size(); j++) {
					if (fileInfos.get(j).equals(fileInfo)) {
						isFileExisted = true;
						break;
					}
				}
				if (!isFileExisted)
					this.fileInfos.add(fileInfo);
				fileInfo.prepare();
			}

		}

		// This counts accepted responses, not records, so a response with a wrong header never
		// advances it.
		receivedBlocks++;
		
		if (receivedBlocks >= 4) {
			complete();
		}
	}

	@Override
	public final boolean keepLooping() {
		return true;
	}

	@Override
	public final void reset() {
		receivedBlocks = 0;
		fileInfos.clear();
	}

}
