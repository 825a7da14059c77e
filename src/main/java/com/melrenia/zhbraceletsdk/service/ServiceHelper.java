package com.melrenia.zhbraceletsdk.service;

import android.media.MediaPlayer;
import android.provider.Settings;

class ServiceHelper {

	/** The bracelet looks for the phone: the phone rings. */
	static void handleCommand(BraceletService service) {
		if (service.mediaPlayer == null) {
			service.mediaPlayer = MediaPlayer.create(service, Settings.System.DEFAULT_RINGTONE_URI);
		}
		if (service.mediaPlayer != null) {
			service.mediaPlayer.start();
		}
	}
}
