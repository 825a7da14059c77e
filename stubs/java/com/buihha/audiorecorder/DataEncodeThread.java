/*
 * Stand-in for the buihha MP3 recorder (com.buihha.audiorecorder), which no registry serves, under the
 * names this project calls: SimpleLame (the LAME encoder's settings), DataEncodeThread (the encoding thread),
 * SampleBuffer (the sample buffer between recorder and encoder) and RecordingStorage (where recordings are kept).
 * The native LAME encoder can't be had here: the thread writes the recorded samples as they are, 16-bit
 * little-endian PCM.
 */
package com.buihha.audiorecorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The encoding thread: at each position notification of the recorder it writes the samples waiting in the
 * buffer to the file; message 1 to its handler writes what is left and ends the thread.
 */
public class DataEncodeThread extends Thread implements AudioRecord.OnRecordPositionUpdateListener {
    private final SampleBuffer buffer;
    private final FileOutputStream out;
    private Handler handler;

    public DataEncodeThread(SampleBuffer buffer, FileOutputStream out, int bufferSize) {
        this.buffer = buffer;
        this.out = out;
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            handler = new Handler(Looper.myLooper(), message -> {
                if (message.what == 1) {
                    write();
                    Looper.myLooper().quit();
                }
                return true;
            });
            notifyAll();
        }
        Looper.loop();
    }

    /** The thread's handler, once it runs; also where the recorder's notifications arrive. */
    public synchronized Handler getHandler() {
        while (handler == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return handler;
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        write();
    }

    private void write() {
        short[] samples = buffer.take();
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        try {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
