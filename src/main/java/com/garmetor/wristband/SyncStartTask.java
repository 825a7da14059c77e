/*
 * Starts one command of a SyncSession sync and collects its reply packets under the session lock.
 * Index 0 begins a sync with optional link and readiness waits; other indexes may send the command
 * byte and wait for the reply. While collecting is set it waits in 10-second rounds until no data
 * arrives or collection is ended elsewhere. When it ends here, it clears the buffer, marks the
 * sync stopped and reports a start error or a failed end.
 */
package com.garmetor.wristband;

import java.util.ArrayList;

/*package*/ class SyncStartTask implements Runnable {

    final SyncSession controller;
    final int index;

    SyncStartTask(SyncSession controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void run() {
        synchronized (controller.lock) {
            try {
                //StartIndex
                controller.currentIndex = index;

                //Init
                controller.collecting = false;
                // continuing is true for any index but 0, and it later gates the command send.
                controller.continuing = controller.currentIndex != 0;

                //Precheck
                if (!controller.continuing) {
                    //Precheck Link
                    if (controller.precheckEnabled) {
                        controller.precheckPassed = controller.wristband.isConnected() && controller.connection.isLinked();
                        if (controller.precheckPassed) {
                            // Each Object.wait releases the lock for up to 10 seconds so other
                            // code can update the shared fields, then resumes holding it.
                            controller.lock.wait(10 * 1000);
                        }
                        controller.precheckPassed = false;
                    }
                    if (controller.wristband.isConnected() && controller.connection.isReady()) {
                        controller.lock.wait(10 * 1000);
                    }
                }

                int checkResult = 0;
                if (controller.continuing && controller.currentIndex == 0 && controller.fullSync) {
                    controller.workState = -1;
                    if (controller.connection.needsWait()) {
                        try {
                            controller.lock.wait(10 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    checkResult = controller.workState;
                }

                //SendCommand
                if (controller.continuing && checkResult == 0 && controller.wristband.isConnected() &&
                        controller.connection.sendCommand(new byte[]{controller.pendingCommand[controller.currentIndex]})) {
                    controller.lock.wait(10 * 1000);
                }

                //CollectData
                boolean timeout = false;
                if (controller.collecting) {
                    //Callback
                    if (controller.currentIndex == 0) {
                        controller.callback.onSyncDataStart(0);
                    }
                    //Start Collect
                    controller.packetBuffer = new ArrayList<>(500);
                    while (controller.collecting) {
                        // dataReceived is cleared before each wait; if a round passes with
                        // collecting still set but no data flagged, collection stops and this task
                        // does the cleanup.
                        controller.dataReceived = false;
                        controller.lock.wait(10 * 1000);
                        if (!controller.collecting) {
                            // timeout means collection was ended during the wait by other code, so
                            // cleanup and reporting are skipped here.
                            timeout = true;
                        } else if (!controller.dataReceived) {
                            controller.collecting = false;
                        }
                    }
                }

                // Collection not ended elsewhere: clean up and report here
                if (!timeout) {
                    //Release Buffer
                    controller.packetBuffer = null;
                    //SetState Finish
                    synchronized (controller) {
                        // syncRunning is written under the session object's own monitor, nested
                        // inside the lock.
                        controller.syncRunning = false;
                    }
                    //Callback
                    if (controller.currentIndex == 0) {
                        // Maps checkResult to the start error: 1 gives 1, 2 gives 2, and 0 or any
                        // other value gives 3.
                        int errorCode = 3;
                        if (checkResult == 1) {
                            errorCode = 1;
                        } else if (checkResult == 2) {
                            errorCode = 2;
                        }
                        controller.callback.onSyncDataStart(errorCode);
                    } else {
                        controller.callback.onSyncDataEnd(false);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
