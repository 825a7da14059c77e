package com.melrenia.zhbraceletsdk.model;

import java.util.List;

/** The records that the bracelet sends in one batch. */
public class SampleBatch {
	private final List<BrainRecord> records;

	public SampleBatch(List<BrainRecord> records) {
		this.records = records;
	}

	public List<BrainRecord> getRecords() {
		return records;
	}
}
