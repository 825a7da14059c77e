/*
 * Callback interface for sport model reads: head data, the list of SportItem values, start and
 * float progress.
 */
package watch.control.listener;

import watch.control.base.CallbackMarker;
import app.measure.SportItem;
import app.measure.SportModelOriginHeadData;
import java.util.List;

public interface SportModelListener extends CallbackMarker {
    void onData(SportModelOriginHeadData data);
    void onDataList(List<SportItem> allItems);
    void onStart();
    void onProgress(float progress);
}
