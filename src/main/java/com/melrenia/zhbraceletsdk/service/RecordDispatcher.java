/*
 * Passes each record the bracelet sends to every listener, with one static method per kind. Each
 * method walks the list in order on the caller's thread and hands the same object to every item,
 * so a listener that changes it changes what later listeners get, and one that throws stops
 * delivery to the rest. The three notify methods carry no data and only signal an event.
 */
package com.melrenia.zhbraceletsdk.service;

import com.melrenia.zhbraceletsdk.listener.SampleItem;
import com.melrenia.zhbraceletsdk.model.DataPacket;
import com.melrenia.zhbraceletsdk.model.DeviceInfo;
import com.melrenia.zhbraceletsdk.model.FirmwareInfo;
import com.melrenia.zhbraceletsdk.model.HeartRateRecord;
import com.melrenia.zhbraceletsdk.model.SampleBatch;
import com.melrenia.zhbraceletsdk.model.SleepRecord;

import java.util.List;

/** Hands what the bracelet sent to each listener. */
class RecordDispatcher {

	/**
	 * An empty list drops the record without error; a null list throws NullPointerException, as in
	 * every method here.
	 */
	static void dispatchDeviceInfo(List<SampleItem> items, DeviceInfo info) {
		for (SampleItem item : items) {
			item.onDeviceInfo(info);
		}
	}

	static void dispatchFirmwareInfo(List<SampleItem> items, FirmwareInfo info) {
		for (SampleItem item : items) {
			item.onFirmwareInfo(info);
		}
	}

	static void dispatchDataPacket(List<SampleItem> items, DataPacket packet) {
		for (SampleItem item : items) {
			item.onDataPacket(packet);
		}
	}

	static void dispatchSleepRecord(List<SampleItem> items, SleepRecord record) {
		for (SampleItem item : items) {
			item.onSleepRecord(record);
		}
	}

	static void dispatchHeartRateRecord(List<SampleItem> items, HeartRateRecord record) {
		for (SampleItem item : items) {
			item.onHeartRateRecord(record);
		}
	}

	static void dispatchSampleBatch(List<SampleItem> items, SampleBatch batch) {
		for (SampleItem item : items) {
			item.onSampleBatch(batch);
		}
	}

	static void notifyTransferDone(List<SampleItem> items) {
		for (SampleItem item : items) {
			item.onTransferDone();
		}
	}

	static void notifyBusy(List<SampleItem> items) {
		for (SampleItem item : items) {
			item.onBusy();
		}
	}

	static void notifySyncDone(List<SampleItem> items) {
		for (SampleItem item : items) {
			item.onSyncDone();
		}
	}
}
