/*
 * Exposes one process-wide algorithm slot through an eager singleton; getAlgorithm returns the
 * field as held, null until assigned.
 */
package app.sdk.scale.algorithm;

/**
 * 当前使用的体脂算法；没有时用 DefaultScaleAlgorithm
 */
public class AlgorithmManager {
    private static final AlgorithmManager INSTANCE = new AlgorithmManager();
    private ScaleAlgorithm algorithm;

    public static AlgorithmManager getInstance() {
        return INSTANCE;
    }

    public ScaleAlgorithm getAlgorithm() {
        return algorithm;
    }
}
