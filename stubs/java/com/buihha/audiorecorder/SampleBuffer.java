/*
 * Stand-in for the buihha MP3 recorder (com.buihha.audiorecorder), which no registry serves, under the
 * names this project calls: SimpleLame (the LAME encoder's settings), DataEncodeThread (the encoding thread),
 * SampleBuffer (the sample buffer between recorder and encoder) and RecordingStorage (where recordings are kept).
 * The native LAME encoder can't be had here: the thread writes the recorded samples as they are, 16-bit
 * little-endian PCM.
 */
package com.buihha.audiorecorder;

/** Samples from the recorder, waiting for the encoding thread; the oldest are dropped when it is full. */
public class SampleBuffer {
    private final short[] samples;
    private int count;

    public SampleBuffer(int size) {
        samples = new short[size];
    }

    /** Adds the first length samples of data. */
    public synchronized void put(short[] data, int length) {
        for (int i = 0; i < length; i++) {
            if (count == samples.length) {
                System.arraycopy(samples, 1, samples, 0, count - 1);
                count--;
            }
            samples[count++] = data[i];
        }
    }

    /** Takes every sample waiting. */
    synchronized short[] take() {
        short[] taken = new short[count];
        System.arraycopy(samples, 0, taken, 0, count);
        count = 0;
        return taken;
    }
}
