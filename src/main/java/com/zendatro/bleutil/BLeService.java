/*
 * Runs one BLE GATT client connection as a bound Android service. Clients bind, get the instance
 * through LocalBinder, call initialize to obtain the adapter, then call connect. The private
 * BluetoothGattCallback starts service discovery on connect, closes the GATT on disconnect and
 * forwards events to single-slot callback fields. Read, notification and RSSI requests each store
 * their callback just before issuing the request, so a newer request replaces the older one's
 * callback. Most operations return early when initialize has not run or no GATT exists, and
 * unbinding closes the GATT.
 */
package com.zendatro.bleutil;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zendatro.bleutil.intf.CharacteristicNotificationCallback;
import com.zendatro.bleutil.intf.ConnectLeDeviceStateCallback;
import com.zendatro.bleutil.intf.ReadCharacteristicCallback;
import com.zendatro.bleutil.intf.ReadRemoteRssiCallback;

import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class BLeService extends Service {

    private final static String TAG = BLeService.class.getSimpleName();    //定义Tag

    private BluetoothManager mBluetoothManager; //定义蓝牙管理器
    private BluetoothAdapter mBluetoothAdapter; //定义蓝牙适配器
    /**
     * Holds the address of the last new connection, so connect can reuse the existing
     * BluetoothGatt when called again with the same address.
     */
    private String mBluetoothDeviceAddress; //定义蓝牙设备地址
    private BluetoothGatt mBluetoothGatt;   //定义蓝牙GATT

    private static final int STATE_DISCONNECTED = 0;    //未连接
    private static final int STATE_CONNECTING = 1;  //连接中
    private static final int STATE_CONNECTED = 2;   //已连接

    private int mConnectionState = STATE_DISCONNECTED;  //初始化连接状态为未连接

    /**
     * Each callback field holds one listener and is replaced by the next request of its kind.
     */
    private ReadCharacteristicCallback readCharacteristicCB;    //读特征值回调
    private CharacteristicNotificationCallback characteristicNotifyCB;  //特征值通知回调
    /**
     * connect sets this even when the attempt fails, and always before any connection event can
     * arrive.
     */
    private ConnectLeDeviceStateCallback mConnectStateCB;    //连接状态改变回调接口
    
    private ReadRemoteRssiCallback readRemoteRssiCB;

    //定义蓝牙GATT连接回调
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        //连接状态改变时回调这个方法
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            System.out.println("=========status:"+status);
            // Connection is reported before discovery starts, and discovery results come later
            // through onServicesDiscovered. discoverServices is called on the mBluetoothGatt field
            // rather than on the gatt argument.
            if (newState == BluetoothProfile.STATE_CONNECTED) { //客户端已连接远程服务器
                mConnectStateCB.result(true);
                mConnectionState = STATE_CONNECTED;
                Log.i(TAG, "Connected to GATT server.");
                Log.i(TAG, "Attempting to start service discovery");
                mBluetoothGatt.discoverServices();  //搜索服务
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {   //如果连接已断开
                mConnectionState = STATE_DISCONNECTED;
                Log.i(TAG, "Disconnected from GATT server.");
                mConnectStateCB.result(false);
                // Closing here nulls mBluetoothGatt, so the next connect builds a fresh GATT
                // instead of taking the reuse branch.
                close();
            }
        }

        @Override
        //搜寻服务完成的时候回调这个方法
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mConnectStateCB.servicesDiscovered(true);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
                mConnectStateCB.servicesDiscovered(false);
            }
        }

        @Override
        //收到特征值变化通知的时候，回调这个方法
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Raw bytes go to the notification callback and a null value is skipped; the printed
            // string decodes the same bytes from offset 0 for logging only.
            if (characteristic.getValue() != null) {
                characteristicNotifyCB.result(characteristic.getValue());
                System.out.println(characteristic.getStringValue(0));
            }
            System.out.println("--------onCharacteristicChanged-----");
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            System.out.println("onCharacteristicRead");
            // Failed reads are dropped, so the read callback never hears about them.
            if (status == BluetoothGatt.GATT_SUCCESS)
                readCharacteristicCB.result(characteristic.getValue());
        };

        @Override
        //手机写入蓝牙信息的时候，回调这个方法
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            // Only logs; callers of writeCharacteristic get no completion callback.
            System.out.println("--------write success-----" + " status:" + status);
        };

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            System.out.println("onDescriptorWrite"
                    + "onDescriptorWrite = " + status + ", descriptor ="
                    + descriptor.getUuid().toString());

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            System.out.println("rssi = " + rssi);
            // The RSSI is forwarded whatever the status is.
            readRemoteRssiCB.rssi(rssi);
        }

    };

    //连接方法
    public boolean connect(String address, ConnectLeDeviceStateCallback mConnectStateCB) {
        // Returns true when a connection request was sent, not when the link is up; the outcome
        // arrives later through mConnectStateCB.result.
        this.mConnectStateCB = mConnectStateCB;
        //如果蓝牙适配器，蓝牙设备地址为空，则打印错误信息
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        //如果蓝牙设备地址和当前地址相同，并且蓝牙gatt不为空，则尝试连接这个gatt
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            // BluetoothGatt.connect reconnects the existing client object to the same device
            // without creating a new one.
            if (mBluetoothGatt.connect()) {
                mConnectionState = STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }
        //获取连接的设备
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        //如果设备为空，则说明connect失败
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        // Any earlier GATT, possibly for another address, is closed first, so only one client
        // connection is held.
        close();
        //连接gatt回调，autoConnect为false
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        Log.d(TAG, "Trying to create a new connection.");
        // The address is stored only after connectGatt, so a later call with the same address can
        // reuse this GATT. autoConnect false asks for a direct connection attempt.
        mBluetoothDeviceAddress = address;
        mConnectionState = STATE_CONNECTING;
        return true;
    }

    //设置特定特征的通知
    public void setCharacteristicNotification(UUID service, UUID characteristic,
                                              boolean enable, CharacteristicNotificationCallback cb) {
        //如果蓝牙适配器或者蓝牙gatt为空，则说明服务未启动
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        //获取远程设备底层的service
        BluetoothGattService mGattService = mBluetoothGatt.getService(service);
        if (mGattService == null) {
            Log.e(TAG, "mGattService service not found!");
            return;
        }
        //获取service中的characteristic
        BluetoothGattCharacteristic mGattCharacteristic = mGattService
                .getCharacteristic(characteristic);
        //如果characteristic不为空
        if (mGattCharacteristic != null) {
            // Turning notification on locally only lets Android deliver it; the remote device must
            // also be told through the descriptor written below.
            mBluetoothGatt.setCharacteristicNotification(mGattCharacteristic,
                    enable);

            // Standard Client Characteristic Configuration descriptor UUID.
            UUID descriptorUUID = UUID
                    .fromString("00002902-0000-1000-8000-00805f9b34fb");

            BluetoothGattDescriptor descriptor = mGattCharacteristic
                    .getDescriptor(descriptorUUID);   //获取Descriptor

            // The callback is stored only when the descriptor exists. Without the descriptor,
            // notifications are on locally but characteristicNotifyCB keeps its old value. Passing
            // enable false writes the disable value to the same descriptor.
            if (descriptor != null) {
                System.out.println("write descriptor");
                characteristicNotifyCB = cb;
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(descriptor);
            }
        }
    }

    //读取远程设备的RSSI
    public boolean getRssiVal(ReadRemoteRssiCallback cb) {
        if (mBluetoothGatt == null)
            return false;
        readRemoteRssiCB = cb;
        // A true return means the request was sent; the value arrives later in onReadRemoteRssi.
        return mBluetoothGatt.readRemoteRssi();
    }

    //读取特征值
    public void readCharacteristic(UUID service, UUID characteristic,
                                   ReadCharacteristicCallback cb) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        Log.e("", "readCharacteristic:" + service.toString() + "      "+ characteristic.toString());
        BluetoothGattService mGattService = mBluetoothGatt
                .getService(service);
        if (mGattService == null) {
            Log.e(TAG, "mGattService service not found!");
            return;
        }
        BluetoothGattCharacteristic mGattCharacteristic = mGattService
                .getCharacteristic(characteristic);
        if (mGattCharacteristic != null) {
            // The callback is stored only when the characteristic exists, and the value arrives
            // later through onCharacteristicRead on success.
            readCharacteristicCB = cb;
            mBluetoothGatt.readCharacteristic(mGattCharacteristic);
        }
    }


    //发送
    public void writeCharacteristic(UUID service, UUID characteristic,
                                    byte[] mBytes) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        BluetoothGattService mGattService = mBluetoothGatt
                .getService(service);
        if (mGattService == null) {
            Log.e(TAG, "mGattService service not found!");
            return;
        }
        BluetoothGattCharacteristic mGattCharacteristic = mGattService
                .getCharacteristic(characteristic);
        if (mGattCharacteristic != null && mBytes != null) {
                // A no-response write gets no acknowledgement from the remote device. Null data or
                // a missing characteristic sends nothing.
                mGattCharacteristic
                        .setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            mGattCharacteristic.setValue(mBytes);
            mBluetoothGatt.writeCharacteristic(mGattCharacteristic);
        }
    }

    //断开连接
    public void disconnect() {
        //如果蓝牙适配器或者蓝牙gatt为空，则打印错误信息
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // Disconnect is asynchronous; the GATT is closed later, when onConnectionStateChange sees
        // the disconnected state.
        mBluetoothGatt.disconnect();
    }

    //关闭蓝牙gatt
    public void close() {
        //如果蓝牙gatt为空，则直接返回
        if (mBluetoothGatt == null) {
            return;
        }
        //关闭蓝牙gatt
        mBluetoothGatt.close();
        // Clearing the field makes repeat calls do nothing and keeps connect from reusing a closed
        // GATT.
        mBluetoothGatt = null;
    }

    /**
     * Clients in the same process use getService to call this instance directly.
     */
    public class LocalBinder extends Binder {
        public BLeService getService() {
            return BLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // 解除绑定时关闭蓝牙gatt，释放资源
        close();
        return super.onUnbind(intent);
    }

    /**
     * Created together with the service instance; onBind hands this same binder to every client.
     */
    private final IBinder mBinder = new LocalBinder();

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before any connection exists; the list is meaningful only after
        // servicesDiscovered(true) has been reported.
        if (mBluetoothGatt == null)
            return null;

        return mBluetoothGatt.getServices();
    }

    /**
     * Must succeed before connect and the read, write, notification and disconnect calls do
     * anything, since they return early while mBluetoothAdapter is null. The manager is fetched
     * once and cached, and the adapter is null on hardware without Bluetooth.
     */
    public boolean initialize() {
        // 通过BluetoothManager获取BluetoothAdapter
            if (mBluetoothManager == null) {
                mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                if (mBluetoothManager == null) {
                    Log.e(TAG, "Unable to initialize BluetoothManager.");
                    return false;
                }
            }

            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
                return false;
            }
            return true;
    }
}
