package com.melrenia.zhbraceletsdk.model;

/** The bracelet's data announcement: how many records it holds for the phone. */
public class DataPacket {
	private final int count;

	public DataPacket(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
