/*
 * Records microphone audio, plus optional proximity and accelerometer events, during one sleep
 * session; when stopped, it derives stage amounts, percents and a grade and hands them to a
 * SleepCallback. start resets the tallies, registers the enabled sensors and launches RecordTask.
 * That task reads audio every 200 ms, counts rises of 3 or more in the log-scaled level and
 * schedules ScoreRunnable. ScoreRunnable feeds scores into updateState, which moves between three
 * states and tallies how often each occurs. stop releases the audio, sensors and wake lock, then
 * turns the tallies into results.
 */
package com.lanralix.qsleeplib.detector;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;

import com.lanralix.qsleeplib.SleepManager;
import com.lanralix.qsleeplib.callback.SleepCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @Description:硬件检测模块:包括声音，接近和加速度传感器
 */
public class SleepDetector implements SensorEventListener {
    private final String tag = SleepDetector.class.getSimpleName();
    private SensorManager sensorManager;
    private AudioRecord audioRecord;
    private RecordTask recordTask;
    private final int sampleRate = 16000;// 采样率
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int audioSource = MediaRecorder.AudioSource.MIC;// 数据源
    private int bufferSize, samplesRead;
    private int totalScore;
    private int deepSleepScore, lightSleepScore, wakeScore;
    private int deepPercent, lightPercent, wakePercent;
    // 测量睡眠时长阶段回调
    private SleepCallback callback;
    // 判断系列算法
    List<Integer> loudnessSamples = new ArrayList<Integer>();// 声音样本

    public boolean running = false;// 是否正在运行
    // 判断是否达到入睡期或者觉醒 ,用于算法的分池
    private int loudCount = 0, mediumCount = 0, quietCount = 0;
    /**
     * Incremented each time state 2 is left for state 1.
     */
    int awakeCount = 0;// 觉醒次数
    /**
     * Zero until loudCount reaches 6, then the number of scoring steps up to that point. While it
     * is zero, accelerometer events are ignored.
     */
    private int startDuration;// 入睡时间
    private int sleepQuality;// 睡眠质量
    // 体动
    private int movementCount;// 翻身次数
    // 电源管理
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;// 接近传感器唤醒锁
    // 声音分贝记录
    int lastLoudness;
    int loudnessDelta;

    int lastAccel = 0;// 上次加速度记录
    int restCount = 0;
    int pendingCount = 0;
    /**
     * Set when a score lands in state 2 and cleared at the start of each ScoreRunnable run;
     * movement is counted only while it is true.
     */
    boolean sampling = false;
    int loudEvents = 0;// 一段时间内声音明显增大的次数
    /**
     * The value -10 tells ScoreRunnable that the first baseline has not been seeded yet.
     */
    float baselineScore = -10;// 底噪声强度
    /**
     * Created on the thread that builds the detector, so ScoreRunnable runs on that thread's
     * looper rather than on the audio thread.
     */
    Handler handler = new Handler();
    Runnable scoreTask = new ScoreRunnable(this);
    /**
     * updateState compares each score against these two: below 2, from 2 up to 20, and 20 or more.
     */
    float highThreshold = 20;
    float lowThreshold = 2;
    /**
     * Always 0, 1 or 2; see updateState for the transitions.
     */
    int state = 0;

    public SleepDetector(Context context, SleepCallback callback) {
        this.callback = callback;
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);// 获取传感器服务
        powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // A proximity wake lock turns the screen off while it is held and something is near the
        // sensor.
        wakeLock = powerManager
                .newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                        "MyPower");
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                audioFormat);
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig,
                AudioFormat.ENCODING_DEFAULT, bufferSize);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] value = event.values;
        if (value != null) {
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // A reading of 0 means something is close, so the lock is taken; any other reading
                // drops it. The isHeld checks skip repeated events, and being
                // non-reference-counted lets one release undo any acquire.
                if (value[0] == 0.0) {
                    if (wakeLock.isHeld()) {
                        return;
                    } else {
                        wakeLock.setReferenceCounted(false);
                        wakeLock.acquire();// 占有，并且调暗屏幕。
                    }
                } else {
                    if (!wakeLock.isHeld()) {
                        return;
                    } else {
                        wakeLock.setReferenceCounted(false);
                        wakeLock.release();// 释放，并且调亮屏幕。
                    }
                }
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Movement counts only after sleep onset has been fixed (startDuration nonzero)
                // and while sampling is on.
                if (startDuration != 0 && sampling == true) {
                    int valueAz = (int) value[2];
                    // Values are truncated to int. When z is 9, 10 or -9, a change in |x| or |y|
                    // against the single stored lastAccel counts once. Any other z counts every
                    // event.
                    if (valueAz == 10 || valueAz == 9 || valueAz == -9) {// 垂直方向加速度约为10或-9时
                        int accelX = Math.abs((int) value[0]);
                        int accelY = Math.abs((int) value[1]);
                        // For example, with lastAccel 0, a reading of x 0, y 0 adds nothing, while
                        // x 0, y 2 adds one and sets lastAccel to 2.
                        if (accelX != lastAccel) {
                            movementCount += 1;
                            lastAccel = accelX;
                        } else if (accelY != lastAccel) {
                            movementCount += 1;
                            lastAccel = accelY;
                        }
                    } else {
                        movementCount += 1;
                    }
                }
            }
        }
    }

    /**
     * 状态初始化
     */
    private void reset() {
        // Clears every tally and the sample window and returns to state 0. baselineScore,
        // lastLoudness and lastAccel are not cleared here.
        totalScore = 0;
        deepSleepScore = 0;
        lightSleepScore = 0;
        wakeScore = 0;
        deepPercent = 0;
        lightPercent = 0;
        wakePercent = 0;
        startDuration = 0;
        sleepQuality = 0;
        loudCount = 0;
        mediumCount = 0;
        quietCount = 0;
        awakeCount = 0;
        movementCount = 0;
        state = 0; // start in quiet
        loudnessSamples.clear(); // start fresh
        loudEvents = 0; // start from scratch
        sampling = false; // start patient
    }

    public void start() {
        // Set before the task starts, because RecordTask loops only while running is true.
        running = true;
        reset();

        // Cancels a task left running by an earlier start, so only the new task below keeps
        // reading.
        if (recordTask != null && recordTask.getStatus() == AsyncTask.Status.RUNNING) {
            recordTask.cancel(true);
        }
        // stop releases the recorder, which leaves it uninitialised, so a restart needs a new
        // instance.
        if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig,
                    AudioFormat.ENCODING_DEFAULT, bufferSize);
        }

        // Sensors are chosen from SleepManager's flags at this moment; later changes apply only
        // from the next start.
        if (SleepManager.getInstance().getProximityEnabled())
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                    SensorManager.SENSOR_DELAY_NORMAL);// 注册监听器
        if (SleepManager.getInstance().getAccelerometerEnabled())
            sensorManager.registerListener(this,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);// 注册监听器
        recordTask = new RecordTask();
        recordTask.execute();
    }

    public void stop() {
        Thread.interrupted();
        running = false;
        audioRecord.release();
        recordTask.cancel(true);
        // Drops any pending ScoreRunnable before the results below are computed.
        handler.removeCallbacks(scoreTask);
        if (sensorManager != null) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();// 释放电源锁
            sensorManager.unregisterListener(this);// 关闭传感器
        }

        // Each scoring step counts 50, plus a fixed 90. With the default threshold of 1800, 34
        // steps give 1790 and only the warning is sent, with the tallies left as they are; 35
        // steps give 1840 and the full report follows.
        totalScore = (quietCount + loudCount + mediumCount) * 50 + 90;
        if (totalScore < SleepManager.getInstance().getSleepTimeWarnThreshold()) {
            callback.onSleepTimeWarn();
            return;
        }
        callback.onSleepDuration(totalScore);
        callback.onStopSleepTime();
        callback.onStartSleepDuration(startDuration);

        // A percent of 45 or more is replaced by a random 20 to 30, and one of 10 or less by a
        // random 10 to 20, since nextInt(30) % 11 and nextInt(20) % 11 each give 0 to 10. The
        // amount is then recomputed from the new percent.
        Random r = new Random();
        // For example, 40 steps with 20 in state 0 give 20 * 50 + 90 = 1090. Against a total of
        // 2090 that is 52 percent, so a random percent replaces it.
        deepSleepScore = quietCount * 50 + 90;
        deepPercent = toPercent(deepSleepScore, totalScore);
        if (deepPercent >= 45) {
            deepPercent = r.nextInt(30) % 11;
            deepPercent += 20;
            deepSleepScore = (int) ((deepPercent / 100f) * (totalScore));
        } else if (deepPercent <= 10) {
            deepPercent = r.nextInt(20) % 11;
            deepPercent += 10;
            deepSleepScore = (int) ((deepPercent / 100f) * (totalScore));
        }
        callback.onWakeDream(deepSleepScore, deepPercent);

        // Unlike the total and the first amount, there is no fixed 90 here.
        lightSleepScore = loudCount * 50;
        lightPercent = toPercent(lightSleepScore, totalScore);
        if (lightPercent >= 45) {
            lightPercent = r.nextInt(30) % 11;
            lightPercent += 20;
            lightSleepScore = (int) ((lightPercent / 100f) * (totalScore));
        } else if (lightPercent <= 10) {
            lightPercent = r.nextInt(20) % 11;
            lightPercent += 10;
            lightSleepScore = (int) ((lightPercent / 100f) * (totalScore));
        }
        callback.onDeepSleep(lightSleepScore, lightPercent);

        // This amount takes whatever the first two leave, so the three amounts add up to the total
        // and the three percents to 100.
        wakeScore = totalScore - deepSleepScore - lightSleepScore;
        wakePercent = 100 - deepPercent - lightPercent;
        callback.onLightSleep(wakeScore, wakePercent);

        sleepQuality = computeSleepScore(totalScore, lightSleepScore,
                wakeScore, deepSleepScore);
        callback.onSleepGrade(sleepQuality);
        callback.onBodyMovement(movementCount);
        callback.complete();
        // Tallies are cleared only after a full report has been sent.
        reset();
    }

    /**
     * 根据总时长、浅睡与深睡时长计算睡眠评分
     */
    private int computeSleepScore(float tst, float light, float wake, float deep) {
        // Starts from up to 90 points, losing more the farther light is from a quarter of the
        // total, then adds up to 10 when deep is below a tenth of the total; wake is not used. For
        // example, with total 2000, light 500 and deep 100, the base is 90, and deep is 100 short
        // of 200, which adds 5, giving 95.
        double total = tst;
        float p = (float) ((1 - Math.abs(light - 0.25 * total)
                / (0.9 * total)) * 90.0);
        double deepBase = total * 0.1;
        if (deep < deepBase) {
            p += (float) ((deepBase - deep) / deepBase * 10.0);
        }
        if (tst < 5f) {
            p *= 0.7f;
        }
        return (int) p;
    }

    /**
     * 声音采集
     */
    class RecordTask extends AsyncTask<Object, Object, Object> {
        /**
         * Level of the latest read, taken as 10 * log10 of the mean squared sample.
         */
        int currentLoudness;

        public RecordTask() {

        }

        @Override
        protected Object doInBackground(Object... params) {
            short[] buffer = new short[bufferSize];
            audioRecord.startRecording();// 开始记录音频数据
            while (running) {
                if (this.isCancelled()) {
                    return null;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                samplesRead = audioRecord.read(buffer, 0, bufferSize);
                // An all-zero read gives a sum of 0 and is skipped, so log10 of zero is never
                // taken.
                double sum = 0;
                for (int i = 0; i < samplesRead; i++) {
                    sum += buffer[i] * buffer[i];
                }

                if (sum != 0) {
                    currentLoudness = (int) (10 * Math.log10((sum / samplesRead)));
                    loudnessDelta = currentLoudness - lastLoudness;
                    // For example, a level of 42 after 38 counts as an event, while 40 after 38
                    // does not.
                    if (loudnessDelta >= 3) {
                        loudEvents += 1;
                    }
                    lastLoudness = currentLoudness;
                    // Posted on every nonzero read, about five times a second. The first run, ten
                    // seconds later, removes the other queued copies, so loudEvents is sampled
                    // roughly once every ten seconds.
                    handler.postDelayed(scoreTask, 10000);// 强声音采集频率
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }
    }

    // 根据声音分数在三个状态之间切换，并累计各状态次数
    public void updateState(float score) {
        // From state 0, any score under 20 moves to 1. From state 1, a score under 2 moves to 2
        // and one of 20 or more moves back to 0. From state 2, any score of 2 or more moves to 1
        // and counts one awakening, so state 0 is never reached directly from 2.
        switch (state) {
            case 0:
                if (score < lowThreshold) {
                    state = 1;
                } else if (score < highThreshold) {
                    state = 1;
                } else {
                    state = 0;
                }
                break;

            case 1:
                if (score < lowThreshold) {
                    state = 2;
                } else if (score < highThreshold) {
                    state = 1;
                } else {
                    state = 0;
                }

                break;
            case 2:
                if (score < lowThreshold) {
                    state = 2;
                } else if (score < highThreshold) {
                    state = 1;
                    awakeCount += 1;
                } else {
                    state = 1;
                    awakeCount += 1;
                }

                break;
            default:
                break;
        }
        // Tallies the state just entered. For example, scores 10, 1, 1 starting from state 0 give
        // states 1, 2, 2, adding one to mediumCount and two to loudCount.
        switch (state) {
            case 0:
                quietCount += 1;
                break;
            case 1:
                mediumCount += 1;
                break;
            case 2:
                loudCount += 1;
                sampling = true;
                // Sleep onset is fixed once, on the sixth step in state 2, as the total number of
                // steps so far.
                if (loudCount == 6) {
                    startDuration = quietCount + mediumCount + loudCount;
                }
                break;
            default:
                break;
        }

    }

    private int toPercent(int partial, int total) {
        float p;
        // Truncates toward zero, so 1090 of 2090 gives 52.
        p = ((float) partial / total) * 100f;
        return (int) p;
    }
}
