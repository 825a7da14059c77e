/*
 * Android service that owns the BLE link to one scale and turns its traffic into measurement
 * events. onStartCommand reads the scale and user from the start intent, sets the device address
 * and a data listener, then hands over to BleProfileService. After services are discovered, a
 * protocol measurer is chosen by device type and registered with MeasureCallbackManager.
 * Characteristic changes feed the measurer, whose state changes, weights, results and stored
 * records return through this class to the data listener. Model, battery and heart-rate events go
 * out as local broadcasts. onDestroy clears the registrations and disconnects.
 */
package com.dravanex.scale.measure.ble;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleDevice;
import com.dravanex.scale.model.ScaleMeasurement;
import com.dravanex.scale.model.UserInfo;

import app.ble.util.QnLogger;

import app.sdk.scale.algorithm.AlgorithmManager;
import app.sdk.scale.algorithm.DefaultScaleAlgorithm;
import app.sdk.scale.algorithm.ScaleAlgorithm;
import app.sdk.scale.callback.MeasureCallback;
import app.sdk.scale.callback.MeasureCallbackManager;
import app.sdk.scale.callback.QppCallback;
import app.sdk.scale.listener.ScaleDataListener;
import app.sdk.scale.measure.protocol.QppS3Measurer;
import app.sdk.scale.measure.protocol.ScaleMeasureCallback;
import app.sdk.scale.measure.protocol.ScaleMeasurer;

import java.util.List;

/**
 * The same instance is passed to the measurer and to the data listener as their callback target.
 */
public class ScaleBleService extends BleProfileService implements ScaleBleManager.Callback, ScaleMeasureCallback {
    private UserInfo user;
    /**
     * Null until onServicesDiscovered runs, and null again after onDestroy.
     */
    private ScaleMeasurer scaleMeasurer;
    private ScaleDataListener dataListener;
    private ScaleDevice scale;
    /**
     * Created lazily by getBleManager. readBattery checks it for null, but the send methods use it
     * directly, so they expect getBleManager to have been called already.
     */
    private ScaleBleManager bleManager;
    /**
     * Only onDeviceReady sets this, and only to true. Once set, isDeviceReady stays true for the
     * life of this service instance.
     */
    private boolean ready;
    /**
     * The channel created in onStartCommand and the builder in buildNotification both use this id,
     * so the notification posts to that channel.
     */
    private String channelId = "channelScaleBleServiceId";
    private String channelName = "channelScaleBleServiceName";

    /**
     * Returns Context.stopService's answer on whether a running instance was stopped, or false if
     * the call throws.
     */
    public static boolean stopScaleService(Context context) {
        try {
            return context.stopService(new Intent(context, ScaleBleService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 开启 服务
     */
    public static boolean startScaleService(Context context, ScaleDevice scale, UserInfo user) {
        // Scale and user travel as parcelable extras under the same keys that onStartCommand
        // reads. A start that lacks either one makes that method stop the service or disconnect.
        try {
            Intent intent = new Intent(context, ScaleBleService.class);
            intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", scale);
            intent.putExtra("com.dravanex.scale.constant.EXTRA_USER", user);

            // From Android O the start is a foreground-service start, which onStartCommand answers
            // with startForeground. Older versions use a plain start. Both paths return true only
            // when the system returns a component name.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Log.d("ScaleBleService", "--------------------0");

                ComponentName componentName = context.startForegroundService(intent);
                if (componentName != null) {
                    return true;
                }
            } else {
                ComponentName componentName = context.startService(intent);
                if (componentName != null) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onMeasureStateChange(int state) {
        QnLogger.logDebug("ScaleBleService", "onMeasureStateChange--newState:" + state);
        // State changes are dropped while the profile is not connected, so listeners get no
        // measuring states for a closed link.
        if (!connected) {
            return;
        }

        if (null != dataListener) {
            dataListener.onMeasureStateChange(state);
        }
    }

    @Override
    public void onMeasureResult(ScaleMeasurement scaleMeasurement) {
        if (null != dataListener) {
            dataListener.onMeasureResult(scaleMeasurement);
        }
    }

    @Override
    public void onRealTimeWeight(double weight, double unit) {
        if (null != dataListener) {
            dataListener.onRealTimeWeight(weight, unit);
        }
    }

    @Override
    public void onResultForScale(ScaleMeasurement scaleMeasurement) {
        // When buildResult yields null, nothing is sent back through the measurer.
        ScaleMeasurement tempResult = scaleMeasurement.buildResult();

        if (null != this.scaleMeasurer) {
            // The registered algorithm is used, or DefaultScaleAlgorithm when none is set.
            // Displayed weight, fat rate, BMI and score then go to the measurer's
            // sendMeasureResult.
            ScaleAlgorithm alg = AlgorithmManager.getInstance().getAlgorithm();
            if (null == alg) {
                alg = new DefaultScaleAlgorithm();
            }

            if (null != tempResult) {
                BleScaleData bleScaleData = tempResult.getData();
                this.scaleMeasurer.sendMeasureResult(bleScaleData.getDisplayWeight(), alg.calcFatRate(bleScaleData),
                        bleScaleData.getBmi(), alg.calcScore(bleScaleData));
            }
        }
    }

    @Override
    public void onReceiveStoredData(List<ScaleMeasurement> infos) {
        if (null != dataListener) {
            dataListener.onReceiveStoredData(infos);
        }
    }

    @Override
    public void onDeviceReady() {
        ready = true;
    }

    @Override
    public boolean isDeviceReady() {
        return ready;
    }

    /**
     * Unlike measurement events, model, battery and heart-rate events skip dataListener and go out
     * as local broadcasts, so receivers must register for these action strings.
     */
    @Override
    public void onWriteScaleModelSuccess() {
        final Intent broadcast = new Intent("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL_SUCCESS");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onWriteScaleModel(String scaleMac, String scaleModel) {
        final Intent broadcast = new Intent("com.dravanex.scale.constant.BROADCAST_WRITE_SCALE_MODEL");
        broadcast.putExtra("com.dravanex.scale.constant.EXTRA_WRITE_SCALE_MODEL_MAC", scaleMac);
        broadcast.putExtra("com.dravanex.scale.constant.EXTRA_WRITE_SCALE_MODEL_INTERNALMODEL", scaleModel);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onBatteryChanged(int battery) {
        final Intent broadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        broadcast.putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", battery);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onHeartRateSupport(boolean isSupport) {
        final Intent broadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_IS_SUPPORT_DATA");
        broadcast.putExtra("com.dravanex.scale.constant.IS_SUPPORT_HEART_DATA", isSupport);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private Notification buildNotification() {
        // Requires the channel to exist, which onStartCommand ensures by creating it before
        // calling this. The small icon is the app's own icon.
        Notification.Builder builder = new Notification.Builder(this, channelId);
        builder.setSmallIcon(getApplicationInfo().icon).setContentTitle("Service").setContentText("Service").setTicker("Service");
        return builder.build();
    }

    @Override
    protected BleManager getBleManager() {
        if (bleManager == null) {
            bleManager = new ScaleBleManager(getApplicationContext());
        }
        return bleManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        // Data that arrives before a measurer exists, or after onDestroy has cleared it, is
        // discarded.
        if (scaleMeasurer == null) {
            return;
        }
        QnLogger.logToFile("收到 " + QnLogger.formatBytes(characteristic.getValue()));
        scaleMeasurer.handleData(characteristic);
    }

    @Override
    public void onServicesDiscovered() {
        super.onServicesDiscovered();
        // Device type 130 uses the QPP measurer, which is also registered for QPP callbacks
        if (scale.getDeviceType() == 130) {
            // The same QppS3Measurer object is registered as the QPP callback here and as the
            // measure callback below. onDestroy clears the QPP slot only if the device type is
            // still 130.
            scaleMeasurer = new QppS3Measurer(scale, user, this);
            QppS3Measurer qppS3Measure = (QppS3Measurer) scaleMeasurer;
            MeasureCallbackManager.getInstance().setQppCallback((QppCallback) qppS3Measure);
        } else {
            scaleMeasurer = new ScaleMeasurer(scale, user, this);
        }
        // Each discovery builds a new measurer and replaces the previous registration.
        MeasureCallbackManager.getInstance().setMeasureCallback(scaleMeasurer);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void readBattery() {
        boolean readBatteryResult = false;
        // When no manager has been created yet, the read is skipped and false is logged.
        if (null != this.bleManager) {
            readBatteryResult = bleManager.readBattery();
        }
        QnLogger.logDebug("ScaleBleService", "readBattery:" + readBatteryResult);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void sendModelCommand(byte[] value) {
        QnLogger.logToFile("发送型号命令: " + QnLogger.formatBytes(value));
        bleManager.writeModelCommand(value);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void sendCommand(byte[] value) {
        QnLogger.logToFile("发送 " + QnLogger.formatBytes(value));
        bleManager.writeCommand(value);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void sendExtraCommand(byte[] value) {
        QnLogger.logToFile("发送 " + QnLogger.formatBytes(value));
        bleManager.writeExtraCommand(value);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Log.d("ScaleBleService", "--------------------1");
            // On Android O and later the service enters the foreground with notification 102, then
            // leaves it at once and removes the notification. This answers the
            // startForegroundService start without leaving a notification visible. Any failure is
            // logged, and start-up continues.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(mChannel);
                Notification notification = buildNotification();
                startForeground(102, notification);
                stopForeground(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            QnLogger.logToFile("ScaleBleService", "蓝牙秤前台服务启动失败");
        }

        // A null intent returns without changing any state.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        final UserInfo user = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER");
        final ScaleDevice scale = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_SCALE");
        // A start without a scale or user acts as a stop request. If no manager exists, the
        // service stops itself; otherwise only the current link is disconnected.
        if (user == null || scale == null) {
            if (bleManager == null) {
                stopSelf();
            } else {
                bleManager.disconnect();
            }
            return START_NOT_STICKY;
        }

        this.user = user;
        this.scale = scale;
        // The base-class address is set before super.onStartCommand runs, so the base class can
        // see the new scale's address.
        deviceAddress = scale.getMac();

        // The listener is created once. Later starts only retarget it to the new MAC, so a restart
        // with a different scale keeps the same listener object.
        if (dataListener == null) {
            dataListener = new ScaleDataListener(deviceAddress, this);
        } else {
            dataListener.updateMac(deviceAddress);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onDestroy() {
        // The measurer and its global registrations are cleared first, so MeasureCallbackManager
        // holds no callbacks into this service.
        scaleMeasurer = null;
        MeasureCallbackManager.getInstance().setMeasureCallback((MeasureCallback) null);
        if (null != this.scale) {
            if (this.scale.getDeviceType() == 130) {
                MeasureCallbackManager.getInstance().setQppCallback((QppCallback) null);
            }
        }

        if (null != this.bleManager) {
            // Disconnect is requested only while connected, and connected is then set to false in
            // every case.
            if (connected) {
                this.bleManager.disconnect();
            }
        }

        connected = false;

        if (null != dataListener) {
            // State 0 goes to the listener directly, because onMeasureStateChange would drop it
            // now that connected is false.
            dataListener.onMeasureStateChange(0);
        }

        deviceAddress = null;
        dataListener = null;
        QnLogger.logToFile("秤连接服务onDestroy");
        super.onDestroy();
    }


}
