/*
 * Finishes one command of a SyncSession sync once its packets are in. Under the session lock it
 * checks their total length, parses them for the current command byte and passes any records to
 * the session callback. For commands 4, 10 and 11 it also records whether records came back, and
 * command 3 uses those flags to add derived samples. It then starts the next pending command or,
 * after the last, runs the sleep and heart checks and an optional full sync before finishing.
 */
package com.garmetor.wristband;

import com.garmetor.wristband.entity.SyncDataRecord;

import java.util.List;

class SyncResultTask implements Runnable {

    final SyncSession controller;
    /**
     * Byte count the whole packet buffer must add up to; any mismatch ends the sync as failed.
     */
    final int expectedLength;

    SyncResultTask(SyncSession controller, int expectedLength) {
        this.controller = controller;
        this.expectedLength = expectedLength;
    }

    @Override
    public void run() {
        synchronized (controller.lock) {
            //Check Length
            int totalLength = 0;
            for (int i = 0; i < controller.packetBuffer.size(); i++) {
                totalLength += controller.packetBuffer.get(i).length;
            }
            // The match is reported before the check, so success and failure are both recorded.
            // Example: packets of 20, 20 and 8 bytes total 48; with 50 expected, the sync finishes
            // false.
            controller.connection.setLengthMatched(expectedLength == totalLength);
            if (totalLength != expectedLength) {
                controller.finishSync(false);
                return;
            }

            byte command = controller.pendingCommand[controller.currentIndex];
            List<SyncDataRecord> list = DataParser.parseStepData(command, controller.packetBuffer);
            boolean hasValidRecord = list != null && list.size() > 0;
            switch (command) {
                case 4:
                    // A flag is true when its command returned nothing, e.g. an empty step result
                    // sets stepFlag so the later command 3 records are turned into step samples.
                    controller.stepFlag = !hasValidRecord;
                    break;
                case 10:
                    controller.sportFlag = !hasValidRecord;
                    break;
                case 11:
                    controller.heartFlag = !hasValidRecord;
                    break;
                case 3:
                    if (hasValidRecord) {
                        //Step
                        if (controller.stepFlag) {
                            controller.callback.onSyncDataResult(SyncSession.generateStepSamples(list));
                        }
                        //Sport
                        if (controller.sportFlag) {
                            // Sport samples also need the sleep and step goals from the
                            // connector's user profile.
                            ProfileData profile = controller.wristband.getConnector().getUserProfile();
                            controller.callback.onSyncDataResult(SyncSession.generateSportSamples(list, profile.sleepGoal, profile.stepGoal));
                        }
                        //HeartRate
                        if (controller.heartFlag) {
                            controller.callback.onSyncDataResult(SyncSession.generateHeartSamples(list));
                        }
                    }
                    break;
            }

            //Callback
            if (hasValidRecord) {
                // Raw records are delivered for every command that produced any, after any derived
                // samples.
                controller.callback.onSyncDataResult(list);
            }

            //Release Buffer
            controller.packetBuffer = null;

            if (controller.currentIndex == controller.pendingCommand.length - 1) {
                //Sync Sleep
                boolean result = false;
                // sleepResult is cleared before the wait and read back after it, so result is true
                // only if it changes while the lock is released; with no check requested it stays
                // false and the sync finishes false.
                controller.sleepResult = result;
                controller.sleepRequested = controller.connection.needsSleepCheck();
                if (controller.sleepRequested) {
                    try {
                        controller.lock.wait(10 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                controller.sleepRequested = false;
                result = controller.sleepResult;
                //Sync Heart
                if (result && controller.heartEnabled) {
                    controller.heartResult = false;
                    controller.heartRequested = controller.connection.needsHeartCheck();
                    if (controller.heartRequested) {
                        try {
                            controller.lock.wait(10 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    controller.heartRequested = false;
                }
                //CheckFullSync
                if (result && controller.fullSync) {
                    result = controller.runSyncLoop();
                }
                //Finish
                controller.finishSync(result);
            } else {
                // Starts the next command's transfer while still holding the lock.
                controller.currentIndex++;
                controller.startSyncCommand(controller.currentIndex);
            }
        }
    }
}
