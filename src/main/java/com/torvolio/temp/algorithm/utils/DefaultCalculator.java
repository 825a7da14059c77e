/*
 * Default calculator that adapts TempAlgorithm's inputs to AlgorithmHelper's static methods and
 * returns their results unchanged.
 */
package com.torvolio.temp.algorithm.utils;

import com.torvolio.temp.algorithm.bean.TempImg;
import com.torvolio.temp.algorithm.bean.TempResult;
import com.torvolio.temp.algorithm.listener.AlgorithmCalculator;

import java.util.List;

public class DefaultCalculator implements AlgorithmCalculator {

    @Override
    public TempImg computeTempOld(List<Float> tempList, TempImg tempImg) {
        // Unboxes the list into a primitive array in the same order; a null element throws
        // NullPointerException.
        float[] temp = new float[tempList.size()];
        for (int i = 0; i < tempList.size(); i++) {
            temp[i] = tempList.get(i);
        }
        return AlgorithmHelper.getTempOld(temp, tempImg);
    }

    @Override
    public TempResult computeTemp(float sample, int instanceKey, int mode, int enabled, int fifo) {
        TempResult tempResult = AlgorithmHelper.getTemp(sample, instanceKey, mode, enabled, fifo);
        return tempResult;
    }


}
