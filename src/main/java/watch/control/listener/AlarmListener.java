package watch.control.listener;

import app.measure.AlarmData2;

/**
 * Not a CallbackMarker; WatchManager holds it in its own field rather than in the dispatcher.
 */
public interface AlarmListener {
	void onAlarmData(AlarmData2 data);
}
