/*
 * Callback interface delivering a WomenData value through onTrack.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.WomenData;

public interface TrackListener extends CallbackMarker {

	void onTrack(WomenData detail);
}
