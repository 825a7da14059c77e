/*
 * Converts about four seconds of 44.1 kHz samples into normalized correlation values for lags 900
 * to 8819 at the 4410 Hz decimated rate, for the caller to pick a peak. process must run before
 * applyGain. It removes a baseline, takes block medians to decimate by 10, smooths magnitudes,
 * then correlates the first 16384 values. Buffers sized for exactly 176400 samples are reused, and
 * result is overwritten on each call, so a returned array stays valid only until the next call.
 */
package com.sellarel.mcloud.background.audio;

import com.sellarel.mcloud.background.abHelper.Decode;

import java.util.Arrays;

/**
 * 该模块负责提取出胎心音的频率特征。
 */
public class SignalProcessor {

    public static int sampleRate = 44100;//录音的采样频率
    private static int decimationFactor = 10;
    private static int decimatedRate = 4410;
    public static int minLag = 900;
    public static int maxLag = 8820;
    private static int windowSize = 16384;
    /**
     * That is 176400 samples; inputs of exactly this length reuse the preallocated buffers, and
     * any other length allocates fresh arrays.
     */
    private static final int inputBufferSize = sampleRate * 4;//默认有4秒数据
    private int sampleCount;
    private double gain;
    private double[] decimatedBuffer;
    private double[] filteredBuffer;
    private double[] sortBuffer;
    private double[] smoothBuffer;
    private double[] paddedInput;
    private double[] correlationBuffer;
    private double[] result;

    public SignalProcessor() {

        decimatedBuffer = new double[inputBufferSize / decimationFactor];
        filteredBuffer = new double[inputBufferSize / decimationFactor - 80];
        sortBuffer = new double[inputBufferSize];
        smoothBuffer = new double[(inputBufferSize / decimationFactor - 80) * 2];
        correlationBuffer = new double[maxLag - minLag];
        paddedInput = new double[windowSize * 2];

    }

    /**
     * 归一化和补零
     * 使用该时间窗内的数据进行处理
     */
    private double[] normalize(double[] in) {

        double a0;
        // Stored so applyGain and updateGain can use the window length; before process first runs
        // it is 0.
        sampleCount = windowSize;

        int s = maxLag - minLag;
        double[] outData = correlationBuffer;
        if (s != correlationBuffer.length) {
            // 输出结果
            outData = new double[s];
        }

        // 构造待处理的数据(截取合适的长度)
        Arrays.fill(paddedInput, 0);//初始化为0
        // Needs at least 16384 input values. A 176400-sample input leaves 17560 smoothed values,
        // but any input under 164640 samples leaves too few and the copy throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < windowSize; i++) {
            paddedInput[i] = in[i];
        }

        double[] r = Decode.biasedXcorr(paddedInput, paddedInput); // 求自相关函数
        // Keeps only lags 900 through 8819, so output position i stands for lag minLag + i.
        System.arraycopy(r, minLag, outData, 0, outData.length);
        a0 = r[0]; // 以零延迟自相关值作为归一化基准
        int len = outData.length;
        if (a0 > 0) {
            for (int i = 0; i < len; i++)
                outData[i] = outData[i] / a0;
        } else {
            System.out.println("\u5f52\u4e00\u5316\u5931\u8d25");
        }
        return outData;

    }

    /**
     * 获取降采样后的采样率
     */
    public int getDecimatedRate() {
        decimatedRate = sampleRate / decimationFactor;
        return decimatedRate;
    }

    public void process(short[] input) {
        if (input == null)
            return;
        /**
         * step1:降采样
         * step2:按时间窗切片，归一化，获取数据。
         */
        result = normalize(decimate(input));

    }

    public double[] applyGain(double stdDev) {

        // 增益控制
        gain = updateGain(stdDev);

        // 实现动态增益
        for (int i = 0; i < result.length; i++) {
            // Scales the value at lag L by N/(N - gain*L) with N = 16384; at gain 1, lag 900 grows
            // by about 1.058 and lag 8819 by about 2.17, while at gain 0 nothing changes.
            result[i] = result[i] * sampleCount / (sampleCount - gain * (minLag + i));
        }
        return result;

    }

    // 自适应增益方法
    private double updateGain(double stdDev) {
        int n = sampleCount;

        // An input of 0 keeps the previous gain, which is 0 until some other value has been set.
        if (stdDev == 0) {
            return gain;
        } else if (stdDev > 60) {
            // With N = 16384 and an input of 100, the detector's starting value, this gives about
            // 0.30; inputs of 60 or less use the full gain of 1.
            gain = (0.85
                    * n
                    * stdDev
                    * (n * stdDev - 60.0 * 4410)
                    + n
                    * stdDev
                    * (120.0 * 4410 - n * stdDev)) / (n * 42.0
                    * 4410 * stdDev + 1080.0000000000002 * 4410 * 4410); // 增益控制
        } else {
            gain = 1;
        }
        if (gain > 1) {
            gain = 1;
        } else if (gain < 0) {
            gain = 0;
        }
        System.out.println("\u63a7\u5236\u53c2\u6570\uff1a " + gain);
        return gain;
    }

    // 降采样并预处理(去均值，滤波)
    private double[] decimate(short[] in) {


        int s = in.length / decimationFactor;
        double[] outData = decimatedBuffer;
        if (in.length != inputBufferSize) {
            // 输出结果
            outData = new double[s];
        }

        double base;
        int i, j;
        double[] z = filteredBuffer;
        int len = in.length / decimationFactor - 80;
        if (in.length != inputBufferSize) {
            z = new double[len];
        }

        // 数据转换和去均值(使用部分和)
        double[] k = sortBuffer;
        if (in.length != inputBufferSize) {
            k = new double[in.length];
        }

        for (j = 0; j < in.length; j++)
            k[j] = in[j];

        // The baseline sorts a copy of the samples and sums those between the 40% and 60%
        // positions, divided by t2 - t1 + 1.
        int t1 = (int) (0.4 * k.length);
        int t2 = (int) (0.6 * k.length);
        Arrays.sort(k, 0, k.length);
        base = 0;
        for (i = t1; i < t2; i++)
            base = base + k[i];
        base = base / (t2 - t1 + 1);

        // This changes the caller's array in place: the baseline is subtracted here and each block
        // is sorted below.
        for (i = 0; i < in.length; i++)
            in[i] = (short) ((in[i] - base)); // 去均值(去基线)

        int temp;
        for (i = 0; i < in.length / decimationFactor; i++) {
            temp = decimationFactor * i;
            Arrays.sort(in, temp, decimationFactor * (i + 1)); // 对每小段排序，取中值作为该小段的值，降低采样率
        }

        // Takes each block's median; for the factor 10, that is the integer average of sorted
        // positions 4 and 5.
        if (decimationFactor % 2 == 0) {
            int temp1 = decimationFactor / 2 - 1;
            int temp2 = decimationFactor / 2;
            for (i = 0; i < in.length / decimationFactor; i++) {
                outData[i] = (in[decimationFactor * i + temp1] + in[decimationFactor
                        * i + temp2]) / 2;
            }
        } else {
            int temp3 = decimationFactor / 2;
            for (i = 0; i < in.length / decimationFactor; i++) {
                outData[i] = in[decimationFactor * i + temp3];
            }
        }

        // 滤波
        double av;
        // Each value becomes the mean magnitude of itself and the next 79; writing in place does
        // not disturb later windows, because each starts after i.
        for (i = 0; i < outData.length - 80; i++) {
            av = 0;
            for (j = 0; j < 80; j++) {
                av = av + (Math.abs(outData[i + j]) - Math.abs(outData[i]));
            }
            av = av / 80;
            outData[i] = Math.abs(outData[i]) + av;
        }
        System.arraycopy(outData, 0, z, 0, z.length);

        return z;
    }


    @Override
    protected void finalize() throws Throwable {
        decimatedBuffer = null;
        filteredBuffer = null;
        sortBuffer = null;
        smoothBuffer = null;
        correlationBuffer = null;
        paddedInput = null;
        super.finalize();
    }
}
