/*
 * Background job for code 2013 that downloads history. It reads the list of record blocks in the
 * time range, then fetches each block's detail records and builds an analysis for it. A failed
 * summary query is reported as status 1 with no result. Otherwise status 0 is sent with a list of
 * HistoryData. Blocks whose detail read returns null are left out, so the list may be shorter than
 * the summary count, or empty.
 */
package app.sleep.device;

import com.pelrerex.sdk.core.heartbreath.domain.Analysis;
import com.pelrerex.sdk.core.heartbreath.domain.Detail;
import com.pelrerex.sdk.core.heartbreath.domain.HistoryData;
import com.pelrerex.sdk.core.heartbreath.domain.Summary;
import com.pelrerex.sdk.manager.CallbackData;

import app.sleep.analysis.SleepAnalysisBuilder;
import app.sleep.util.SdkLogger;

import java.util.ArrayList;
import java.util.List;

class HistoryTask implements Runnable {

    final HeartBreathDevice device;
    private final int startTime;
    private final int endTime;
    private final int analysisSetting;

    HistoryTask(HeartBreathDevice device, int startTime, int endTime, int analysisSetting) {
        this.device = device;
        this.startTime = startTime;
        this.endTime = endTime;
        this.analysisSetting = analysisSetting;
    }

    @Override
    public void run() {
        List summaries = HeartBreathDevice.querySummaries(device, startTime, endTime);
        // -1 marks a failed summary query, so it can be logged and told apart from an empty range.
        int count = summaries == null ? -1 : summaries.size();
        SdkLogger.log(device.logTag + " downHistory querySummarySync size:" + count + ",dType:" + device.getDeviceType());

        CallbackData result = new CallbackData<>();
        result.setType((short) 2013);

        if (count == -1) {
            result.setStatus(1);
            device.dispatchCallback(result);
            return;
        }

        result.setStatus(0);
        ArrayList<HistoryData> historyList = new ArrayList<>();

        if (count > 0) {
            // Blocks are fetched one at a time on this thread, each with the retries and pauses
            // built into queryDetail.
            for (int i = 0; i < count; ++i) {
                Summary summary = (Summary) summaries.get(i);
                // The start time and record count, as filled in by querySummaries.
                Detail detail = device.queryDetail(summary.getStartTime(), 0, summary.getRecordCount());
                if (detail != null) {
                    Analysis analysis = SleepAnalysisBuilder.build(summary, detail, analysisSetting, device.getDeviceType());
                    HistoryData historyData = new HistoryData();
                    historyData.setSummary(summary);
                    historyData.setDetail(detail);
                    historyData.setAnaly(analysis);
                    historyList.add(historyData);
                }
            }
        }

        result.setResult(historyList);
        device.dispatchCallback(result);
    }
}
