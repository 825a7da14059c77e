/*
 * Links devices plugged into the wired headset jack. startService records the music volume,
 * registers a receiver for headset plug broadcasts, requests audio focus and broadcasts a music
 * pause command. connectDevice needs the AudioManager set there; it records the device code and
 * reports at once if a headset is already plugged in. Plug events post a message to the Handler
 * and switch to communication mode; unplug events post another message and restore normal mode and
 * volume. stopService unregisters the receiver and abandons focus.
 */
package com.sellarel.mcloud.background.audio2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.DeviceLinker;

public class AudioRouteHandler implements DeviceLinker {
    public static final String logTag = null;
    private Context context;
    private HeadsetReceiver headsetReceiver;
    private Handler handler;
    private AudioManager audioManager;
    private AudioFocusListener focusListener = new AudioFocusListener();
    /**
     * Music volume captured in startService and put back by restoreAudio on unplug.
     */
    private int savedVolume;
    /**
     * Set by connectDevice; messages sent before that carry 0.
     */
    private int deviceId;

    public AudioRouteHandler(Handler handler) {
        this.handler = handler;
    }

    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.i(logTag, "focusChange=" + focusChange);
        }
    }

    @Override
    public int startService(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Repeated calls refresh audioManager and savedVolume but register and pause only once.
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            context.registerReceiver(headsetReceiver, filter);
            // Must be set before pauseMusic, which broadcasts through it.
            this.context = context;
            pauseMusic();
        }
        return 0;
    }

    @Override
    public int connectDevice(DeviceType deviceType, String key) {
        deviceId = BFactory.getId(deviceType);
        if (audioManager.isWiredHeadsetOn() == true) {
            notifyHeadsetOn();
        }
        return 0;
    }

    @Override
    public boolean isSupported(String key) {
        return false;
    }

    @Override
    public int cancel() {
        return 0;
    }

    @Override
    public int stopService(Context context) {
        // A second call finds no receiver and does nothing, and focus is abandoned only when a
        // receiver had been registered.
        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
            abandonFocus();
        }
        return 0;
    }

    @Override
    public int disconnectDevice(DeviceType deviceType, String key) {
        return 0;
    }

    private void abandonFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }

    private void pauseMusic() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Intent i = new Intent();
        i.setAction("com.android.music.musicservicecommand.pause");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);
    }

    private void notifyHeadsetOn() {
        // Also pauses music again, since plugging in is reported through this path.
        Message msg = handler.obtainMessage();
        msg.what = 12288;
        // device id packed into both the upper and lower 16 bits
        msg.arg1 = (deviceId << 16) | deviceId;
        msg.obj = null;
        handler.sendMessage(msg);
        pauseMusic();
    }

    private void notifyDeviceChange() {
        Message msg = handler.obtainMessage();
        msg.what = 1014;
        msg.arg1 = deviceId;
        msg.arg2 = 1;
        handler.sendMessage(msg);
    }

    class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_HEADSET_PLUG uses state 0 for unplugged and 1 for plugged; other values and a
            // missing extra are ignored.
            if (intent.hasExtra("state") == true) {
                if (intent.getIntExtra("state", 0) == 0) {
                    notifyDeviceChange();
                    String name = intent.getStringExtra("name");
                    restoreAudio();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    notifyHeadsetOn();
                    String name = intent.getStringExtra("name");
                    enterCallMode();
                }
            }
        }
    }

    /**
     * Communication mode with the speaker off keeps audio on the jack.
     */
    public void enterCallMode() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * FLAG_PLAY_SOUND makes the system play a feedback tone when the volume is set.
     */
    public void restoreAudio() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
    }
}
