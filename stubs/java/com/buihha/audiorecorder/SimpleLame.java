/*
 * Stand-in for the buihha MP3 recorder (com.buihha.audiorecorder), which no registry serves, under the
 * names this project calls: SimpleLame (the LAME encoder's settings), DataEncodeThread (the encoding thread),
 * SampleBuffer (the sample buffer between recorder and encoder) and RecordingStorage (where recordings are kept).
 * The native LAME encoder can't be had here: the thread writes the recorded samples as they are, 16-bit
 * little-endian PCM.
 */
package com.buihha.audiorecorder;

/** The encoder's settings: input rate, channels, output rate (Hz) and bit rate (kbit/s); PCM needs none. */
public class SimpleLame {
    public static void init(int inSampleRate, int outChannels, int outSampleRate, int kbps) {
    }
}
