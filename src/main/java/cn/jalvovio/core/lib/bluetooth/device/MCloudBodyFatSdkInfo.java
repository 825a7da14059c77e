/*
 * Connects to a body-fat scale through the MeasureHelper singleton instead of making GATT calls.
 * connectDevice stores the MMBleGattCallback and opens the helper. Status messages in
 * handleMessage then drive that callback, and a successful open resets CommunicationSettings and
 * sends a data query. Result strings are parsed in showData into a JSON report for the
 * IDeviceCallback. The GATT-style overrides only record that callback.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Message;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.device.xinyun.MeasureHelper;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.sellarel.mcloud.background.k.CommunicationSettings;

import org.json.JSONObject;

public class MCloudBodyFatSdkInfo extends DeviceInfo implements
		MeasureHelper.ICommandCallback {
	private String deviceName = "mCloud";
	/**
	 * It has no initializer, so the constructor passes null to setDeviceMac.
	 */
	private String deviceMac;
	protected IDeviceCallback mIDeviceCallback;

	// 连接远程设备的心云客户端
	private MeasureHelper mMeasureHelper = null;

	private Context mContext;

	public MCloudBodyFatSdkInfo(Context context) {
		this(context, null);
	}

	public MCloudBodyFatSdkInfo(Context context, MMBluetooth mmBluetooth) {
		super(context, mmBluetooth);
		mContext = context;
		// deviceName already holds "mCloud" here, because field initializers run as soon as super
		// returns.
		setDeviceName(deviceName);
		setDeviceMac(deviceMac);
	}

	@Override
	public String parse(int type, String data) {
		// Always null, because scale results arrive through handleMessage and showData rather than
		// through this method.
		return null;
	}

	/**
	 * 连接设备
	 */
	@Override
	public void connectDevice(MMBleGattCallback bleGattCallback,
			IScanCallback scanCallback, Activity context,
			final View parentViewGroup) {
		// Must be set before any status message arrives, because handleMessage calls it without a
		// null check.
		callback = bleGattCallback;
		connect();
	}

	// 链接尝试
	private void connect() {
		// Fetched again on every connect. closeBluetoothGatt only closes it if connect has run.
		mMeasureHelper = MeasureHelper.getInstance();
		mMeasureHelper.addListener(this);
		// 9: 体脂秤
		mMeasureHelper.open(9);
	}

	/**
	 * 断开连接
	 */
	@Override
	public void closeBluetoothGatt() {
		// Null when connectDevice was never called. In that case only the superclass close runs.
		if (mMeasureHelper != null) {
			mMeasureHelper.close();
		}
		super.closeBluetoothGatt();
	}

	// Callback
	private MMBleGattCallback callback;

	/**
	 * msg.what 512 carries a device status in arg1, and 514 carries a result string in obj. Other
	 * values are ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 设备状态
		case 512:
			switch (msg.arg1) {
			// 尝试打开设备
			case 1002:
				BleLog.i(TAG, "searching");
				break;
			// 设备未找到
			case 1006:
				BleLog.i(TAG, "not found");
				callback.onConnectFailure(null);
				break;
			// 设备连接断开
			case 1007:
			case 1014:
				BleLog.i(TAG, "device disconnected");
				callback.onConnectFailure(null);
				break;
			// 正在开启设备
			case 1011:
				BleLog.i(TAG, "connecting");
				break;
			// 设备打开成功
			case 1012:
				// Success and service discovery are both reported before the query, so the caller
				// learns of the connection even if no result ever arrives.
				callback.onConnectSuccess(null, BluetoothProfile.STATE_CONNECTED);
				callback.onServicesDiscovered(null, 3);
				
				//重置数据
				CommunicationSettings.getInstance().setOffset(0);
				CommunicationSettings.getInstance().setIndex(0);
				CommunicationSettings.getInstance().setPacketCount(2);
				CommunicationSettings.getInstance().setTimeout(25);
				CommunicationSettings.getInstance().setMaxLength(170);
				
				mMeasureHelper.queryData();
				break;
			// 设备连接失败
			case 1013:
				BleLog.i(TAG, "connect failed");
				callback.onConnectFailure(null);
				break;
			default:
				break;
			}
			break;
		// 测量得到结果
		case 514:
			// arg1 2 selects the full body-composition format (humanCount 0) and 3 the weight-only
			// format (humanCount 1). Any other arg1 is dropped without a report.
			if (msg.arg1 == 2) {
				showData((String) msg.obj, 0);
			} else if (msg.arg1 == 3) {
				showData((String) msg.obj, 1);
			}
			break;

		default:
			break;
		}
	}
	
	private void showData(String result, int humanCount) {
		// Empty text and the "err time out" marker both end here, and nothing is reported to
		// mIDeviceCallback.
		if (result.length() == 0) {
			return;
		}
		if (result.equals("err time out")) {
			BleLog.i(TAG, "err time out");
			return;
		}
		StringBuilder sb = new StringBuilder();
		String[] rss = result.split(":");
		// These defaults of 0 are what the weight-only format reports for every field except
		// weight.
		double bodyFatRatio=0;
		double water=0;
		int bmr=0;
		float bodymuscle=0;
		double bmi=0;
		float bone=0;
		double weight=0;
		String sweight = "";
		if (humanCount == 0) {
			//体重(kg):体脂(%):肌肉率(%):水分(%):BMI:BMR:骨量(%):内脏脂肪
			sweight = rss[0];
			// Needs at least eight colon-separated fields. Fewer make the array lookups throw, and
			// a non-numeric field makes parsing throw, in both cases before any report.
			weight = Double.parseDouble(sweight);
			bmr = Integer.parseInt(rss[5]);
			bodyFatRatio = Double.parseDouble(rss[1]);
			water = Double.parseDouble(rss[3]);
			bmi = Double.parseDouble(rss[4]);
			// Muscle and bone arrive as percentages and are converted to kilograms of body weight.
			// For example, weight 60 and muscle 40 give 60 × 40 / 100 = 24.0.
			bodymuscle = (float) (weight * Float.parseFloat(rss[2]) / 100);
			bone = (float) (weight * Float.parseFloat(rss[6]) / 100);
			
			sb.append("weight:");
			sb.append(rss[0]);
			sb.append("kg\r\n");
			sb.append("Body fat ratio:");
			sb.append(rss[1]);
			sb.append("%\r\n");
			sb.append("Muscle mass:");
			sb.append(rss[2]);
			sb.append("%\r\n");
			sb.append("Body moisture:");
			sb.append(rss[3]);
			sb.append("%\r\n");
			sb.append("BMI:");
			sb.append(rss[4]);
			sb.append("\r\n");
			sb.append("BMR:");
			sb.append(rss[5]);
			sb.append("\r\n");
			sb.append("Bone mass:");
			sb.append(rss[6]);
			sb.append("\r\n");
			sb.append("Visceral fat:");
			sb.append(rss[7]);
			sb.append("\r\n");
			// The device is closed as soon as a full reading has been parsed.
			mMeasureHelper.closeDevice();
		} else {
			// In this mode the total weight (the first field) is sent and the other values stay 0.
			// The device is closed only when there is a second field.
			for (int i = 0; i < rss.length; i++) {
				if (i == 0) {
					sweight = rss[i];
					sb.append("total weight:");
					sb.append(rss[i]);
					sb.append("kg\r\n");
				} else {
					sb.append("baby weight:");
					sb.append(rss[i]);
					sb.append("kg\r\n");
					mMeasureHelper.closeDevice();
				}
			}
		}
		
		BleLog.i(TAG, sb.toString());
		
		// weight is sent as the raw text of the first field, and bodyFat is always 1. A failure on
		// any put is swallowed, so the keys added before it are still sent.
		JSONObject obj = new JSONObject();
		try {
			obj.put("deviceType", 7);
			obj.put("operationType", 1);
			obj.put("weight", sweight);
			obj.put("unit", "kg");
			obj.put("bodyFat", 1);
			obj.put("bone", bone);
			obj.put("inFat", bodyFatRatio);
			obj.put("water", water);
			obj.put("muscle", bodymuscle);
			obj.put("bmr", bmr);
			obj.put("bmi", bmi);
		} catch (Exception e) {
		}
		// Set only by the callback-taking overrides below. Until one of them runs, results are
		// logged but not reported.
		if (mIDeviceCallback != null)
			mIDeviceCallback.onParseCallback(0, obj.toString(), true);
	}

	@Override
	public void onServicesDiscovered(IDeviceCallback callback) {
		// None of these overrides touches GATT. Each only records the callback that showData
		// reports to.
		mIDeviceCallback = callback;
	}
	@Override
	public void enableNotificationOfCharacteristic(IDeviceCallback callback) {
		mIDeviceCallback = callback;
	}

	@Override
	public void enableNotificationOfDescriptor(IDeviceCallback callback) {
		mIDeviceCallback = callback;
	}

	@Override
	public void readDataFromCharacteristic(IDeviceCallback callback) {
		mIDeviceCallback = callback;
	}

	@Override
	public void readDataFromDescriptor(IDeviceCallback callback) {
		mIDeviceCallback = callback;
	}

	@Override
	public void writeDataToCharacteristic(IDeviceCallback callback, byte[] data) {
		mIDeviceCallback = callback;
	}

	@Override
	public void writeDataToDescriptor(IDeviceCallback callback, byte[] data) {
		mIDeviceCallback = callback;
	}

	@Override
	public void setDeviceMac(String mac) {
		// Keeps the local field in step with the value held by the superclass.
		super.setDeviceMac(mac);
		deviceMac = mac;
	}

	@Override
	public void setDeviceName(String name) {
		super.setDeviceName(name);
		deviceName = name;
	}
}
