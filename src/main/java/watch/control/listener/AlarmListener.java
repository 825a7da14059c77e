/*
 * Callback interface delivering one MultiAlarmData value through onAlarmData.
 */
package watch.control.listener;

import app.measure.MultiAlarmData;

public interface AlarmListener {
	void onAlarmData(MultiAlarmData data);
}
