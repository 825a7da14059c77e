package com.melrenia.zhbraceletsdk.service;

/** Bits of a byte, and the text of a notification in the bracelet's character sets. */
class BitCodec {

	/** bits[i] is bit i of the byte (bit 0 the lowest). */
	static int[] toBits(byte b) {
		int[] bits = new int[8];
		for (int i = 0; i < 8; i++) {
			bits[i] = (b >> i) & 1;
		}
		return bits;
	}

	/** The standard set shows ASCII only: every other character becomes '?'. */
	static String encodeStandard(String message) {
		return message.replaceAll("[^\\x00-\\x7F]", "?");
	}

	/** The extended set shows every character. */
	static String encodeExtended(String message) {
		return message;
	}
}
