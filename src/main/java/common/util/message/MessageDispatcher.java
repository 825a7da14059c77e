package common.util.message;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Sends a message to a handler, logged under the sender's tag.
 */
public class MessageDispatcher {
    public static void dispatch(String tag, Handler handler, int what, int arg1, int arg2, Object obj) {
        Log.v(tag, "dispatch what=" + what + " arg1=" + arg1 + " arg2=" + arg2);
        Message.obtain(handler, what, arg1, arg2, obj).sendToTarget();
    }
}
