package com.cynenix.micms.callback;

import com.cynenix.mirhythm.algthm.AnalysisState;

/**
 * What EcgMonitor reports to its caller.
 */
public interface EcgResultCallback {
	/**
	 * The connection and device state as JSON: rhythmType (0, or -1 on a failure), label (the
	 * failure's text) and detail (the DeviceStatus).
	 */
	void connectResult(String json);

	/**
	 * An abnormal rhythm found in the samples.
	 */
	void diagnoseResult(AnalysisState state);

	/**
	 * Seconds recorded so far.
	 */
	void recordTime(long seconds);
}
