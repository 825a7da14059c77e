/*
 * Downloads one file, named by the five bytes of its FileInfo, as packets numbered 0 to 239. Each
 * reply that starts with "P" carries its packet number in byte 1 and its payload from byte 2
 * onward. PackageStore keeps only the first copy of each number. Once 240 distinct packets are
 * stored, complete() runs. It asks again for up to 18 missing numbers and calls super.complete()
 * only when none are missing. deliverResult then attaches the FileInfo to the store and reports
 * it.
 */
package com.zalvelio.sportwatch.ble.sync;

import com.zalvelio.sportwatch.ble.action.SyncTask;
import com.zalvelio.sportwatch.ble.util.ByteParser;
import com.zalvelio.sportwatch.ble.util.Logger;
import com.zalvelio.sportwatch.ble.task.sync.entity.FileInfo;
import com.zalvelio.sportwatch.ble.task.sync.entity.PackageStore;

import java.util.ArrayList;
import java.util.List;

public final class PackageSyncTask extends SyncTask<PackageStore> {
	private FileInfo fileInfo;
	private int packageCount = 0;
	private final int maxPackages = 240;

	private int retryCount = 0;
	private byte[] lastPacket;
	private PackageStore packageStore;

	private PackageSyncTask() {
		setType(4);

		packageStore = new PackageStore();
	}

	@Override
	public final void fillRequest(byte[] sendData) {

		sendData[0] = 67;
		sendData[1] = 34;
		System.arraycopy(fileInfo.getFileNameBytes(), 0, sendData, 2, 5);
	}

	@Override
	public final boolean keepLooping() {
		return true;
	}

	@Override
	public final boolean checkHeader(byte[] receiveData) {
		// A 13-character "FILENAMEERROR" reply is rejected before the one-character "P" prefix is
		// checked.
		String str = ByteParser.readString(receiveData, 13);
		if ("FILENAMEERROR".equals(str))
			return false;
		str = ByteParser.readString(receiveData, 1);
		return "P".equals(str);
	}

	public static PackageSyncTask create(FileInfo fileInfo) {
		PackageSyncTask packageSyncTask = new PackageSyncTask();
		packageSyncTask.fileInfo = fileInfo;

		return packageSyncTask;
	}

	@Override
	protected final void deliverResult() {
		packageStore.setFileInfo(this.fileInfo);
		notifySuccess(packageStore);
	}

	@Override
	public final void parseData(byte[] receiveData) {
		String copyData = ByteParser.readString(receiveData, 1);
		Logger.debug("prefix :" + copyData);
		if ("P".equals(copyData)) {
			int packageNo = ByteParser.toUnsigned(receiveData[1]);

			if (!packageStore.hasPackage(String.valueOf(packageNo))) {
				List<Integer> list = new ArrayList<Integer>(18);
				for (int k = 2;; k++) {
					if (k >= receiveData.length) {
						packageStore.putPackage(String.valueOf(packageNo), list);
						packageCount = packageStore.getPackages().size();
						Logger.debug("packageSum :" + packageCount + ", packageNo:" + packageNo);
						// Progress is an integer percentage: 120 stored packets give 100 * 120 /
						// 240 = 50.
						notifyProgress(100 * packageCount / maxPackages);
						break;
					}
					int value = ByteParser.toUnsigned(receiveData[k]);

					list.add(Integer.valueOf(value));
				}
			}
		}
		// packageCount is the size of the store, so it reaches 240 only after every packet number
		// has been stored once.
		if (packageCount == 240) {
			complete();
		}
	}

	@Override
	public final void complete() {
		// Collect up to 18 package numbers that have not been received yet
		byte[] misPackage = new byte[18];
		int misCount = 0;

		for (int packageNo = 0; packageNo < maxPackages; packageNo++) {
			List<Integer> list = packageStore.getPackages().get(String.valueOf(packageNo));
			if (list == null) {
				Logger.warn("misBPMPkg :" + packageNo);
				// Packet numbers stay below 240, so each one fits in a single unsigned byte.
				misPackage[misCount] = ((byte) (packageNo & 0xFF));
				misCount++;
			}
			if (misCount >= 18)
				break;
		}

		if (misCount != 0) {
			
			byte[] sendData = new byte[20];
			sendData[0] = 67;
			sendData[1] = 35;

			System.arraycopy(misPackage, 0, sendData, 2, 18);
			// retryCount goes up with each resend request. The first four requests go out
			// unchecked. On the fifth, if the new request matches the previous one byte for byte,
			// the task fails. If it differs, the counter restarts at 0 and sending continues.
			if (lastPacket != null)
				if (retryCount > 3) {
					int flag = 0;
					for (int k = 0;; k++) {
						if (k >= lastPacket.length)
							break;
						// flag counts the positions where the new request differs from the
						// previous one.
						if (sendData[k] == lastPacket[k])
							continue;
						flag++;
					}

					// Give up when the same request would be sent again
					if (flag == 0) {
						Logger.warn("misBPMPkg retry :" + retryCount + ", fail");
						notifyFail();
						return;
					}
					retryCount = 0;
				}

			lastPacket = new byte[20];
			System.arraycopy(sendData, 0, lastPacket, 0, 20);
			retryCount++;
			sendData(sendData);
			return;
		}
		super.complete();
	}

	@Override
	public final void reset() {
		packageCount = 0;
		packageStore.clear();
		super.reset();
	}
}
