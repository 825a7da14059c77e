/*
 * Turns one recording of device history into a sleep report. It checks the summary and detail
 * records, converts three byte streams to char arrays, and runs the native sleepdot algorithm with
 * the local time-zone offset. It then copies the algorithm's output onto an Analysis. Along the
 * way it writes a status code into the HistoryData and rewrites the Summary's start time and
 * record count, so callers see both objects changed. A null return comes with status -1.
 */
package app.sleep.device.history;

import com.medica.xiangshui.jni.AlgorithmUtils;
import com.medica.xiangshui.jni.sleepdot.SleepDotAlgorithmOut;
import com.pelrerex.sdk.core.sleepdot.domain.Analysis;
import com.pelrerex.sdk.core.sleepdot.domain.Detail;
import com.pelrerex.sdk.core.sleepdot.domain.HistoryData;
import com.pelrerex.sdk.core.sleepdot.domain.Summary;

import app.sleep.util.ByteArrayUtils;
import app.sleep.util.TimeUtils;

public class SleepDotAnalyzer {

    public static Analysis analyze(HistoryData data) {
        Summary summary = data.getSumm();
        Detail detail = data.getDetail();
        if (summary == null || detail == null) {
            data.setDataStatus(-1);
            return null;
        }
        // Fewer than 180 records are rejected before the native call, so every later branch only
        // sees counts of 180 or more.
        if (summary.getRecordCount() < 180) {
            data.setDataStatus(-1);
            return null;
        }

        char[] dataArr1 = ByteArrayUtils.toCharArray(detail.getFeature1());
        char[] dataArr2 = ByteArrayUtils.toCharArray(detail.getFeature2());
        char[] motionDataArr = ByteArrayUtils.toCharArray(detail.getStatusFlag());


        SleepDotAlgorithmOut out = AlgorithmUtils.sleepdot(summary.getStartTime(), dataArr1, dataArr2, motionDataArr,
                0, TimeUtils.getTimeZoneOffsetSeconds());
        if (out == null) {
            data.setDataStatus(-1);
            return null;
        }
        // Any nonzero invalid flag is tolerated only with 270 or more records; e.g. flag 1 with
        // 200 records is rejected here.
        if(out.getFlaginvalid() != 0 && summary.getRecordCount() < 270){
            data.setDataStatus(-1);
            return null;
        }
        // Bits in the 0x300 mask reject the data whatever the count; other nonzero flags give
        // status 1, and a zero flag gives status 0.
        if ((out.getFlaginvalid() & 0x300) != 0) {
            data.setDataStatus(-1);
            return null;
        }
        else if ( (out.getFlaginvalid() != 0)&&(summary.getRecordCount() >= 270) ){
            data.setDataStatus(1);
        }
        else if ((out.getFlaginvalid() == 0)&&(summary.getRecordCount() >= 180)){
            data.setDataStatus(0);
        }
        else {
            data.setDataStatus(-1);
        }

        Analysis report = new Analysis();
        // The algorithm's offset is multiplied by 60 into seconds; e.g. start 1000 with offset 5
        // becomes 1300, and the timestamps below build on this shifted start.
        int startTime = summary.getStartTime() + out.getOffsetMS() * 60;
        summary.setStartTime(startTime);
        // A zero monitored-minute count leaves the device's record count in place.
        if (out.getMonitormins() != 0) {
            summary.setRecordCount(out.getMonitormins());
        }

        short recordsTotalNum = out.getMonitormins();
        // The arrays are sized by the algorithm's monitored minutes, and the loop copies that many
        // entries, casting each stage value to a byte.
        int[] outmotion_intensity = new int[recordsTotalNum];
        byte[] sleep_stage = new byte[recordsTotalNum];
        float[] sleep_curve = new float[recordsTotalNum];
        short[] sleep_event = new short[recordsTotalNum];
        for (int anysleeps = 0; anysleeps < recordsTotalNum; anysleeps++) {
            outmotion_intensity[anysleeps] = out.getMotion_intensity()[anysleeps];
            sleep_curve[anysleeps] = out.getSleep_curve()[anysleeps];
            sleep_stage[anysleeps] = (byte) out.getSleep_stage()[anysleeps];
            sleep_event[anysleeps] = out.getSleep_event()[anysleeps];
        }

        report.setAlgorithmVer(out.getAnalysVer());
        report.setFallAlseepAllTime(out.getLatencymins());//入睡时间
        report.setSleepScore(out.getSleepscore());//睡眠得分
        // Asleep minutes are monitored minutes minus the minutes before sleep and the minutes in
        // bed after waking, e.g. 480 - 15 - 20 = 445.
        report.setDuration(recordsTotalNum - out.getGetupwakemins() - out.getLatencymins());//总睡眠时间
        report.setSleepEfficient(out.getSleepefficient());//睡眠效率
        report.setMotionfreqLevel(out.getMotionfreq());
        report.setSleepCurveArray(sleep_curve);//睡眠曲线数组
        report.setSleepCurveStatusArray(sleep_event);//睡眠事件对应曲线的状态
        report.setMotionIntensityArray(outmotion_intensity);//体动强度
        report.setWakeTimes(out.getWaketimesdurs());
        report.setWakeAllTime(out.getWakeminsdurs());
        report.setDeepSleepPerc(out.getDeeppercent());//深睡眠占比
        report.setInSleepPerc(out.getTranspercent());//物理转换睡眠占比
        report.setLightSleepPerc(out.getLightpercent());//浅睡眠占比
        report.setWakeSleepPerc(out.getWakepercent());//觉醒期占比
        report.setDeepSleepAllTime(out.getDeepmins());//深睡总时间
        report.setWakeAndLeaveBedBeforeAllTime(out.getGetupwakemins());//起床前停留在床时间
        report.setWakeAllTime(out.getWakemins());
        report.setLightSleepAllTime(out.getLightmins());//浅睡总时间
        report.setInSleepAllTime(out.getTransmins());
        report.setDeepSleepAllTime(out.getDeepmins());//深睡总时间

        // The sign picks which score is set: 7 sets the increase scale, -7 sets the decrease scale
        // to 7, and 0 sets neither.
        if (out.getMarkitem01() > 0) {
            report.setMdSleepTimeIncreaseScale(out.getMarkitem01());//延长总睡眠时间的分数评分
        } else if (out.getMarkitem01() < 0) {
            report.setMdSleepTimeDecreaseScale((short) Math.abs(out.getMarkitem01()));//缩短总睡眠时间的分数评分
        }
        report.setMdFallAsleepTimeDecreaseScale(out.getMarkitem02());//延长入睡时间的分数评分
        report.setMdWakeCntDecreaseScale(out.getMarkitem03());//多次起夜的分数评分
        report.setMdSleepEfficiencyDecreaseScale(out.getMarkitem04());//添加睡眠效率低的分数评分
        report.setMdPercEffectiveSleepDecreaseScale(out.getMarkitem05());//添加有效睡眠低的分数评分
        report.setMdBodyMoveDecreaseScale(out.getMarkitem06());//添加体动过多的分数评分
        report.setMdStartTimeDecreaseScale(out.getMarkitem07());//添加开始睡觉时间的分数评分
        // Uses the record count as possibly replaced above, not necessarily the device's own
        // count.
        if (summary.getRecordCount() >= 180) {
            report.setReportFlag(1);
        } else {
            report.setReportFlag(2);
        }

        // 算入睡时间戳
        int fallsleepTimeStamp = summary.getStartTime() + report.getFallAlseepAllTime() * 60;

        // 起床时间戳
        int wakeupTimeStamp = summary.getStartTime() + (summary.getRecordCount() - report.getWakeAndLeaveBedBeforeAllTime()) * 60;

        // Both timestamps count minutes from the shifted start: with 480 records and 20 minutes in
        // bed after waking, wake-up is start plus 460 × 60 = 27600 seconds.
        report.setFallsleepTimeStamp(fallsleepTimeStamp);
        report.setWakeupTimeStamp(wakeupTimeStamp);

        if (data.getDataStatus() < 0) {
            return null;
        }

        return report;
    }

}
