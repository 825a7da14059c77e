package com.caldanor.core.util;

/**
 * Map coordinates: the GCJ-02 ones that the location service gives, in the BD-09 system that the
 * Baidu map expects.
 */
public class CoordinateUtils {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** GCJ-02 latitude and longitude to BD-09, returned as {latitude, longitude}. */
    public static double[] convert(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
