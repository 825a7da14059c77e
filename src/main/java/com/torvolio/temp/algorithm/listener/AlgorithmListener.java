/*
 * Callback whose default does nothing, so subclasses override it only when needed.
 */
package com.torvolio.temp.algorithm.listener;

public abstract class AlgorithmListener {
    public void onTemperature(float temperature, int index, int half) {
    }
}
