package com.sellarel.mcloud.background.abHelper;

/**
 * Signal helpers of the fetal-heart analysis.
 */
public class Decode {
    /**
     * The biased cross-correlation of x and y at the lags 0 to n-1 (n the length of x): r[k] is the sum of
     * x[i + k] * y[i] over i, divided by n.
     */
    public static double[] biasedXcorr(double[] x, double[] y) {
        int n = x.length;
        double[] r = new double[n];
        for (int k = 0; k < n; k++) {
            double sum = 0;
            for (int i = 0; i + k < n && i < y.length; i++) {
                sum += x[i + k] * y[i];
            }
            r[k] = sum / n;
        }
        return r;
    }
}
