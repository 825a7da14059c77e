package com.melrenia.zhbraceletsdk.listener;

/** Hears the bracelet's link: connected, disconnected, or its verification failed. */
public interface ReminderItem {
	void onConnected();

	void onDisconnected();

	void onVerifyFailed();
}
