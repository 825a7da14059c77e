/*
 * Turns a block of 16-bit audio samples into a rate in beats per minute through one shared
 * instance. detectFrequency hands the samples to a SignalProcessor, which returns normalized
 * correlation values over a lag range. computeFrequency picks the highest value and converts its
 * lag to a rate, or returns 0 when the peak is weak or the lag is too short. The last accepted
 * rate feeds the gain of the next call, so results depend on call order.
 */
package com.sellarel.mcloud.background.audio;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 频率检测器。负责接收音频片段，从中识别频率信息，并返回当前的频率信息。
 */
public class FrequencyDetector {


    private static String TAG = "MedAudioRecord";

    private byte frameSize = 10;

    private static FrequencyDetector instance;

    private SignalProcessor processor;

    private boolean active = true;//是否具备检测胎心音数据活性
    private double peakThreshold = 0.3;// 峰值阈值
    private int smoothWidth = 80;// 滤波窗口
    private int decimatedRate;//降采后的采样率。
    private int lagOffset;
    private int lagLimit;
    /**
     * Passed to applyGain on the next call; set back to 100 whenever a call yields 0.
     */
    private double lastFrequency=100;//上次检测到的合法频率，默认开始为100

    private FrequencyDetector() {
        processor = new SignalProcessor();
        decimatedRate = processor.getDecimatedRate();
        lagOffset = SignalProcessor.minLag;
        lagLimit = SignalProcessor.maxLag;
    }


    /**
     * 根据峰值结果，来计算频率
     */
    private double computeFrequency(double[] normalizedData) {

        double peak = 0;
        int index = 0;

        for (int i = 0; i < normalizedData.length; i++) {
            if (peak < normalizedData[i]) {
                index = i;
                peak = normalizedData[i];
            }
        }
        index += lagOffset;

        double freq = 0;
        // The lag is in samples at the decimated rate, so with 4410 samples per second a lag of
        // 2646 gives 4410*60/2646 = 100 per minute; the lag is at least lagOffset, so the divisor
        // is never zero.
        freq = decimatedRate * 60.0 / index; // 单位(次/分)

        Log.e(TAG, "\u5cf0\u70b9" + index + "/" + peak);

        // A lag under 1100 means a rate above about 240 per minute (264600/1100), so overly fast
        // peaks are dropped as well as weak ones.
        if (peak < 0.68 || index < 1100) {//峰值小于0.68,或者时间小于1100，不认为有有效的胎心音数据。
            return 0;
        } else {
            return freq;
        }

    }


    public static synchronized FrequencyDetector getInstance() {

        if (instance == null) {
            instance = new FrequencyDetector();
        }
        return instance;
    }


    /**
     * 输入信号经过 此处理，获取检测到的胎心音频率，如果没有有效的信号，则会返回0值。
     */
    public double detectFrequency(short[] input) {


        double freq = 0;// bpm(次/分)
        DecimalFormat df = (DecimalFormat) DecimalFormat
                .getCurrencyInstance(Locale.ENGLISH);
        // The English locale keeps '.' as the decimal separator, so the formatted text parses back
        // with Double.valueOf; for example 99.849 becomes 99.8.
        df.applyPattern("0.0");

        processor.process(input);

        double[] out = processor.applyGain(lastFrequency);

        freq = computeFrequency(out);

        if (freq != 0) {
            freq = Double.valueOf(df.format(freq));
            lastFrequency = freq;
        } else {
            lastFrequency = 100;//重置为100
        }

        System.out.println("\u7ecf\u8fc7\u4f18\u5316\u7684\u9891\u7387" + freq);
        return freq;
    }


    @Override
    protected void finalize() throws Throwable {
        processor = null;
        super.finalize();
    }
}
