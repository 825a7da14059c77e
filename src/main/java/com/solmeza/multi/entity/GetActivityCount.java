package com.solmeza.multi.entity;

/**
 * What the watch holds to sync: its multi-sport records and its GPS tracks.
 */
public class GetActivityCount {
    private final int count;
    private final int gps_count;

    public GetActivityCount(int count, int gps_count) {
        this.count = count;
        this.gps_count = gps_count;
    }

    public int getCount() {
        return count;
    }

    public int getGps_count() {
        return gps_count;
    }

    @Override
    public String toString() {
        return "count=" + count + ", gps_count=" + gps_count;
    }
}
