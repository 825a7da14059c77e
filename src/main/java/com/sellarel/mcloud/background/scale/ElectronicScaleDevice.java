package com.sellarel.mcloud.background.scale;

import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.background.DeviceConnectInfo;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.AbstractClientWorker;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;
import com.sellarel.mcloud.background.abHelper.StreamConnection;

import java.util.HashMap;

/**
 * Device: Electronic Scale
 * Transport: BLE (Bluetooth Low Energy)
 * Command encoding and response parsing are delegated to ScaleDelegate.
 */
public class ElectronicScaleDevice extends AbstractClientWorker {

	/**
	 * Assigned by the constructor; encodeCommand, decodePackets, getResponseTimeout and
	 * isResponseValid all dereference it.
	 */
	private ScaleDelegate mDelegate;
	private Handler mHandler;

	/**
	 * Built by BFactory for a device found over its link; the link is the worker's connection.
	 */
	public ElectronicScaleDevice(Handler handler, StreamConnection connection) {
		super(connection);
		this.mHandler = handler;
		this.mDelegate = new ScaleDelegate();
	}

	/**
	 * Registers the scale with BFactory as a BLE device that opens automatically. BFactory creates
	 * ElectronicScaleDevice through handlerClass.
	 */
	public static void startThreads() {

		DeviceConnectInfo info = new DeviceConnectInfo();
		info.deviceType = DeviceType.ELECTRONIC_SCALE;
		info.typeCode = 14;
		info.extraCodes = new int[]{14};
		info.linkType = BFactory.ProtocolType.BLE;
		info.autoOpen = true;
		info.handlerClass = ElectronicScaleDevice.class;

		BFactory.registerDevice(info);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.ELECTRONIC_SCALE;
	}

	@Override
	public void onCommandQueued(HashMap command) {
	}

	@Override
	public byte[] encodeCommand(Command command) {
		// Delegate to ScaleDelegate for encoding
		return mDelegate.sendCommand(command);
	}

	@Override
	public DataPacket[] decodePackets(int type, byte[] data) {
		// Delegate to ScaleDelegate for parsing
		return mDelegate.parseResponse(type, data);
	}

	/**
	 * readStatus returns its argument unchanged, so the timeout here equals the command value.
	 */
	@Override
	public int getResponseTimeout(int command) {
		return mDelegate.readStatus(command);
	}

	/**
	 * Check if the response is valid.
	 *
	 * @param sequence the relay sequence number
	 * @param parsed   the parsed command result
	 * @return true if the response is valid
	 */
	@Override
	public boolean isResponseValid(int sequence, int parsed) {
		mDelegate.applyConfig(sequence, parsed);
		return true;
	}

	@Override
	public Command parseResponse(DataPacket packet) {
		// Posts a what=200 status message 100 ms later. arg1 holds the device id shifted into the
		// upper 16 bits, ORed with the resolved id.
		Message msg = mHandler.obtainMessage();
		msg.what = 200;
		msg.arg1 = BFactory.resolveId(BFactory.getId(getDeviceType()))
				| (BFactory.getId(getDeviceType()) << 16);
		msg.arg2 = packet.channelIndex;
		HashMap map = new HashMap();
		map.put("status", packet.status);
		// The payload is turned into a String with the platform default charset; a null payload
		// gives a null detail.
		map.put("detail", packet.payload == null ? null : new String(packet.payload));
		msg.obj = map;
		mHandler.sendMessageDelayed(msg, 100);
		// The result goes out only through the handler, so no Command is ever returned.
		return null;
	}
}
