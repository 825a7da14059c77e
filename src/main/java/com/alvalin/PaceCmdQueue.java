/*
 * Holds the fixed order of history and real-time read command types, a pending list, a Handler and
 * a running flag. The constructor fills cmdTypes in the same order as the enum declares them.
 */
package com.alvalin;

import android.os.Handler;

import java.util.ArrayList;

public class PaceCmdQueue{
    public enum CmdType {
        CMD_TYPE_READ_STEP_HIS,
        CMD_TYPE_READ_SLEEP_HIS,
        CMD_TYPE_READ_HRM_HIS,
        CMD_TYPE_READ_SEDENTARY_HIS,
        CMD_TYPE_READ_STEPRATE,
        CMD_TYPE_READ_SPEED,
        CMD_TYPE_READ_RTHRM,
        CMD_TYPE_READ_GPS};

    private CmdType[] cmdTypes;
    ArrayList<Object> pending;
    /**
     * A Handler built without a Looper binds to the looper of the constructing thread, so the
     * queue must be created on a thread that has one.
     */
    private Handler handler = new Handler();
    private boolean running=false;

    protected PaceCmdQueue(){
        cmdTypes = new CmdType[]{CmdType.CMD_TYPE_READ_STEP_HIS,
                CmdType.CMD_TYPE_READ_SLEEP_HIS,
                CmdType.CMD_TYPE_READ_HRM_HIS,
                CmdType.CMD_TYPE_READ_SEDENTARY_HIS,
                CmdType.CMD_TYPE_READ_STEPRATE,
                CmdType.CMD_TYPE_READ_SPEED,
                CmdType.CMD_TYPE_READ_RTHRM,
                CmdType.CMD_TYPE_READ_GPS
        };

        pending =new ArrayList<Object>();
    }
    public void reset(){
    }
}
