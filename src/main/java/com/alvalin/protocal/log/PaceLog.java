package com.alvalin.protocal.log;

import android.util.Log;

import com.caldanor.core.util.Logger;

/**
 * The manager's log: the levels of the core library's Logger, and the stack of a Throwable made where the
 * call comes from, to show who called.
 */
public class PaceLog extends Logger {

    public static void printStack(String tag, Throwable here) {
        debug(tag, Log.getStackTraceString(here));
    }
}
