package com.melrenia.zhbraceletsdk.service;

import android.os.Handler;
import android.os.Looper;

/** The service's handler for its sync messages, on the main thread. */
class MessageHandler extends Handler {

	final BraceletService service;

	MessageHandler(BraceletService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}
}
