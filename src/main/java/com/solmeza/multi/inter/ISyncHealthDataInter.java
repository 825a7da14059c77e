package com.solmeza.multi.inter;

/**
 * The course of the health data's sync: its progress in percent, then its end.
 */
public interface ISyncHealthDataInter {
    void syncHealthDataProgress(int nProgress);

    void syncHealthDataComplete();
}
