/*
 * Stand-in for the buihha MP3 recorder (com.buihha.audiorecorder), which no registry serves, under the
 * names this project calls: SimpleLame (the LAME encoder's settings), DataEncodeThread (the encoding thread),
 * SampleBuffer (the sample buffer between recorder and encoder) and RecordingStorage (where recordings are kept).
 * The native LAME encoder can't be had here: the thread writes the recorded samples as they are, 16-bit
 * little-endian PCM.
 */
package com.buihha.audiorecorder;

import android.os.Environment;

public class RecordingStorage {
    /** The folder under which recordings are kept. */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
