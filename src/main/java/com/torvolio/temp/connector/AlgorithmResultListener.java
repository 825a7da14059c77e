/*
 * Forwards algorithm results to the owning TempConnector. The owner's method takes half before
 * index, the reverse of the callback's argument order.
 */
package com.torvolio.temp.connector;

import com.torvolio.temp.algorithm.listener.AlgorithmListener;

final class AlgorithmResultListener extends AlgorithmListener {
    final TempConnector owner;

    AlgorithmResultListener(TempConnector owner_) {
        owner = owner_;
    }

    @Override
    public final void onTemperature(float temperature, int index, int half) {
        super.onTemperature(temperature, index, half);
        owner.handleAlgorithmTemp(temperature, half, index);
    }
}
