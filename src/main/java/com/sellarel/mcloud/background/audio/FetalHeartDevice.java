/*
 * Connects AudioCapture to the device framework. register adds an audio-linked entry to BFactory,
 * init creates the capture object and posts a ready message, and postCommandLogged maps command 2
 * to startRecording, 3 to stopRecording and 6 to startWriting. startRecording launches three
 * threads, each running a task built with this object, while stopRecording stops capture,
 * encoding, analysis and waveform in that order. Status goes to the handler as what-200 messages
 * delayed by 100 ms.
 */
package com.sellarel.mcloud.background.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceConnectInfo;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.WorkerControl;

import java.util.HashMap;

public class FetalHeartDevice implements WorkerControl{
    private Handler handler;
    /**
     * Null until init and again after uninit; every recording method dereferences it.
     */
    AudioCapture recorder;
    /**
     * Blocks a second startWriting until stopRecording finishes encoding and clears it.
     */
    private boolean  writing;
    /**
     * A non-null thread field means that stage was started; startRecording refuses to run while
     * any of the three recording threads is set.
     */
    private Thread writeThread,recordThread,processThread,waveThread;

    /**
     * Built by BFactory for the audio link; results go to the handler.
     */
    public FetalHeartDevice(Context context, Handler handler) {
        this.handler = handler;
    }

    /**
     * Registers type code 5 over the audio link with autoOpen set.
     */
    public static void register(){
        DeviceConnectInfo info = new DeviceConnectInfo();
        info.deviceType = DeviceType.FETAL_HEART;
        info.typeCode = 5;
        info.extraCodes = new int[]{5};
        info.linkType = BFactory.ProtocolType.AUDIO;
        info.autoOpen = true;
        info.handlerClass = FetalHeartDevice.class;
        BFactory.registerDevice(info);
    }

    @Override
    public int init(String address, int baudRate) {
        // address and baudRate are ignored; the handler passed to the constructor is given to the
        // capture object.
        recorder = new AudioCapture(handler);
        reportReady();
        return 0;
    }

    @Override
    public int cancelRelay(int relay) {
        return 0;
    }

    @Override
    public int postCommand(int command, HashMap params) {
        return 0;
    }

    /**
     * Returns AUDIO_ERROR if any earlier recording thread is still set. Otherwise it starts all
     * three threads, with the recording thread at maximum priority.
     */
    public int startRecording() {
        if (recordThread != null) {
            return AUDIO_ERROR;
        } else if (processThread != null) {
            return AUDIO_ERROR;
        } else if (waveThread != null) {
            return AUDIO_ERROR;
        } else {
            StartRecordingTask captureTask = new StartRecordingTask(this);
            recordThread = new Thread(captureTask, "auidoRecordingThread");
            recordThread.setPriority(Thread.MAX_PRIORITY);
            recordThread.start();

            StopRecordingTask freqTask = new StopRecordingTask(this);
            processThread = new Thread(freqTask,
                    "auidoDataProcessingThread");
            processThread.start();

            ReleaseRecorderTask waveTask = new ReleaseRecorderTask(this);
            waveThread = new Thread(waveTask, "audioWaveDataGettingThread");
            waveThread.start();
            return AUDIO_SUCCESS;
        }
    }

    @Override
    public int postCommandLogged(int command, HashMap params) {
        int errorCode = 0;
        // Commands 2 and 3 report their result as status; command 6 reports inside startWriting,
        // and other commands are ignored.
        switch (command){
            case 2:
                errorCode= startRecording();
                reportStatus(2, errorCode, null);
                break;
            case 3:
                errorCode =stopRecording();
                reportStatus(3, errorCode, null);
                break;
            case 6:
                startWriting();
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * The path is null in the report when writing was already active, and AUDIO_ERROR is returned.
     */
    public int startWriting(){
        String path = null;
        int error = AUDIO_SUCCESS;
        if (writing == false) {
            writing = true;
            path = recorder.createOutputPath();
            StatusTask writeTask = new  StatusTask(this, path);
            writeThread = new Thread(writeTask, "auidoDataWritingThread");
            writeThread.start();
        } else {
            error = AUDIO_ERROR;
        }
        reportStatus(6, error, path);
        return error;
    }

    /**
     * Each step checks its own field or flag, so a second call, or a call when nothing was
     * started, only logs and returns success.
     */
    public int stopRecording(){
        if (recordThread != null) {
            recorder.stopCapture();
            recordThread = null;
        }
        if (writing == true) {
            recorder.finishEncoding();
            writeThread.interrupt();
            writeThread = null;
            writing = false;
        }
        if (processThread != null) {
            recorder.stopFrequency();
            processThread.interrupt();
            processThread = null;
        }
        if (waveThread != null) {
            recorder.stopWave();
            waveThread.interrupt();
            waveThread = null;
        }
        Log.d("Thread","停止测量");
        return AUDIO_SUCCESS;
    }

    @Override
    public int uninit() {
        stopRecording();
        recorder = null;
        return AUDIO_SUCCESS;
    }

    /**
     * Packs the device id into both 16-bit halves of arg1, as AudioCapture.sendStatus does.
     */
    private void reportReady() {
        Message msg = handler.obtainMessage();
        msg.what = 1012;
        msg.arg1 = BFactory.getId(DeviceType.FETAL_HEART)
                | (BFactory.getId(DeviceType.FETAL_HEART) << 16);
        msg.arg2 = AUDIO_SUCCESS;
        handler.sendMessageDelayed(msg, 100);
    }

    /**
     * Unlike the ready message, arg1 holds the plain device id, arg2 holds the command and the
     * map's "status" holds the error code.
     */
    private void reportStatus(int commandID, int errorCode, String path){
        Message msg = handler.obtainMessage();
        msg.what = 200;
        msg.arg1 = BFactory.getId(DeviceType.FETAL_HEART);
        msg.arg2 = commandID;
        HashMap map = new HashMap();
        map.put("status", errorCode);
        map.put("detail", path);
        msg.obj = map;
        handler.sendMessageDelayed(msg, 100);
    }

    public final static int AUDIO_ERROR=1;
    public final static int AUDIO_SUCCESS=0;
}
