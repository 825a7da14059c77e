/*
 * Connects a Bluetooth LE thermometer to the IDeviceCallback flow. GATT work goes through
 * DeviceInfo using one fixed pair of service and characteristic UUIDs. Text passed to parse with
 * type 4 is turned into bytes and fed to a LeYuClass decoder. The decoder's callback builds a JSON
 * temperature reading and reports it through the stored IDeviceCallback. The decoder is created in
 * the constructor and dropped in closeBluetoothGatt.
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

public class LeYuThermometerInfo extends DeviceInfo {
	private static final String MI_SERVICE_ID = "0000FFF0-0000-1000-8000-00805f9b34fb";
	private static final String MI_SERVICE_CHAR_ID = "0000FFF1-0000-1000-8000-00805f9b34fb";
	
	private String deviceName = "MN58";
	private String deviceMac = "";
	/**
	 * Created in the constructor and set to null by closeBluetoothGatt. Nothing creates it again,
	 * so after closing, parse feeds its bytes nowhere.
	 */
	private LeYuClass leyuclass;
	/**
	 * Every GATT method that takes a callback overwrites this, so decoded readings go to whichever
	 * callback was passed last. While it is null, readings are logged and dropped.
	 */
	private IDeviceCallback mIDeviceCallback;
	public LeYuThermometerInfo(Context context) {
		this(context, null);
	}

	public LeYuThermometerInfo(Context context, MMBluetooth mmBluetooth) {
		super(context, mmBluetooth);
		initLeyu();
		
		setDeviceName(deviceName);
		setDeviceMac(deviceMac);
	}
	
	private void initLeyu()
	{
		BleLog.e(TAG, "initLeyu=======");
		// Field initializers have already run when the constructor calls this, so leyuclass is
		// null on this first call.
		if(leyuclass == null)
		{
			leyuclass = new LeYuClass();
			leyuclass.setMultimeterDataCallback(new LeYuDataCallback() {
				
				@Override
				public void onData(Object obj) {					
					BleLog.e(TAG, "test====== data:"+obj);
					if(obj != null)
					{
						JSONObject json = new JSONObject();
						// The class must match exactly, so an instance of a subclass of either
						// reading type falls through both branches and is ignored.
						if(obj.getClass().equals(LeYuRealData.class))
						{
							LeYuRealData realdata = (LeYuRealData)obj;
							BleLog.e(TAG, "test====== 实时温度:"+realdata.Temp+"°C");
							try {
								json.put("deviceType", 5);
								// The value is joined to an empty string, so the JSON holds its
								// text form rather than a number. Both reading kinds produce the
								// same deviceType 5 shape.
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
		// Finding the services also subscribes to the characteristic, so notifications start
		// without a separate call.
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
		// Only type 4 is decoded and other types are ignored. The returned JSON is always "{}",
		// because readings reach mIDeviceCallback through the decoder callback instead.
		if (type == 4) {
			BleLog.e(TAG, " parse -leyu-----data " +data);
			byte []buff;
			buff = StringToByteArray(data);
			if (leyuclass != null) {
				leyuclass.AddMeterBuffer(buff);
    		}
		}
		return json.toString();
	}

	/**
	 * Splits on single spaces and reads each token as base 16. For example, "0A ff" gives {10,
	 * -1}, because 255 cast to a signed byte is -1. An empty string, or a token that isn't hex
	 * (including the empty token a double space leaves), makes Integer.parseInt throw
	 * NumberFormatException.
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
