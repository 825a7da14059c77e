package cc.norvaria.sdk.ble.manger;

import cc.norvaria.sdk.ble.utils.BlePacket;

/**
 * Keeps the send queue moving: a packet that has had no answer for TIMEOUT_MS is sent again, up to the manager's
 * retryMax times, and then given up, so that the next one goes. Runs until the manager clears its busy flag.
 */
class WatchdogManager extends Thread {
    private static final long TIMEOUT_MS = 3000;
    private final BleGattManager manager;

    WatchdogManager(BleGattManager manager) {
        super("WatchdogManager");
        this.manager = manager;
        setDaemon(true);
    }

    @Override
    public void run() {
        BlePacket waiting = null;
        long since = 0;
        while (manager.watchdogRunning) {
            BlePacket current = manager.isSending ? manager.sendMsg : null;
            if (current != waiting) {
                waiting = current;
                since = System.currentTimeMillis();
            } else if (current != null && System.currentTimeMillis() - since > TIMEOUT_MS) {
                if (manager.retryTimes < manager.retryMax) {
                    manager.retryTimes++;
                    BleGattManager.executePacket(manager, current);
                } else {
                    BleGattManager.clearSending(manager, false);
                    BleGattManager.resetRetryTimes(manager, 0);
                    manager.setSendSltt();
                }
                since = System.currentTimeMillis();
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                break;
            }
        }
        manager.watchdog = null;
    }
}
