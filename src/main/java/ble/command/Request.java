package ble.command;

import com.android.mltcode.blecorelib.cmd.Command;
import com.android.mltcode.blecorelib.listener.CommandCallback;

/**
 * A command on its way to the band, with the callback (or null) that hears how its sending went.
 */
public class Request {
    public final Command command;
    public final CommandCallback callback;

    public Request(Command command, CommandCallback callback) {
        this.command = command;
        this.callback = callback;
    }
}
