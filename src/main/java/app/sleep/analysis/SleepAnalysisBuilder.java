/*
 * Turns one night's heart and breath record into an Analysis. The per-record detail arrays become
 * byte arrays and go to the native reston algorithm, together with the summary's start time, the
 * local time-zone offset, the caller's option and the device type code. The algorithm's output
 * fields are copied onto a new Analysis. build then derives a report flag from the record count,
 * sets sleep and wake timestamps, and fills four per-record arrays that sort status values by
 * sleep flag bits. It returns null when either input is null.
 */
package app.sleep.analysis;

import com.medica.xiangshui.jni.AlgorithmUtils;
import com.medica.xiangshui.jni.reston.RestonAlgorithmOut;
import com.pelrerex.sdk.core.heartbreath.domain.Analysis;
import com.pelrerex.sdk.core.heartbreath.domain.Detail;
import com.pelrerex.sdk.core.heartbreath.domain.Summary;
import com.pelrerex.sdk.manager.DeviceType;

import app.sleep.util.ByteArrayUtils;
import app.sleep.util.TimeUtils;

public class SleepAnalysisBuilder {
	/**
	 * The detail status values and the sleep flag array returned by the algorithm must hold at
	 * least summ.getRecordCount() entries, because the split loop below indexes both up to that
	 * count and otherwise throws ArrayIndexOutOfBoundsException.
	 */
	public static Analysis build(Summary summ, Detail detail, int option, DeviceType deviceType) {
		if (summ == null || detail == null) {
			return null;
		} 
		detail.ensureArraysNonNull();
		int startTime = summ.getStartTime();
		int timeZoneOffset = TimeUtils.getTimeZoneOffsetSeconds();
		byte[] arrHeart = ByteArrayUtils.toByteArray(detail.getHeartRate());
		byte[] arrBreath = ByteArrayUtils.toByteArray(detail.getBreathRate());
		byte[] arrBodymove = ByteArrayUtils.toByteArray(detail.getStatus());
		byte[] arrStatus = ByteArrayUtils.toByteArray(detail.getStatusValue());
		// The count passed to the algorithm is the summary's record count, taken separately from
		// the lengths of the four arrays, so the summary must describe the same record as the
		// detail.
		RestonAlgorithmOut out = AlgorithmUtils.reston(startTime, timeZoneOffset, option, 60, summ.getRecordCount(), arrBreath, arrHeart, arrBodymove, arrStatus, (byte)deviceType.getDeviceType());
		Analysis analy = new Analysis();
		// The version is the three output parts joined by dots: 1, 2 and 3 give "1.2.3".
		analy.setAlgorithmVersion(out.major + "." + out.minor + "." + out.minor_2);
		analy.setBreathStopCount(out.MdBreathStopCnt);
		analy.setBreathStopAllTime(out.MdBreathStopAllTime);
		analy.setFallAsleepTime(out.MdFallasleepTime);
		analy.setAverageBreathRate(out.MdAverBreathRate);
		analy.setAverageHeartRate(out.MdAverHeartRate);
		analy.setBodyMoveCount(out.MdBodyMoveCnt);
		analy.setHeartRateLowAllTime(out.MdHeartRateLowAllTime);
		analy.setBreathRateLowAllTime(out.MdBreathRateLowAllTime);
		analy.setDeepSleepAllTime(out.MdDeepAllTime);
		analy.setSleepAllTime(out.mdSleepAllTime);
		analy.setHeartStopCount(out.MdHeartStopCnt);
		analy.setHeartStopAllTime(out.MdHeartStopAllTime);
		analy.setLightSleepAllTime(out.MdLightAllTime);
		analy.setBreathRateMax(out.MdBreathRateMax);
		analy.setHeartRateMax(out.MdHeartRateMax);
		analy.setDeepSleepPercent(out.MdDeepSleepPerc);
		analy.setLightSleepPercent(out.MdLightSleepPerc);
		analy.setRemSleepPercent(out.MdRemSleepPerc);
		analy.setWakeSleepPercent(out.MdWakeSleepPerc);
		analy.setWakeUpTime(out.MdWakeUpTime);
		analy.setBreathRateMin(out.MdBreathRateMin);
		analy.setHeartRateMin(out.MdHeartRateMin);
		analy.setLeaveBedCount(out.MdLeaveBedCnt);
		analy.setLeaveBedAllTime(out.MdLeaveBedAllTime);
		analy.setRemSleepAllTime(out.MdRemAllTime);
		analy.setSleepScore(out.sleepScore);
		analy.setHeartRateHighAllTime(out.MdHeartRateHigthAllTime);
		analy.setBreathRateHighAllTime(out.MdBreathRateHigthAllTime);

		
		analy.setTurnOverCount(out.MdTurnOverCnt);
		analy.setWakeAllTime(out.MdWakeAllTime);
		analy.setWakeTimes(out.MdWakeAllTimes);

		//mdScoreDeScaleParam
		analy.setBodyMoveDecreaseScale(out.md_body_move_decrease_scale);
		analy.setLeaveBedDecreaseScale(out.md_leave_bed_decrease_scale);
		analy.setWakeCountDecreaseScale(out.md_wake_cnt_decrease_scale);
		analy.setStartTimeDecreaseScale(out.md_start_time_decrease_scale);
		analy.setFallAsleepTimeDecreaseScale(out.md_fall_asleep_time_decrease_scale);
		analy.setDeepPercentDecreaseScale(out.md_perc_deep_decrease_scale);

		// Only one of the two sleep-time scales is filled, chosen by the long/short indicator; any
		// indicator other than 1 or 0 leaves both unset.
		if (out.md_is_sleep_time_long == 1) {
			analy.setSleepTimeLongDecreaseScale(out.md_sleep_time_decrease_scale);
		} else if (out.md_is_sleep_time_long == 0) {
			analy.setSleepTimeShortDecreaseScale(out.md_sleep_time_decrease_scale);
		}
		analy.setBreathStopDecreaseScale(out.md_breath_stop_decrease_scale);
		analy.setHeartStopDecreaseScale(out.md_heart_stop_decrease_scale);

		analy.setHeartHighDecreaseScale(out.md_heart_high_decrease_scale);
		analy.setHeartLowDecreaseScale(out.md_heart_low_decrease_scale);
		analy.setBreathHighDecreaseScale(out.md_breath_high_decrease_scale);
		analy.setBreathLowDecreaseScale(out.md_breath_low_decrease_scale);
		analy.setEffectiveSleepPercentDecreaseScale(out.md_perc_effective_sleep_decrease_scale);

		//mdScoreDeScaleParam

		if (summ.getRecordCount() < 180) {
			analy.setReportFlag(2);
		} else {
			analy.setReportFlag(1);
		}



		int sleepAllTime = analy.getFallAsleepTime();
		int awakeAllTime = analy.getSleepAllTime();
		// Both timestamps build on the summary start time, with values scaled by 60. Start 1000,
		// fall-asleep time 15 and sleep-all time 420 give sleepTime 1900 and awakeTime 1900 +
		// 25200 = 27100.
		int sleepTime = startTime + sleepAllTime * 60;
		int awakeTime = sleepTime + awakeAllTime * 60;
		analy.setSleepTime(sleepTime);
		analy.setWakeTime(awakeTime);
		analy.setSleepCurve(out.SleepCycle_plot);
		analy.setSleepFlags(out.SleepFlag_array);

		int count = summ.getRecordCount();
		int[] arrLbr = new int[count];
		int[] arrLbed = new int[count];
		int[] arrBedOut = new int[count];
		int[] arrBrOut = new int[count];
		// split the status values by the sleep flag bits of each record
		for (int i = 0; i < count; i++) {
			// Bits are tested in the order 8, 16, 4, 2, so each record lands in at most one array
			// and the rest stay 0. Flags 24 go only to the lbr array, and bit 4 counts only with a
			// positive status value; otherwise the record falls through to the bit 2 test.
			if ((analy.getSleepFlags()[i] & 8) == 8) {
				arrLbr[i] = detail.getStatusValue()[i];
			} else if ((analy.getSleepFlags()[i] & 16) == 16) {
				arrLbed[i] = detail.getStatusValue()[i];
			} else if ((analy.getSleepFlags()[i] & 4) == 4 && detail.getStatusValue()[i] > 0) {
				arrBedOut[i] = detail.getStatusValue()[i];
			} else if ((analy.getSleepFlags()[i] & 2) == 2){
				arrBrOut[i] = detail.getStatusValue()[i];
			}
		}
		analy.setLbrArray(arrLbr);
		analy.setLbedArray(arrLbed);
		analy.setBedOutArray(arrBedOut);
		analy.setBrOutArray(arrBrOut);
		
		return analy;
	}
}
