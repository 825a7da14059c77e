/*
 * Replacement for the lovemo scale SDK (com.lovemo), which no registry serves: the members this project
 * calls. MoSDK takes a client token from the lovemo cloud (a sign-in service, here a plain stand-in that
 * grants one to any client with an id and a secret) and reads the scale over Bluetooth (BleScannerJB).
 */
package com.lovemo.android.api;

import com.lovemo.android.api.net.dto.DTOPersonalAnalyticsData;
import com.lovemo.lib.core.BleScannerJB;

/** Hears one weighing: the scale waiting, the weight as it settles, and the result with its analysis. */
public interface WeightStateListener {
    void onIdle(BleScannerJB.ScaleMode scaleMode);

    /** kg */
    void onWeighting(double weight);

    void onWeightCompleted(int errorCode, DTOPersonalAnalyticsData data);
}
