/*
 * Orders FileInfo entries by ascending date for FileListSyncTask.deliverResult. Equal dates
 * compare as 0, and Collections.sort is stable, so such entries keep the order in which they
 * arrived.
 */
package com.zalvelio.sportwatch.ble.sync;

import com.zalvelio.sportwatch.ble.task.sync.entity.FileInfo;

import java.util.Comparator;

final class FileDateComparator implements Comparator {
	final FileListSyncTask owner;

	FileDateComparator(FileListSyncTask owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(Object first, Object second) {
		FileInfo firstInfo = (FileInfo) first;
		FileInfo secondInfo = (FileInfo) second;
		if (firstInfo.getDate().before(secondInfo.getDate()))
			return -1;
		if (firstInfo.getDate().after(secondInfo.getDate()))
			return 1;
		return 0;
	}
}
