/*
 * Connects a body fat scale through MoSDK in a chain of asynchronous steps, started by
 * onServicesDiscovered. The steps are client initialization, then device initialization, then a
 * weighing session. The session's listener sends live and final weights as JSON records to
 * mIDeviceCallback. The isInit flag carries each step's result into the next. A failed step
 * reports connectStateCallback(false) and stops the chain. The other callback-taking overrides
 * only store the callback, and parse always returns null.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

import com.lovemo.android.api.DeviceInitListener;
import com.lovemo.android.api.MoSDK;
import com.lovemo.android.api.WeightStateListener;
import com.lovemo.android.api.net.ClientTokenManager;
import com.lovemo.android.api.net.dto.DTOGuestInfo;
import com.lovemo.android.api.net.dto.DTOPersonalAnalyticsData;
import com.lovemo.lib.core.BleScannerJB;

import org.json.JSONObject;

public class MOSdkInfo extends DeviceInfo {

  // mo体脂秤
  private String deviceName = "M1";
  private String deviceMac;
  private Context mContext;
  /**
   * Shared by both initialization steps. Each continue method reads the value set by the step
   * before it.
   */
  private boolean isInit = false;

  private static final String clientId = "YOUR_CLIENT_ID";
  private static final String clientSecret = "YOUR_CLIENT_SECRET";


  public MOSdkInfo(Context context) {
    this(context, null);
  }

  public MOSdkInfo(Context context, MMBluetooth mmBluetooth) {
    super(context, mmBluetooth);
    this.mContext = context;

    // These setters are not overridden here, so only the base class receives "M1" and the null
    // MAC. The deviceName and deviceMac fields keep their initial values.
    setDeviceName(deviceName);
    setDeviceMac(deviceMac);
  }


  @Override
  public void enableNotificationOfCharacteristic(IDeviceCallback iCommCallback) {
    mIDeviceCallback = iCommCallback;
  }

  @Override
  public void enableNotificationOfDescriptor(IDeviceCallback iCommCallback) {
    mIDeviceCallback = iCommCallback;
  }

  @Override
  public void readDataFromCharacteristic(IDeviceCallback iCommCallback) {
    mIDeviceCallback = iCommCallback;
  }

  @Override
  public void readDataFromDescriptor(IDeviceCallback iCommCallback) {
    mIDeviceCallback = iCommCallback;
  }

  @Override
  public void writeDataToCharacteristic(IDeviceCallback iCommCallback, byte[] values) {
    mIDeviceCallback = iCommCallback;
  }

  @Override
  public void writeDataToDescriptor(IDeviceCallback iCommCallback, byte[] values) {
    mIDeviceCallback = iCommCallback;
  }

  @Override
  public String parse(int modelId, String value) {
    return null;
  }

  @Override
  public void onServicesDiscovered(IDeviceCallback iCommCallback) {
    // The callback is stored before the chain starts, because every later step reports through it.
    mIDeviceCallback = iCommCallback;
    Log.e(TAG, "开始启动MO体脂秤连接");
    connectMODevice();
  }

  /**
   * 连接MO体脂秤设备
   */
  private void connectMODevice() {
    // The MAC comes from the base class through getDeviceMac(). This local shadows the deviceMac
    // field.
    final String deviceMac = getDeviceMac();
    final MoSDK moSDK = MoSDK.getInstance((Application) mContext.getApplicationContext());
    // Both token outcomes go to the same continue method. They differ only in isInit, and the
    // branch is taken there.
    moSDK.initializeClient(clientId, clientSecret, new ClientTokenManager.OnClientTokenExpirationListener() {
      @Override
      public void onTokenAvailable() {
        Log.e(TAG, "mo sdk init ok!!!");
        isInit = true;
        continueAfterClientInit(moSDK, deviceMac);
      }

      @Override
      public void onTokenInvalid(int errorCode, String errorMessage) {
        super.onTokenInvalid(errorCode, errorMessage);
        Log.e(TAG, "mo sdk init error!!!");
        isInit = false;
        continueAfterClientInit(moSDK, deviceMac);
      }
    });
  }

  private void continueAfterClientInit(final MoSDK moSDK, final String deviceMac) {
    // A failed client initialization ends the chain here.
    if (!isInit) {
      if (mIDeviceCallback != null) {
        mIDeviceCallback.connectStateCallback(false);
      }
      return;
    }

    final String device = deviceMac;
    // Colons are removed only to test for an empty key. For example, "AA:BB:CC:DD:EE:FF" becomes
    // "AABBCCDDEEFF". initializeDevice still receives the MAC unchanged.
    String initKey = device.replaceAll(":", "");
    Log.e(TAG, "initKey=" + initKey);
    if (!TextUtils.isEmpty(initKey)) {
      moSDK.initializeDevice(deviceMac, new DeviceInitListener() {
        @Override
        public void onDeviceInitFailure() {
          isInit = false;
          continueAfterDeviceInit(moSDK, device);
        }

        @Override
        public void onDeviceInitSuccess() {
          isInit = true;
          continueAfterDeviceInit(moSDK, device);
        }
      });
    } else {
      // With an empty key, device initialization is skipped and isInit keeps true from the client
      // step, so weighing starts directly.
      continueAfterDeviceInit(moSDK, device);
    }
  }

  private void continueAfterDeviceInit(final MoSDK moSDK, final String device) {
    // A failed device initialization stops the chain before weighing starts.
    if (!isInit) {
      if (mIDeviceCallback != null) {
        mIDeviceCallback.connectStateCallback(false);
      }
      return;
    }

    WeightStateListener moStateListener = new WeightStateListener() {
      @Override
      public void onIdle(BleScannerJB.ScaleMode scaleMode) {
        Log.e(TAG, "等待上秤");
      }

      @Override
      public void onWeighting(double weight) {
        JSONObject obj = new JSONObject();
        try {
          obj.put("deviceType", 7);
          obj.put("operationType", 0);
          // A live reading is sent with operationType 0 and the double's text unscaled, so 65.3
          // becomes "65.3".
          obj.put("weight", "" + weight);
          obj.put("unit", "kg");
        } catch (Exception e) {

        }

        if (mIDeviceCallback != null) {
          mIDeviceCallback.onParseCallback(0, obj.toString(), true);
        }
      }

      @Override
      public void onWeightCompleted(int errorCode, DTOPersonalAnalyticsData data) {
        String reday = "称重完成：" + "\n"
            + "errorCode=" + errorCode + "\n"
            + "Weight:" + data.getWeight() + "\n"
            + "BasalMetabolism:" + data.getBasalMetabolism() + "\n"
            + "Bfp:" + data.getBfp() + "\n"
            + "Bmi:" + data.getBmi() + "\n"
            + "BodyBone:" + data.getBodyBone() + "\n"
            + "BodyMuscle:" + data.getBodyMuscle() + "\n"
            + "BodyWater:" + data.getBodyWater() + "\n";

        JSONObject obj = new JSONObject();
        try {
          obj.put("deviceType", 7);
          // operationType 1 marks the final record, as opposed to 0 for live readings.
          obj.put("operationType", 1);
          // The final weight is divided by 1000.0, so 65300 gives "65.3". Live readings in
          // onWeighting are not scaled.
          obj.put("weight", String.valueOf(data.getWeight() / 1000.0));
          obj.put("unit", "kg");
          // bodyFat is always 1. The measured body fat ratio goes in inFat.
          obj.put("bodyFat", 1);
          obj.put("bone", data.getBodyBone());
          obj.put("inFat", data.getBfp());
          obj.put("water", data.getBodyWater());
          obj.put("muscle", data.getBodyMuscle());
          obj.put("bmr", data.getBasalMetabolism());
          obj.put("bmi", data.getBmi());
        } catch (Exception e) {

        }

        // A JSON failure above is swallowed, so a partly filled record may still be sent.
        if (mIDeviceCallback != null) {
          mIDeviceCallback.onParseCallback(0, obj.toString(), true);
        }
      }
    };

    // Starts weighing on the MAC. The second argument is the current time in milliseconds as text,
    // followed by the fixed arguments MALE, 25 and 0.0.
    moSDK.startWeight(device, System.currentTimeMillis() + "", DTOGuestInfo.Gender.MALE, 25, 0.0, moStateListener);
  }

}
