/*
 * Calculation entry points used by TempAlgorithm: one takes a whole sample list, the other a
 * single keyed sample with mode flags.
 */
package com.torvolio.temp.algorithm.listener;

import com.torvolio.temp.algorithm.bean.TempImg;
import com.torvolio.temp.algorithm.bean.TempResult;

import java.util.List;

public interface AlgorithmCalculator {

    TempImg computeTempOld(List<Float> samples, TempImg tempImg);

    TempResult computeTemp(float sample, int instanceKey, int mode, int enabled, int fifo);
}
