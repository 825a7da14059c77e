/*
 * Drives connection setup. connect and connectWithRetry store the user profile, choose
 * autoConnect, and open the BLE link unless it is already up to the same address. When the link
 * reports completion while the state is 0, a ConnectTask thread runs the handshake. While the
 * state is below 10, the packet handlers turn incoming acknowledgements and packets into
 * completeStep calls that wake that thread. handleToggle resets the state to 0 and reports the
 * disconnect. The fields are shared with ConnectTask and coordinated through lock.
 */
package com.garmetor.wristband;

import android.bluetooth.BluetoothDevice;

import cn.imengya.bluetoothle.connector.TryTimeStrategy;

import com.garmetor.wristband.ble.protocol.CommandSender;
import com.garmetor.wristband.ble.protocol.Frame;
import com.garmetor.wristband.ble.protocol.FrameItem;
import com.garmetor.wristband.ble.protocol.PacketHandler;
import com.garmetor.wristband.callback.BleConnector;
import com.garmetor.wristband.callback.ConnectionCallback;
import com.garmetor.wristband.entity.IWristbandUser;
import com.garmetor.wristband.entity.WristbandConfig;

/**
 * 手环连接器, 用于连接手环, 与手环建立通信
 *
 */
class WristbandConnector implements PacketHandler, BleConnector {
    /**
     * The monitor ConnectTask holds and waits on, and that completeStep notifies.
     */
    final Object lock;
    /**
     * Set by whichever connect method was called. It decides which command sends the user id and
     * which failure code is reported.
     */
    boolean autoConnect;
    CommandSender bleClient;
    ConnectionCallback connectionListener;
    ProfileData userProfile;
    WristbandConfig deviceInfo;

    /**
     * 0 means no handshake step is pending, 1–9 is the step being waited for, and 10 or more means
     * the handshake is done.
     */
    int state = 0;
    boolean stepSucceeded = false;

    public WristbandConnector( final CommandSender bleClient ) {
        lock = new Object();
        autoConnect = false;
        this.bleClient = bleClient;
        // Registering here routes incoming packets and link events to the handle methods below.
        this.bleClient.addListener( this );
        userProfile = new ProfileData();
    }

    public void updateUserProfile( final IWristbandUser iWristbandUser ) {
        // A null user is rejected before any profile field changes.
        if ( iWristbandUser == null ) {
            throw new NullPointerException( "IWristbandUser is null" );
        }
        // Captures what each getter returns at this moment; the handshake sends these stored
        // values.
        userProfile.userId = iWristbandUser.getUserId();
        userProfile.gender = iWristbandUser.getGender();
        userProfile.age = iWristbandUser.getAge();
        userProfile.height = iWristbandUser.getHeight();
        userProfile.weight = iWristbandUser.getWeight();
        userProfile.userName = iWristbandUser.getUserName();
        userProfile.wearHand = iWristbandUser.getWearHand();
        userProfile.timeFormat = iWristbandUser.getTimeFormat();
        userProfile.male = iWristbandUser.isMale();
        userProfile.birthday = iWristbandUser.getBirthday();
        userProfile.stepGoal = iWristbandUser.getStepGoal();
        userProfile.sleepGoal = iWristbandUser.getSleepGoal();
        userProfile.metric = iWristbandUser.isMetric();
    }

    public void setConnectionListener( ConnectionCallback connectionListener ) {
        this.connectionListener = connectionListener;
    }

    @Override
    public void connectWithRetry( BluetoothDevice device, IWristbandUser iWristbandUser ) {
        updateUserProfile( iWristbandUser );
        autoConnect = false;
        // When already connected to the same address, nothing happens: no connect call is made and
        // the state is left as it is.
        if ( isOtherDevice( device.getAddress() ) ) {
            bleClient.connect( device );
            synchronized ( lock ) {
                // The reset comes after the connect call; state 0 is what handleCompletion needs
                // before it starts a handshake.
                state = 0;
            }
        }
    }

    @Override
    public void connect( BluetoothDevice device, IWristbandUser iWristbandUser ) {
        updateUserProfile( iWristbandUser );
        autoConnect = true;
        if ( isOtherDevice( device.getAddress() ) ) {
            bleClient.connect( device );
            synchronized ( lock ) {
                state = 0;
            }
        }
    }

    boolean isConnectFinished() {
        synchronized ( lock ) {
            return state >= 10;
        }
    }

    @Override
    public boolean isConnected() {
        // True only when the link is up and the handshake has reached state 10.
        return bleClient.isConnected() && isConnectFinished();
    }

    @Override
    public void close() {
        bleClient.disconnect();
    }

    @Override
    public void removeConnectionCallback( ConnectionCallback callback ) {

    }

    @Override
    public void addConnectionCallback( ConnectionCallback callback ) {

    }

    /**
     * Acts only if the connector is still waiting on this exact step, so a late or unrelated
     * response cannot complete a different step. notify wakes the waiting ConnectTask.
     */
    private void completeStep( int currState, boolean succeeded ) {
        synchronized ( lock ) {
            if ( this.state == currState ) {
                this.stepSucceeded = succeeded;
                lock.notify();
            }
        }
    }

    /**
     * Called by ConnectTask while it holds lock. Clearing stepSucceeded before waiting means a 2.5
     * s timeout with no matching response is read as failure. The wait releases the lock so
     * completeStep can run.
     */
    void waitForStep( int nextState ) {
        this.state = nextState;
        stepSucceeded = false;
        try {
            lock.wait( 2500L );
        } catch ( InterruptedException e ) {
            e.printStackTrace();
        }
    }

    private boolean isOtherDevice( String connectedAddress ) {
        // True when the link is down or the requested address differs from the connected one.
        return !bleClient.isConnected() ||
                !connectedAddress.equals( bleClient.getDeviceAddress() );
    }

    private void startConnectThread() {
        // Starts a new thread for each handshake.
        new Thread( new ConnectTask( this ) ).start();
    }

    @Override
    public void setTryTimeStrategy( TryTimeStrategy strategy ) {

    }

    @Override
    public boolean handleStatus( int status ) {
        connectionListener.onConnectFailed( status );
        return false;
    }

    @Override
    public boolean handleCompletion() {
        // Starts a handshake only from state 0; a completion that arrives while a handshake is
        // under way is ignored.
        synchronized ( lock ) {
            if( this.state != 0 ) {
                return false;
            }
        }

        startConnectThread();
        return false;
    }

    @Override
    public boolean handleNotifyPacket( boolean success, Frame frame, FrameItem item ) {
        // Once the handshake has finished, it does nothing and returns false.
        if ( isConnectFinished() ) {
            return false;
        }

        final int packetType = frame.getCommandId();
        final int preCode = item.getKey();
        // 指令应答, 唤醒等待对应步骤的连接线程
        if( packetType == 2 ) {
            int newState;
            switch( preCode ) {
                case 1:
                    newState = 9;
                    break;
                case 16:
                    newState = 3;
                    break;
                case 30:
                    newState = 5;
                    break;
                case 34:
                    newState = 4;
                    break;
                case 38:
                    newState = 7;
                    break;
                case 50:
                    newState = 8;
                    break;
                default:
                    return true;
            }
            completeStep( newState, success );
        } else if( packetType == 3 && ( preCode == 1 || preCode == 3 ) ) {
            completeStep( 1, success );
        }
        return true;
    }

    @Override
    public boolean handlePacket( Frame frame, FrameItem item ) {
        if ( isConnectFinished() ) {
            return false;
        }

        final int packetType = frame.getCommandId();
        final int code = item.getKey();
        final byte[] data = item.getValue();
        switch( packetType ) {
            case 3: {
                switch ( code ) {
                    case 2:
                    case 4: {
                        // Succeeds only when the first data byte is 0; missing or empty data
                        // counts as failure.
                        final boolean status = data != null && data.length >= 1 && data[0] == 0;
                        completeStep( 2, status );
                        break;
                    }
                }
                break;
            }
            case 2:
                switch ( code ) {
                    case 31:
                        // The parsed config is stored even if step 6 is not the step being waited
                        // for. Step 6 succeeds exactly when parsing returned non-null.
                        final WristbandConfig deviceInfo = WristbandConfig.parse( data );
                        synchronized ( lock ) {
                            this.deviceInfo = deviceInfo;
                        }
                        completeStep( 6, this.deviceInfo != null );
                        break;
                }
                break;

        }
        return true;
    }

    @Override
    public boolean handleToggle( boolean connected, boolean reconnecting ) {
        synchronized ( lock ) {
            // Resetting to 0 makes isConnectFinished false again, so packets are intercepted and
            // the next completion starts a fresh handshake.
            this.state = 0;
        }
        connectionListener.onDisconnect( connected, reconnecting );
        return false;
    }

    ProfileData getUserProfile() {
        // Returns the stored profile object itself, so ConnectTask reads the values last set by
        // updateUserProfile.
        return userProfile;
    }
}
