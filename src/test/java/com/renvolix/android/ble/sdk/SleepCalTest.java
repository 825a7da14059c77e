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

    @Test
    public void threeFlaggedMovesInTenSamplesOfDeepSleepMakeThemLightSleep() {
        // asleep at sample 9; the next 10 samples (n2b) hold 3 flagged ones (c2b, 128 being the flag), too few
        // and too weak for the short check, so the long check turns those 10 light, and the sleep stays light
        int[] night = {129, 3, 130, 128, 5, 0, 0, 0, 0, 0, 0, 129, 0, 3, 0, 0, 130, 0, 0, 129, 0};
        assertEquals("[0, 0, 0, 0, 0, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1]",
                Arrays.toString(SleepCal.SleepTracking_MIO(night, night.length, 0)));
    }
}
