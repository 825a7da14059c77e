/*
 * Stand-in for the vendor's audio-jack modem library (com.audio.communicate), which no registry serves: the
 * members this project calls. See AudioCommunicator.
 */
package com.audio.communicate;

/** What hears the modem; the app's callbacks add nothing to it. */
public interface AudioCallback {
}
