package com.renvolix.android.ble.sdk;

/**
 * One parameter set of SleepCal.SleepTracking_MIO: the quiet run before falling asleep, the intensity thresholds and
 * the sample counts of its state changes.
 */
class SleepFActor {
    int time_fallsleep;
    int thd1;
    int thd2;
    int thd3;
    int thd4;
    int thd5;
    int p1;
    int p2;
    int m1;
    int c1;
    int n1;
    int n2a;
    int n2b;
    int m2a;
    int m2b;
    int c2a;
    int c2b;
}
