package com.renvolix.android.ble.sdk;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SleepCalTest {

    @Test
    public void aNightOfMovementsGivesAwakeDeepLightDeepAwake() {
        int[] night = new int[120];
        Arrays.fill(night, 0, 10, 30);
        for (int i = 40; i < 50; i += 2) {
            night[i] = 6;
        }
        Arrays.fill(night, 100, 120, 120);

        StringBuilder runs = new StringBuilder();
        int[] states = SleepCal.SleepTracking_MIO(night, night.length, 0);
        for (int i = 0, start = 0; i < states.length; i++) {
            if (i == states.length - 1 || states[i + 1] != states[i]) {
                runs.append(states[i]).append('x').append(i + 1 - start).append(' ');
                start = i + 1;
            }
        }
        // a quiet run of 5 falls asleep (deep, 2) from its start; small moves give light sleep (1); strong ones wake (0)
        assertEquals("0x10 2x30 1x9 2x48 0x23 ", runs.toString());
    }
}
