/*
 * Drives a blood-sugar device over the phone's audio link by extending AudioCommunicator. Around
 * the base lifecycle it adjusts the phone's audio. Starting sets normal mode, turns the
 * speakerphone off and raises music volume to one below its maximum before the base start runs.
 * Stopping restores the music volume saved when the object was built. init runs start before the
 * base init, and uninit runs stop before the base uninit. The three WorkerControl methods do
 * nothing and return 0.
 */
package com.sellarel.mcloud.background.j;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.audio.communicate.AudioCallback;
import com.audio.communicate.AudioCommunicator;
import com.sellarel.mcloud.background.DeviceConnectInfo;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.WorkerControl;

import java.util.HashMap;

public class BloodSugarCommunicator extends AudioCommunicator implements WorkerControl
{
    private AudioManager audioManager;
    /**
     * Music-stream volume read once in the constructor, so any change made after construction is
     * overwritten when stop runs.
     */
    private int savedVolume;
    
    private final static AudioCallback audioCallback = new BloodSugarAudioCallback();

    /**
     * Built by BFactory for the audio link; the music volume of now is what stop() restores.
     */
    public BloodSugarCommunicator(Context context, Handler handler)
    {
        super(context, handler);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void register()
    {
        DeviceConnectInfo connectInfo = new DeviceConnectInfo();
        
        connectInfo.deviceType = DeviceType.BLOOD_SUGURE;
        connectInfo.typeCode = 4;
        connectInfo.extraCodes = new int[] { 
            4 
        };
        connectInfo.linkType = BFactory.ProtocolType.AUDIO;
        connectInfo.autoOpen = true;
        connectInfo.handlerClass = BloodSugarCommunicator.class;
        
        BFactory.registerDevice(connectInfo);
    }

    @Override
    public int init(String executeClassName, int audioMode)
    {
        // The audio settings and the base start both run before the base init.
        start();
        
        return super.init(executeClassName, audioMode);
    }

    @Override
    public int uninit()
    {
        // Volume is restored before the base uninit runs.
        stop();
        
        return super.uninit();
    }


    @Override
    public void prepare()
    {
        super.prepare();
    }

    @Override
    public void start()
    {
        {
            // Audio must be set before the base start begins.
            enableAudio();
        }
        
        super.start();
    }


    @Override
    public void stop()
    {
        {
            disableAudio();
        }
        
        super.stop();
    }


    private void enableAudio()
    {
        Log.v("BloodSugarCommunicater", "enableAudio mode = 2");
        
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        
        // One below the stream maximum, e.g. a maximum of 15 sets 14.
        int vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - 1;
        // FLAG_REMOVE_SOUND_AND_VIBRATE keeps the change from playing a feedback sound or
        // vibrating.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        
        try
        {
            // Blocks the calling thread 400 ms after the changes, before the base start runs; an
            // interrupt ends the wait early and is only logged.
            Thread.sleep(400);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }


    private void disableAudio()
    {
        {
            // Leaves the phone in normal mode with the speakerphone off.
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        
        audioManager.setSpeakerphoneOn(false);
        // FLAG_PLAY_SOUND plays a feedback sound when the saved volume is set back.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, AudioManager.FLAG_PLAY_SOUND);
    }


    @Override
    public int postCommand(int code, HashMap parms)
    {
        // Accepts nothing: returns 0 for any code and parameters.
        return 0;
    }


    @Override
    public int postCommandLogged(int code, HashMap parms)
    {
        return 0;
    }


    @Override
    public int cancelRelay(int deviceId)
    {
        return 0;
    }

}
