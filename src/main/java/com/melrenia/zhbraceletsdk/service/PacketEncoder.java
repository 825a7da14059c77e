/*
 * Frames a text message as an outgoing bracelet packet, after encoding it with one of two BitCodec
 * methods chosen by the saved encoding mode.
 */
package com.melrenia.zhbraceletsdk.service;

import android.content.Context;

class PacketEncoder {

	static byte[] encode(String message, Context context, int pktType) {

		SettingsStore settings = new SettingsStore(context);
		if (settings.getEncodingMode() == 1)
			message = BitCodec.encodeExtended(message);
		else
			message = BitCodec.encodeStandard(message);

		byte[] messageBytes = message.getBytes();
		byte[] packet = new byte[14 + messageBytes.length];
		packet[0] = (byte) 0xAB;

		// For a 5-byte message the packet is 19 bytes, byte 3 is 11, byte 12 is 6 and byte 13 is
		// 5; these one-byte fields wrap above 255.
		packet[3] = (byte) (5 + messageBytes.length + 1);
		packet[8] = (byte) 0x02;
		packet[10] = (byte) pktType;
		packet[12] = (byte) (1 + messageBytes.length);
		packet[13] = (byte) messageBytes.length;
		for (int i = 0; i < messageBytes.length; i++) {
			packet[14 + i] = messageBytes[i];
		}
		String packetHex = "";
		for (int i = 0; i < packet.length; i++) {
			String hex = Integer.toHexString(packet[i]);

			if (hex.length() > 2) {
				hex = hex.substring(hex.length() - 2);
			} else if (hex.length() < 2) {
				hex = "0" + hex;
			}
			packetHex = packetHex + hex;
		}
		return packet;
	}

}
