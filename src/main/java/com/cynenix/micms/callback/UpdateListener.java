/*
 * Callback that delivers power level, signal quality, hand-on state and tracking ID in one call.
 */
package com.cynenix.micms.callback;

public interface UpdateListener {
	void update(short powerLevel, short signalQuality, boolean handOn, int trackingID);
}
