package ble.connect;

import com.android.mltcode.blecorelib.cmd.Command;

/**
 * The band's single frames (0xAE, command 32 to 41) go one at a time: the next is sent when the band has answered.
 */
public class FrameHandler extends CommandQueue {

    FrameHandler(DeviceBase device) {
        super(device);
    }

    public void handle(Command command) {
        postCommand(command);
    }

    void reset() {
        commandQueue.clear();
        cancelTimeout();
        busy = false;
    }
}
