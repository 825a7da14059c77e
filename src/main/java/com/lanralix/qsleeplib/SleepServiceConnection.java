/*
 * Receives the bind result for SleepManager. It stores the service in the manager's
 * package-visible field and passes on the listener that start saved before binding.
 */
package com.lanralix.qsleeplib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanralix.qsleeplib.service.SleepService;

class SleepServiceConnection implements ServiceConnection {
    final SleepManager manager;

    SleepServiceConnection(SleepManager sleepManager) {
        this.manager = sleepManager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        manager.service = ((SleepService.SleepBinder) service).getService();
        manager.service.setListener(manager.listener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
