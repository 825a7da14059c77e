/*
 * Keeps one object per id in a static registry and feeds temperature samples to a pluggable
 * calculator, passing each non-null result to the listener. addSample keeps every sample and
 * recomputes over the whole list. calculateTemp passes single samples keyed by the id's hash,
 * together with a mode. setMode and release drive that mode: 2 marks a restart, which becomes 0 on
 * the next calculateTemp call and 1 after it.
 */
package com.torvolio.temp.algorithm;

import android.text.TextUtils;

import com.torvolio.temp.algorithm.bean.TempImg;
import com.torvolio.temp.algorithm.bean.TempResult;
import com.torvolio.temp.algorithm.listener.AlgorithmCalculator;
import com.torvolio.temp.algorithm.listener.AlgorithmListener;
import com.torvolio.temp.algorithm.utils.DefaultCalculator;
import com.ixlevia.logger.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TempAlgorithm {
    private String instanceId;

    private AlgorithmListener listener;

    private TempImg tempImg = new TempImg();

    private TempResult tempResult = new TempResult();

    /**
     * Shared by all ids. Once release removes an entry, a later getInstance for that id builds a
     * new object with an empty sample list.
     */
    private static HashMap<String, TempAlgorithm> instances = new HashMap<>();
    private AlgorithmCalculator calculator = new DefaultCalculator();

    private TempAlgorithm(String instanceId) {
        this.instanceId = instanceId;
    }

    private List<Float> samples = new ArrayList<>();

    static {
        // The logger is built with both logging and disk output switched off.
        FileLogger.Builder builder = FileLogger.newBuilder();
        builder.setTag("temp_algorithm");
        builder.setShowThread(false);
        builder.setMethodCount(1);
        builder.setDiskEnabled(false);
        builder.setEnabled(false);
        builder.build();
    }

    /**
     * Empty ids are rejected; the same id returns the same object until release.
     */
    public static TempAlgorithm getInstance(String instanceId) {
        if (TextUtils.isEmpty(instanceId)) {
            throw new IllegalStateException("id is null");
        }

        if (!instances.containsKey(instanceId)) {
            instances.put(instanceId, new TempAlgorithm(instanceId));
        }

        return instances.get(instanceId);
    }

    private void notifyListener(float temperature, int index, int half) {
        if (null != listener) {
            listener.onTemperature(temperature, index, half);
        }
    }

    private int instanceKey() {
        return instanceId.hashCode();
    }

    public TempAlgorithm setMode(int mode) {
        this.mode = mode;
        // The result of this zero-sample call is discarded and no listener is notified.
        calculator.computeTemp(0f, instanceKey(), mode, 0, 1);
        return this;
    }

    public void release() {
        // Mode 2 is applied even when the id is no longer registered; the listener is cleared only
        // while it still is.
        setMode(2);
        if (instances.containsKey(instanceId)) {
            instances.remove(instanceId);
            this.listener = null;
        }
    }

    private boolean enabledFlag;

    private int mode;


    public void addSample(float sample) {
        samples.add(sample);

        // Samples are only ever appended, so each call passes every sample so far plus the
        // previous result. A null result skips notification, and null is then passed on the next
        // call.
        tempImg = calculator.computeTempOld(samples, tempImg);

        if (null != tempImg) {
            float temperature = tempImg.getTemperature();
            // This path always reports 4 as the half value.
            notifyListener(temperature, tempImg.getIndex(), 4);
        }
    }

    public void calculateTemp(float sample, int fifo) {
        // After setMode(2) or setMode(0), the first call passes mode 0 and every later call passes
        // 1 until setMode runs again.
        if (mode == 2) {
            mode = 0;
        }
        tempResult = calculator.computeTemp(sample, instanceKey(), mode, enabledFlag ? 1 : 0, fifo);
        mode = 1;
        if (null != tempResult) {
            float temperature = tempResult.getTemperature();
            notifyListener(temperature, tempResult.getFirst(), tempResult.getSecond());
        }
    }

    public void setListener(AlgorithmListener listener) {
        this.listener = listener;
    }

    public AlgorithmListener getListener() {
        return listener;
    }
}
