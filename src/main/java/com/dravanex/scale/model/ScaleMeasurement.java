/*
 * Pairs a scale reading with a fat rate. The public constructor leaves the rate at 0, and
 * buildResult returns a new instance whose rate comes from the SDK's current algorithm.
 */
package com.dravanex.scale.model;

import app.sdk.scale.algorithm.AlgorithmManager;
import app.sdk.scale.algorithm.DefaultScaleAlgorithm;
import app.sdk.scale.algorithm.ScaleAlgorithm;

import java.io.Serializable;

/**
 * 一次测量：秤的数据，和算出后的体脂率（%，没有阻抗时为 0）
 */
public class ScaleMeasurement implements Serializable {
    private final BleScaleData data;
    private final double fatRate;

    public ScaleMeasurement(BleScaleData data) {
        this(data, 0);
    }

    private ScaleMeasurement(BleScaleData data, double fatRate) {
        this.data = data;
        this.fatRate = fatRate;
    }

    public BleScaleData getData() {
        return data;
    }

    public double getFatRate() {
        return fatRate;
    }

    /** The measurement with its body fat worked out by the SDK's algorithm; null without a weight. */
    public ScaleMeasurement buildResult() {
        // A missing reading, or a weight of 0 or less, yields null rather than a rate.
        if (data == null || data.getWeight() <= 0) {
            return null;
        }
        ScaleAlgorithm algorithm = AlgorithmManager.getInstance().getAlgorithm();
        // Falls back to the default algorithm when the manager has none set.
        if (algorithm == null) {
            algorithm = new DefaultScaleAlgorithm();
        }
        // The receiver is left unchanged, so callers must use the returned instance.
        return new ScaleMeasurement(data, algorithm.calcFatRate(data));
    }
}
