/*
 * Background job that reads a page of history from the device. It asks the manager for summaries
 * from index for up to size entries, then fetches each summary's detail records, runs
 * SleepDotAnalyzer on the pair and collects the results. It dispatches a single callback of type
 * 2013: status 1 when the summary fetch returned null, otherwise status 0 with the list, which is
 * empty when no summaries came back.
 */
package app.sleep.device2;

import app.sleep.device.history.SleepDotAnalyzer;
import com.pelrerex.sdk.core.sleepdot.domain.Detail;
import com.pelrerex.sdk.core.sleepdot.domain.HistoryData;
import com.pelrerex.sdk.core.sleepdot.domain.Summary;
import com.pelrerex.sdk.manager.CallbackData;

import java.util.ArrayList;
import java.util.List;

class FetchHistoryTask implements Runnable {

    final SleepDotManager manager;
    private final int index;
    private final int size;

    FetchHistoryTask(SleepDotManager mgr, int idx, int sz) {
        manager = mgr;
        index = idx;
        size = sz;
    }

    @Override
    public void run() {
        List<Summary> summaries = manager.fetchSummaries(index, size);
        int count = summaries == null ? -1 : summaries.size();
        CallbackData callbackData = new CallbackData();
        callbackData.setType((short) 2013);
        if (count == -1) {
            callbackData.setStatus(1);
            manager.dispatchCallback(callbackData);
            return;
        }
        callbackData.setStatus(0);
        List<HistoryData> history = new ArrayList<>();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                HistoryData his = new HistoryData();
                Summary sum = summaries.get(i);
                // fetchDetail returns null when disconnected or when any page request fails; that
                // null is stored as the detail and the item is still analyzed and added.
                Detail det = manager.fetchDetail(sum.getStartTime(), sum.getRecordCount());
                his.setSumm(sum);
                his.setDetail(det);
                his.setAnaly(SleepDotAnalyzer.analyze(his));
                history.add(his);
            }
        }
        callbackData.setResult(history);
        manager.dispatchCallback(callbackData);
    }
}
