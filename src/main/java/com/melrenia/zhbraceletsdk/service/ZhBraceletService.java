package com.melrenia.zhbraceletsdk.service;

import android.content.Intent;
import android.os.IBinder;

/** The bracelet service that the app declares and starts. */
public class ZhBraceletService extends BraceletService {

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}
}
