package devicepeer;

import android.content.Context;
import android.media.AudioManager;

import com.audio.communicate.AudioCommunicator;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the mCloud ear thermometer (the measure service's type 3), which is plugged into the headset
 * jack and speaks through the audio modem (com.audio.communicate's stand-in). To the phone's first value (1)
 * it answers that it is open (1012); to a measurement (2) it answers the temperature as text on channel 2.
 * Each answer's arg1 is its type code in both halves, as the modem gives it.
 */
public class EarThermometerMCloud implements AudioCommunicator.Device {
    private static final int TYPE = 3 << 16 | 3;
    private String celsius = "";
    private AudioCommunicator modem;

    /** Plugs the thermometer into the phone's headset jack. */
    public void plugIn() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setWiredHeadsetOn(true);
        AudioCommunicator.plug(this);
    }

    /** The temperature the thermometer gives at its next measurement, as it shows it. */
    public void measure(String celsius) {
        this.celsius = celsius;
    }

    /** Whether the phone's modem still has the thermometer's line open. */
    public boolean isLinked() {
        return modem != null && !modem.isClosed();
    }

    @Override
    public void onValue(AudioCommunicator modem, int value) {
        this.modem = modem;
        if (value == 1) {
            modem.answer(1012, TYPE, 1, null);
        } else if (value == 2) {
            modem.answer(200, TYPE, 2, celsius);
        }
    }
}
