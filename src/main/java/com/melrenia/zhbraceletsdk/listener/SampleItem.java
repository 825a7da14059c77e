package com.melrenia.zhbraceletsdk.listener;

import com.melrenia.zhbraceletsdk.model.DataPacket;
import com.melrenia.zhbraceletsdk.model.DeviceInfo;
import com.melrenia.zhbraceletsdk.model.FirmwareInfo;
import com.melrenia.zhbraceletsdk.model.HeartRateRecord;
import com.melrenia.zhbraceletsdk.model.SampleBatch;
import com.melrenia.zhbraceletsdk.model.SleepRecord;

/** Hears what the bracelet sends: its status, firmware and records, and the steps of a data sync. */
public interface SampleItem {
	void onDeviceInfo(DeviceInfo info);

	void onFirmwareInfo(FirmwareInfo info);

	void onDataPacket(DataPacket packet);

	void onSleepRecord(SleepRecord record);

	void onHeartRateRecord(HeartRateRecord record);

	void onSampleBatch(SampleBatch batch);

	void onTransferDone();

	void onBusy();

	void onSyncDone();
}
