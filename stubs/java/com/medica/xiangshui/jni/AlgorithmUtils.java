/*
 * Stand-in for the sleep-analysis library of the sleep devices' maker (native code, not in the repo, served by no
 * registry): the calls the SDK makes, in plain Java, each output worked out from the samples given by the plain
 * rules written here. It is not the maker's algorithm.
 *
 * A night is a series of records, one a minute: heart rate, breath rate, and a status (0 still in bed, 1 moving,
 * 2 out of bed, 3 breath stopped, 4 heart stopped) with its value (the moves, or the seconds stopped). Sleep
 * starts at the first of 10 still minutes in bed and ends after the last still minute; each still minute between
 * is asleep: deep when the heart beats 3 or more below the night's mean, REM when 3 or more above, else light.
 * Sleep flags per record: 1 asleep, 2 awake in bed, 4 moving, 8 breath stopped, 16 out of bed.
 */
package com.medica.xiangshui.jni;

import com.medica.xiangshui.jni.reston.RestonAlgorithmOut;
import com.medica.xiangshui.jni.sleepdot.SleepDotAlgorithmOut;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class AlgorithmUtils {
    private static final int MOVING = 1, OUT_OF_BED = 2, BREATH_STOP = 3, HEART_STOP = 4;
    private static final int WAKE = 0, REM = 1, LIGHT = 2, DEEP = 3;
    /** The raw signal's samples a second, and the seconds of it that the rates are counted over. */
    private static final int RATE = 50, WINDOW = 30 * RATE;
    private static final ArrayDeque<Integer> signal = new ArrayDeque<>();
    private static int sinceOutput;

    public static synchronized void filterInit() {
        signal.clear();
        sinceOutput = 0;
    }

    public static synchronized void filterEnd() {
        filterInit();
    }

    /**
     * Takes raw samples of the bed sensor (mode 0) and gives four values for each second of them: the breath rate
     * and heart rate a minute over the last 30 s, the one counted as upward crossings of the slow (1 s average)
     * part, the other the rate in the heart's band that the fast part (the rest) holds most of, then the slow and
     * fast parts at that second.
     */
    public static synchronized float[] filterParse(int[] raw, int mode) {
        List<float[]> seconds = new ArrayList<>();
        for (int sample : raw) {
            signal.addLast(sample);
            if (signal.size() > WINDOW) {
                signal.removeFirst();
            }
            if (++sinceOutput == RATE) {
                sinceOutput = 0;
                seconds.add(rates());
            }
        }
        float[] out = new float[seconds.size() * 4];
        for (int i = 0; i < seconds.size(); i++) {
            System.arraycopy(seconds.get(i), 0, out, i * 4, 4);
        }
        return out;
    }

    private static float[] rates() {
        int n = signal.size(), i = 0;
        double[] slow = new double[n], fast = new double[n], x = new double[n];
        double sum = 0;
        for (int sample : signal) {
            x[i] = sample;
            sum += sample - (i >= RATE ? x[i - RATE] : 0);
            slow[i] = sum / Math.min(i + 1, RATE);
            fast[i] = x[i] - slow[i];
            i++;
        }
        float minutes = n / (RATE * 60f);
        return new float[]{crossings(slow) / minutes, strongest(fast), (float) slow[n - 1], (float) fast[n - 1]};
    }

    /** The rate a minute, 40 to 180 (the heart's band), of the sine wave that the wave holds most of; 0 if none. */
    private static int strongest(double[] wave) {
        int strongest = 0;
        double most = 0;
        for (int rate = 40; rate <= 180; rate++) {
            double re = 0, im = 0;
            for (int i = 0; i < wave.length; i++) {
                double phase = 2 * Math.PI * rate * i / (60 * RATE);
                re += wave[i] * Math.cos(phase);
                im += wave[i] * Math.sin(phase);
            }
            if (re * re + im * im > most) {
                most = re * re + im * im;
                strongest = rate;
            }
        }
        return strongest;
    }

    private static int crossings(double[] wave) {
        double mean = 0;
        for (double v : wave) {
            mean += v / wave.length;
        }
        int count = 0;
        for (int i = 1; i < wave.length; i++) {
            count += wave[i - 1] < mean && wave[i] >= mean ? 1 : 0;
        }
        return count;
    }

    /**
     * The heart-breath device's night: count records from startTime (epoch seconds, interval seconds apart) of
     * breath, heart, status and status value. Times come in minutes, the wake-up time as the minute that sleep
     * ends; the decrease scales are the points the score loses, the score 100 less all of them.
     */
    public static RestonAlgorithmOut reston(int startTime, int timezoneOffset, int option, int interval, int count,
                                            byte[] breath, byte[] heart, byte[] status, byte[] statusValue, byte deviceType) {
        Night night = new Night(unsigned(heart), unsigned(breath), unsigned(status), unsigned(statusValue), count,
                startTime + timezoneOffset);
        RestonAlgorithmOut out = new RestonAlgorithmOut();
        out.major = 1;
        int period = night.end - night.start;
        out.MdFallasleepTime = night.start;
        out.MdWakeUpTime = night.end;
        out.mdSleepAllTime = night.asleep;
        out.MdDeepAllTime = night.deep;
        out.MdLightAllTime = night.light;
        out.MdRemAllTime = night.rem;
        out.MdWakeAllTime = night.wakeInSleep;
        out.MdWakeAllTimes = night.wakeTimes;
        out.MdDeepSleepPerc = percent(night.deep, period);
        out.MdLightSleepPerc = percent(night.light, period);
        out.MdRemSleepPerc = percent(night.rem, period);
        out.MdWakeSleepPerc = percent(night.wakeInSleep, period);
        out.MdAverHeartRate = night.heartMean;
        out.MdHeartRateMax = night.heartMax;
        out.MdHeartRateMin = night.heartMin;
        out.MdHeartRateLowAllTime = night.heartLow;
        out.MdHeartRateHigthAllTime = night.heartHigh;
        out.MdAverBreathRate = night.breathMean;
        out.MdBreathRateMax = night.breathMax;
        out.MdBreathRateMin = night.breathMin;
        out.MdBreathRateLowAllTime = night.breathLow;
        out.MdBreathRateHigthAllTime = night.breathHigh;
        out.MdBreathStopCnt = night.breathStops;
        out.MdBreathStopAllTime = night.breathStopSeconds;
        out.MdHeartStopCnt = night.heartStops;
        out.MdHeartStopAllTime = night.heartStopSeconds;
        out.MdBodyMoveCnt = night.moves;
        out.MdTurnOverCnt = night.turnOvers;
        out.MdLeaveBedCnt = night.outTimes;
        out.MdLeaveBedAllTime = night.outMinutes;
        out.md_is_sleep_time_long = night.asleep > 540 ? 1 : 0;
        out.md_sleep_time_decrease_scale = Math.abs(night.sleepTimeScale);
        out.md_fall_asleep_time_decrease_scale = night.fallAsleepScale;
        out.md_wake_cnt_decrease_scale = night.wakeScale;
        out.md_leave_bed_decrease_scale = over(night.outTimes, 1, 1) * 2;
        out.md_body_move_decrease_scale = night.moveScale;
        out.md_start_time_decrease_scale = night.startTimeScale;
        out.md_perc_deep_decrease_scale = night.deepScale;
        out.md_perc_effective_sleep_decrease_scale = night.efficiencyScale;
        out.md_breath_stop_decrease_scale = night.breathStops * 2;
        out.md_heart_stop_decrease_scale = night.heartStops * 2;
        out.md_heart_high_decrease_scale = night.heartHigh / 10;
        out.md_heart_low_decrease_scale = night.heartLow / 10;
        out.md_breath_high_decrease_scale = night.breathHigh / 10;
        out.md_breath_low_decrease_scale = night.breathLow / 10;
        out.sleepScore = Math.max(0, 100 - out.md_sleep_time_decrease_scale - out.md_fall_asleep_time_decrease_scale
                - out.md_wake_cnt_decrease_scale - out.md_leave_bed_decrease_scale - out.md_body_move_decrease_scale
                - out.md_start_time_decrease_scale - out.md_perc_deep_decrease_scale
                - out.md_perc_effective_sleep_decrease_scale - out.md_breath_stop_decrease_scale
                - out.md_heart_stop_decrease_scale - out.md_heart_high_decrease_scale - out.md_heart_low_decrease_scale
                - out.md_breath_high_decrease_scale - out.md_breath_low_decrease_scale);
        out.SleepCycle_plot = night.curve();
        out.SleepFlag_array = night.flags;
        return out;
    }

    /**
     * The sleep dot's night: records of heart rate, breath rate and status. It is analysed from the first to the
     * last record in bed (offset and monitored minutes), times counted from that first record. Invalid flags: 0x200
     * never in bed, 0x100 in bed but no sleep, 1 less than 180 minutes in bed.
     */
    public static SleepDotAlgorithmOut sleepdot(int startTime, char[] heart, char[] breath, char[] status, int mode,
                                                int timezoneOffset) {
        int n = Math.min(heart.length, Math.min(breath.length, status.length));
        Night night = new Night(ints(heart), ints(breath), ints(status), new int[n], n, startTime + timezoneOffset);
        int monitored = night.last - night.first;
        SleepDotAlgorithmOut out = new SleepDotAlgorithmOut();
        out.analysVer = "1.0.0";
        out.flaginvalid = monitored == 0 ? 0x200 : night.asleep == 0 ? 0x100 : monitored < 180 ? 1 : 0;
        out.offsetMS = night.first;
        out.monitormins = (short) monitored;
        out.motion_intensity = new int[monitored];
        out.sleep_stage = new int[monitored];
        out.sleep_event = new short[monitored];
        float[] curve = night.curve();
        out.sleep_curve = new float[monitored];
        for (int i = 0; i < monitored; i++) {
            out.motion_intensity[i] = status[night.first + i] == MOVING ? 1 : 0;
            out.sleep_stage[i] = night.stage[night.first + i];
            out.sleep_event[i] = (short) night.flags[night.first + i];
            out.sleep_curve[i] = curve[night.first + i];
        }
        out.latencymins = night.start - night.first;
        out.getupwakemins = night.last - night.end;
        out.sleepefficient = percent(night.asleep, monitored);
        out.motionfreq = Math.min(3, monitored == 0 ? 0 : night.moves * 60 / monitored / 2);
        out.waketimesdurs = night.wakeTimes;
        out.wakeminsdurs = night.wakeInSleep;
        out.wakemins = monitored - night.asleep;
        out.deepmins = night.deep;
        out.lightmins = night.light;
        out.transmins = night.rem;
        out.deeppercent = percent(night.deep, monitored);
        out.lightpercent = percent(night.light, monitored);
        out.transpercent = percent(night.rem, monitored);
        out.wakepercent = monitored == 0 ? 0 : 100 - out.deeppercent - out.lightpercent - out.transpercent;
        out.markitem01 = (short) night.sleepTimeScale;
        out.markitem02 = (short) night.fallAsleepScale;
        out.markitem03 = (short) night.wakeScale;
        out.markitem04 = (short) night.efficiencyScale;
        out.markitem05 = (short) night.deepScale;
        out.markitem06 = (short) night.moveScale;
        out.markitem07 = (short) night.startTimeScale;
        out.sleepscore = Math.max(0, 100 - Math.abs(night.sleepTimeScale) - night.fallAsleepScale - night.wakeScale
                - night.efficiencyScale - night.deepScale - night.moveScale - night.startTimeScale);
        return out;
    }

    private static int[] unsigned(byte[] values) {
        int[] ints = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            ints[i] = values[i] & 0xFF;
        }
        return ints;
    }

    private static int[] ints(char[] values) {
        int[] ints = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            ints[i] = values[i];
        }
        return ints;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : part * 100 / whole;
    }

    /** The steps, rounded up, by which value goes over limit. */
    private static int over(int value, int limit, int step) {
        return value > limit ? (value - limit + step - 1) / step : 0;
    }

    /** One night worked out record by record; first and last bound the records in bed, start and end sleep. */
    private static final class Night {
        final int[] heart, status, stage, flags;
        int first = -1, last, start, end;
        int asleep, deep, light, rem, wakeInSleep, wakeTimes, moves, turnOvers, outTimes, outMinutes;
        int breathStops, breathStopSeconds, heartStops, heartStopSeconds;
        int heartMean, heartMax, heartMin, heartLow, heartHigh, breathMean, breathMax, breathMin, breathLow, breathHigh;
        int sleepTimeScale, fallAsleepScale, wakeScale, moveScale, startTimeScale, deepScale, efficiencyScale;

        Night(int[] heart, int[] breath, int[] status, int[] value, int count, int localStart) {
            int n = Math.max(0, Math.min(count, Math.min(Math.min(heart.length, breath.length),
                    Math.min(status.length, value.length))));
            this.heart = heart;
            this.status = status;
            stage = new int[n];
            flags = new int[n];
            for (int i = 0; i < n; i++) {
                if (inBed(i)) {
                    first = first < 0 ? i : first;
                    last = i + 1;
                }
            }
            first = Math.max(first, 0);
            start = last;
            for (int i = first, run = 0; i < last; i++) {
                run = still(i) ? run + 1 : 0;
                if (run == 10) {
                    start = i - 9;
                    break;
                }
            }
            end = start;
            for (int i = start; i < last; i++) {
                end = still(i) ? i + 1 : end;
            }
            int inBed = 0, heartSum = 0, breathSum = 0;
            heartMin = breathMin = Integer.MAX_VALUE;
            for (int i = first; i < last; i++) {
                if (inBed(i)) {
                    inBed++;
                    heartSum += heart[i];
                    breathSum += breath[i];
                    heartMax = Math.max(heartMax, heart[i]);
                    heartMin = Math.min(heartMin, heart[i]);
                    breathMax = Math.max(breathMax, breath[i]);
                    breathMin = Math.min(breathMin, breath[i]);
                    heartLow += heart[i] < 50 ? 1 : 0;
                    heartHigh += heart[i] > 100 ? 1 : 0;
                    breathLow += breath[i] < 10 ? 1 : 0;
                    breathHigh += breath[i] > 24 ? 1 : 0;
                }
            }
            heartMean = inBed == 0 ? 0 : heartSum / inBed;
            breathMean = inBed == 0 ? 0 : breathSum / inBed;
            heartMin = inBed == 0 ? 0 : heartMin;
            breathMin = inBed == 0 ? 0 : breathMin;
            for (int i = 0; i < n; i++) {
                boolean duringSleep = i >= start && i < end;
                if (duringSleep && still(i)) {
                    stage[i] = heart[i] <= heartMean - 3 ? DEEP : heart[i] >= heartMean + 3 ? REM : LIGHT;
                    flags[i] |= 1;
                    asleep++;
                    deep += stage[i] == DEEP ? 1 : 0;
                    light += stage[i] == LIGHT ? 1 : 0;
                    rem += stage[i] == REM ? 1 : 0;
                } else {
                    flags[i] |= inBed(i) ? 2 : 0;
                    wakeInSleep += duringSleep ? 1 : 0;
                    wakeTimes += duringSleep && (flags[i - 1] & 1) != 0 ? 1 : 0;
                }
                boolean changed = i == 0 || status[i - 1] != status[i];
                if (status[i] == MOVING) {
                    flags[i] |= 4;
                    moves++;
                    turnOvers += changed ? 1 : 0;
                } else if (status[i] == OUT_OF_BED && i > first && i < last) {
                    flags[i] |= 16;
                    outMinutes++;
                    outTimes += changed ? 1 : 0;
                } else if (status[i] == BREATH_STOP) {
                    flags[i] |= 8;
                    breathStops++;
                    breathStopSeconds += value[i];
                } else if (status[i] == HEART_STOP) {
                    heartStops++;
                    heartStopSeconds += value[i];
                }
            }
            // Points lost: sleep under 6 h (negative) or over 9 h, per started half hour; falling asleep after
            // 30 min, per 10 min; each wake after the second, 2; each 10 min moving, 1; bed after 23:00, per half
            // hour; deep sleep under 15 %, per 3 %; asleep under 85 % of the time in bed, per 3 %.
            sleepTimeScale = over(asleep, 540, 30) - over(360, asleep, 30);
            fallAsleepScale = over(start - first, 30, 10);
            wakeScale = over(wakeTimes, 2, 1) * 2;
            moveScale = moves / 10;
            int bedtime = Math.floorMod(localStart / 60 + first, 24 * 60);
            startTimeScale = over(bedtime < 12 * 60 ? bedtime + 60 : bedtime - 23 * 60, 0, 30);
            deepScale = over(15, percent(deep, end - start), 3);
            efficiencyScale = over(85, percent(asleep, last - first), 3);
        }

        private boolean inBed(int i) {
            return status[i] != OUT_OF_BED && heart[i] > 0;
        }

        private boolean still(int i) {
            return inBed(i) && status[i] != MOVING;
        }

        /** The depth of sleep a record: 0 awake, 1 REM, 2 light, 3 deep. */
        float[] curve() {
            float[] curve = new float[stage.length];
            for (int i = 0; i < curve.length; i++) {
                curve[i] = stage[i];
            }
            return curve;
        }
    }
}
