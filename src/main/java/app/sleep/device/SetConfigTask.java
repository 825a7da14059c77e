/*
 * Executor job for code 2000. It sends a configuration request with command 30 and reports the
 * outcome. The timeout field is passed to sendRequest rather than into the request. The result is
 * tagged 2000 whether it succeeded or failed, so both outcomes reach the same callback code.
 */
package app.sleep.device;

import com.pelrerex.sdk.manager.CallbackData;

class SetConfigTask implements Runnable {

    final HeartBreathDevice device;
    private final boolean enabled;
    private final int sensitivity;
    private final int threshold;
    private final int duration;
    private final int timeout;

    SetConfigTask(HeartBreathDevice device, boolean enabled, int sensitivity, int threshold, int duration, int timeout) {
        this.device = device;
        this.enabled = enabled;
        this.sensitivity = sensitivity;
        this.threshold = threshold;
        this.duration = duration;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        Command.ConfigRequest config = new Command.ConfigRequest(enabled, sensitivity, threshold, duration);
        CallbackData result = device.sendRequest((byte) 30, config, timeout);
        result.setType((short) 2000);
        device.dispatchCallback(result);
    }
}
