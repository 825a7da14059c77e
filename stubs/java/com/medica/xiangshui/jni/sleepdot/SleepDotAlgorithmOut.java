/*
 * Stand-in for the output of the sleep devices' maker's native sleep-analysis library (see AlgorithmUtils, which
 * fills it).
 */
package com.medica.xiangshui.jni.sleepdot;

/**
 * The sleep dot's night analysis, over the minutes from the first to the last in bed (offsetMS minutes after the
 * record's start): times in minutes, percentages of those minutes, per-minute series, and the points the score
 * lost (markitem01 to 07).
 */
public class SleepDotAlgorithmOut {
    /**
     * A plain holder of public fields with one getter per field; each getter returns its field as
     * it stands, so the arrays come back as the same objects, and a caller that changes one
     * changes what this object holds.
     */
    public String analysVer;
    public int flaginvalid;
    public int offsetMS;
    public short monitormins;
    public int[] motion_intensity;
    public float[] sleep_curve;
    public int[] sleep_stage;
    public short[] sleep_event;
    public int latencymins;
    public int getupwakemins;
    public int sleepscore;
    public int sleepefficient;
    public int motionfreq;
    public int waketimesdurs;
    public int wakeminsdurs;
    public int wakemins;
    public int deepmins;
    public int lightmins;
    public int transmins;
    public int deeppercent;
    public int lightpercent;
    public int transpercent;
    public int wakepercent;
    public short markitem01;
    public short markitem02;
    public short markitem03;
    public short markitem04;
    public short markitem05;
    public short markitem06;
    public short markitem07;

    public String getAnalysVer() {
        return analysVer;
    }

    public int getFlaginvalid() {
        return flaginvalid;
    }

    public int getOffsetMS() {
        return offsetMS;
    }

    public short getMonitormins() {
        return monitormins;
    }

    public int[] getMotion_intensity() {
        return motion_intensity;
    }

    public float[] getSleep_curve() {
        return sleep_curve;
    }

    public int[] getSleep_stage() {
        return sleep_stage;
    }

    public short[] getSleep_event() {
        return sleep_event;
    }

    public int getLatencymins() {
        return latencymins;
    }

    public int getGetupwakemins() {
        return getupwakemins;
    }

    public int getSleepscore() {
        return sleepscore;
    }

    public int getSleepefficient() {
        return sleepefficient;
    }

    public int getMotionfreq() {
        return motionfreq;
    }

    public int getWaketimesdurs() {
        return waketimesdurs;
    }

    public int getWakeminsdurs() {
        return wakeminsdurs;
    }

    public int getWakemins() {
        return wakemins;
    }

    public int getDeepmins() {
        return deepmins;
    }

    public int getLightmins() {
        return lightmins;
    }

    public int getTransmins() {
        return transmins;
    }

    public int getDeeppercent() {
        return deeppercent;
    }

    public int getLightpercent() {
        return lightpercent;
    }

    public int getTranspercent() {
        return transpercent;
    }

    public int getWakepercent() {
        return wakepercent;
    }

    public short getMarkitem01() {
        return markitem01;
    }

    public short getMarkitem02() {
        return markitem02;
    }

    public short getMarkitem03() {
        return markitem03;
    }

    public short getMarkitem04() {
        return markitem04;
    }

    public short getMarkitem05() {
        return markitem05;
    }

    public short getMarkitem06() {
        return markitem06;
    }

    public short getMarkitem07() {
        return markitem07;
    }
}
