/*
 * Keeps two listener lists and broadcasts wristband events to them. Subclasses call the
 * package-private notify methods, and each one loops over one list and calls the matching callback
 * on every registered listener in registration order, on the caller's thread. Connection events
 * (connect, disconnect, connect failure) go to the ConnectionCallback list. All other device,
 * sync, sensor and phone-control events go to the WristbandEventListener list. The add and remove
 * methods implement registration for both interfaces, and the Context is only stored for
 * subclasses.
 */
package com.garmetor.wristband;

import android.content.Context;

import com.garmetor.wristband.callback.BleConnector;
import com.garmetor.wristband.callback.ConnectionCallback;
import com.garmetor.wristband.entity.AlarmItem;
import com.garmetor.wristband.entity.DataBlock;
import com.garmetor.wristband.entity.DataRecord;
import com.garmetor.wristband.entity.SyncDataRecord;
import com.garmetor.wristband.entity.SyncStartEvent;
import com.garmetor.wristband.entity.WearStatus;
import com.garmetor.wristband.entity.WristbandConfig;
import com.garmetor.wristband.config.FourByteConfig;
import com.garmetor.wristband.listener.DeviceCommandManager;
import com.garmetor.wristband.listener.WristbandEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 手环回调接口实现基类
 *
 */
abstract class BaseWristbandCallbacks implements BleConnector, DeviceCommandManager {
    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    protected Context context;
    /**
     * Copy-on-write lists make every notify loop iterate a snapshot, so a listener that adds or
     * removes callbacks during a callback neither disturbs the running loop nor gets the current
     * event. Each write copies the backing array.
     */
    protected List<ConnectionCallback> connectionListeners;
    protected List<WristbandEventListener> wristbandListeners;

    public BaseWristbandCallbacks( Context context ) {
        this.context = context;
        connectionListeners = new CopyOnWriteArrayList<>();
        wristbandListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * No exception handling: if one listener throws, the exception reaches the caller and
     * listeners later in the list are not called for this event.
     */
    void notifyConnect( WristbandConfig deviceInfo ) {
        for( ConnectionCallback listener : connectionListeners ) {
            listener.onConnect( deviceInfo );
        }
    }

    /**
     * Both flags are passed through unchanged, and the same values reach every callback.
     */
    void notifyDisconnect( boolean connected, final boolean success ) {
        for ( ConnectionCallback listener : connectionListeners ) {
            listener.onDisconnect( connected, success );
        }
    }

    void notifyConnectFailed( int status ) {
        for( ConnectionCallback listener: connectionListeners ) {
            listener.onConnectFailed( status );
        }
    }

    @Override
    public void removeConnectionCallback( ConnectionCallback callback ) {
        // Removing a callback that was never added does nothing.
        if ( connectionListeners.contains( callback ) ) {
            connectionListeners.remove( callback );
        }
    }

    @Override
    public void addConnectionCallback( ConnectionCallback callback ) {
        // The contains check, which uses equals, keeps each callback in the list at most once, so
        // registering it twice does not double its deliveries.
        if ( !connectionListeners.contains( callback ) ) {
            connectionListeners.add( callback );
        }
    }

    void notifyAlarmList( List<AlarmItem> alarms ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onResponseAlarmList( alarms );
        }
    }

    /**
     * Carries a WearStatus even though the callback it calls is named onResponseWristbandVersion.
     */
    void notifyWristbandVersion( WearStatus wearStatus ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onResponseWristbandVersion( wearStatus );
        }
    }

    void notifyWristbandConfig( final WristbandConfig deviceInfo ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onResponseWristbandConfig( deviceInfo );
        }
    }

    /**
     * Battery level and result code are forwarded as received, with no range check.
     */
    void notifyBattery( int battery, int result ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onResponseBattery( battery, result );
        }
    }

    void notifyNotificationConfig( FourByteConfig config ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onResponseNotificationConfig( config );
        }
    }

    void notifyTodayTotalData( SyncStartEvent event ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onSyncDataTodayTotalData( event );
        }
    }

    void notifySyncDataStart( int type ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onSyncDataStart( type );
        }
    }

    void notifyEcgResult( List<DataRecord> ecgRecords ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onSyncDataEcgResult( ecgRecords );
        }
    }

    void notifySyncDataResult( List<SyncDataRecord> records ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onSyncDataResult( records );
        }
    }

    void notifySleepTotalData( List<DataBlock> dataBlocks ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onSyncDataSleepTotalData( dataBlocks );
        }
    }

    void notifySyncDataEnd( boolean hasData ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onSyncDataEnd( hasData );
        }
    }

    /**
     * The same array instance is handed to every listener, so changes one listener makes to its
     * contents are seen by listeners called after it.
     */
    void notifyEcgRealTimeData( byte[] data ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onResultEcgRealTimeData( data );
        }
    }

    void notifyOpenGSensor( boolean success ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onOpenGSensor( success );
        }
    }

    void notifyOpenHealthyRealTimeData( int type, boolean success ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onOpenHealthyRealTimeData( type, success );
        }
    }

    /**
     * As with the ECG data, one shared array reaches all listeners.
     */
    void notifyGSensorResult( byte[] data ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onResultGSensor( data );
        }
    }

    /**
     * The five values are forwarded in the same positional order they arrive in.
     */
    void notifyHealthyRealTimeData( int type, int value, int degree, int errorCode, int prevType ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onResultHealthyRealTimeData( type, value, degree, errorCode, prevType );
        }
    }

    void notifyCloseGSensor() {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onCloseGSensor();
        }
    }

    void notifyCloseHealthyRealTimeData( int type ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onCloseHealthyRealTimeData( type );
        }
    }

    void notifyFindPhone() {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onFindPhone();
        }
    }

    /**
     * Dispatches to onHungUpPhone on each listener.
     */
    void notifyHangUpPhone() {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onHungUpPhone();
        }
    }

    void notifyCameraTakePhoto() {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onCameraTakePhoto();
        }
    }

    void notifyEnterOta( boolean flag, int status ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onResponseEnterOTA( flag, status );
        }
    }

    void notifyUserUnBind( boolean flag ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onUserUnBind( flag );
        }
    }

    /**
     * Reports whether sending the command with this id succeeded.
     */
    void notifyCommandSend( boolean status, int commandId ) {
        for ( WristbandEventListener listener: wristbandListeners ) {
            listener.onCommandSend( status, commandId );
        }
    }

    @Override
    public void removeListener( WristbandEventListener listener ) {
        // Removing a listener that is not registered does nothing.
        if ( wristbandListeners.contains( listener ) ) {
            wristbandListeners.remove( listener );
        }
    }

    @Override
    public void addListener( WristbandEventListener listener ) {
        // Same duplicate guard as addConnectionCallback: a listener that is already registered is
        // not added again.
        if ( !wristbandListeners.contains( listener ) ) {
            wristbandListeners.add( listener );
        }
    }
}
