/*
 * Links a Bluetooth LE thermometer to the IDeviceCallback flow through one fixed service and
 * characteristic UUID pair handled by DeviceInfo. Text given to parse with type 4 becomes bytes
 * for a LeYuClass decoder. The decoder's callback reports each decoded temperature as JSON to the
 * most recently stored IDeviceCallback. closeBluetoothGatt closes the GATT link and drops the
 * decoder.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.cem.leyulib.LeYuClass;
import com.cem.leyulib.LeYuDataCallback;
import com.cem.leyulib.LeYuDataLog;
import com.cem.leyulib.LeYuRealData;

import org.json.JSONException;
import org.json.JSONObject;

public class LeYuThermometerInfo2 extends DeviceInfo {
	private static final String MI_SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb";
	private static final String MI_SERVICE_CHAR_ID = "0000fff1-0000-1000-8000-00805f9b34fb";
	
	private String deviceName = "LEYU";
	private String deviceMac = "";
	/**
	 * Built once in the constructor and cleared by closeBluetoothGatt. Because parse checks for
	 * null, bytes arriving after closing are parsed but never decoded.
	 */
	private LeYuClass leyuclass;
	/**
	 * Replaced by each GATT method that receives a callback. A reading decoded while it is still
	 * null is logged but goes nowhere.
	 */
	private IDeviceCallback mIDeviceCallback;
	public LeYuThermometerInfo2(Context context) {
		this(context, null);
	}

	public LeYuThermometerInfo2(Context context, MMBluetooth mmBluetooth) {
		super(context, mmBluetooth);
		initLeyu();
		
		setDeviceName(deviceName);
		setDeviceMac(deviceMac);
	}
	
	private void initLeyu()
	{
		// Field initializers run before the constructor body, so this is null the first time it is
		// checked.
		if(leyuclass == null)
		{
			leyuclass = new LeYuClass();
			leyuclass.setMultimeterDataCallback(new LeYuDataCallback() {
				
				@Override
				public void onData(Object obj) {					
					if(obj != null)
					{
						JSONObject json = new JSONObject();
						// Uses an exact class comparison, so subclasses of the two reading types
						// match neither branch.
						if(obj.getClass().equals(LeYuRealData.class))
						{
							LeYuRealData realdata = (LeYuRealData)obj;
							BleLog.e(TAG, "test====== 实时温度:"+realdata.Temp+"°C");
							try {
								json.put("deviceType", 5);
								// Appending an empty string stores the temperature as text.
								// Real-time and logged readings yield identical JSON with
								// deviceType 5.
								json.put("temperature", realdata.Temp + "");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (mIDeviceCallback != null) {
								mIDeviceCallback.onParseCallback(0,json.toString(), true);
							}
						}else if(obj.getClass().equals(LeYuDataLog.class))
						{
							LeYuDataLog datalog = (LeYuDataLog)obj;
							BleLog.e(TAG, "DataLog温度:"+datalog.Temp+"°C");
							try {
								json.put("deviceType", 5);
								json.put("temperature", datalog.Temp + "");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (mIDeviceCallback != null) {
								mIDeviceCallback.onParseCallback(0,json.toString(), true);
							}
						}
					}
					
				}
			});
		}
	}
	
	@Override
	public void onServicesDiscovered(IDeviceCallback callback) {
		this.mIDeviceCallback = callback;
		// Subscribing right after discovery means no separate call is needed before readings
		// arrive.
		enableNotificationOfCharacteristic(callback);
	}

	@Override
	public void enableNotificationOfCharacteristic(IDeviceCallback callback) {
		this.mIDeviceCallback = callback;
		super.enableNotificationOfCharacteristic(callback, MI_SERVICE_ID,
				 MI_SERVICE_CHAR_ID);
	}

	@Override
	public void enableNotificationOfDescriptor(IDeviceCallback callback) {

	}

	@Override
	public void readDataFromCharacteristic(IDeviceCallback callback) {
		this.mIDeviceCallback = callback;
		super.readDataFromCharacteristic(callback, MI_SERVICE_ID,MI_SERVICE_CHAR_ID);
	}

	@Override
	public void readDataFromDescriptor(IDeviceCallback callback) {

	}

	@Override
	public void writeDataToCharacteristic(IDeviceCallback callback, byte[] data) {
		this.mIDeviceCallback = callback;
		super.writeDataToCharacteristic(callback, MI_SERVICE_ID,
				 MI_SERVICE_CHAR_ID, data);
		
	}
	
	@Override
	public void writeDataToDescriptor(IDeviceCallback callback, byte[] data) {

	}

	@Override
	public String parse(int type, String data) {
		JSONObject json = new JSONObject();
		// Any type other than 4 is ignored. The method always returns "{}", because decoded
		// results are delivered by the decoder callback, not by this return value.
		if (type == 4) {
			byte []buff;
			buff = StringToByteArray(data);
			if (leyuclass != null) {
				leyuclass.AddMeterBuffer(buff);
    		}
		}
		return json.toString();
	}

	/**
	 * Each space-separated token is read as base 16. For example, "1F 80" gives {31, -128}, since
	 * 128 cast to byte wraps to -128. An empty input, a double space or a non-hex token makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public  byte[] StringToByteArray(String s) {  
	    String[] ss_t = s.split(" ");  
	    byte[] b = new byte[ss_t.length];  
	    for (int i = 0; i < ss_t.length; i++) {  
	        b[i] = (byte) Integer.parseInt(ss_t[i],16);  
	        
	    }
	    return b;  
	}
	
	@Override
	public void closeBluetoothGatt() {
		super.closeBluetoothGatt();
		leyuclass = null;
	}
}
