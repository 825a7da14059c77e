/*
 * Feeds temperatures to one named algorithm instance through calculateTemp in modes 0 and 2 and
 * through addSample. It records each callback's temperature, index and half as one string, then
 * checks that release makes getInstance return a new object for the same name.
 */
package com.torvolio.temp.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.torvolio.temp.algorithm.listener.AlgorithmListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TempAlgorithmTest {
    @Test
    public void samplesGiveTheirListenerATemperatureInEachMode() {
        TempAlgorithm algorithm = TempAlgorithm.getInstance("patch-algorithm");
        List<String> heard = new ArrayList<>();
        algorithm.setListener(new AlgorithmListener() {
            @Override
            public void onTemperature(float temperature, int index, int half) {
                heard.add(temperature + " " + index + " " + half);
            }
        });

        algorithm.setMode(0);
        algorithm.calculateTemp(36f, 2);
        algorithm.calculateTemp(36.5f, 2);
        algorithm.calculateTemp(37.5f, 2);
        // After the switch to mode 2, the index starts again at 0 and the first result is the
        // sample itself, 38.0.
        algorithm.setMode(2);
        algorithm.calculateTemp(38f, 2);
        for (float sample : new float[] {36f, 36.5f, 37f, 37.5f, 38f}) {
            algorithm.addSample(sample);
        }

        // The expected values are running means. In mode 0, 37.0 is the mean of 36.5 and 37.5.
        // Through addSample, 36.5 is the mean of 36, 36.5 and 37, and 37.25 is the mean of the
        // last four samples, 36.5 to 38.
        assertEquals("[36.0 0 1, 36.25 1 2, 37.0 2 2, 38.0 0 1, 36.0 0 4, 36.25 1 4, 36.5 2 4, 36.75 3 4, 37.25 4 4]",
                heard.toString());
        algorithm.release();
        assertNotSame(algorithm, TempAlgorithm.getInstance("patch-algorithm"));
    }
}
