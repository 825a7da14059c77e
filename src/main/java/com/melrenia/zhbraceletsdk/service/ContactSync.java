/*
 * Fans link events out to listeners: each method walks the list in order, calling one callback per
 * item on the caller's thread; an empty list does nothing.
 */
package com.melrenia.zhbraceletsdk.service;

import com.melrenia.zhbraceletsdk.listener.ReminderItem;

import java.util.List;

/** Tells each listener of the bracelet's link. */
class ContactSync {

	static void onConnected(List<ReminderItem> items) {
		for (ReminderItem item : items) {
			item.onConnected();
		}
	}

	static void onDisconnected(List<ReminderItem> items) {
		for (ReminderItem item : items) {
			item.onDisconnected();
		}
	}

	static void onVerifyFailed(List<ReminderItem> items) {
		for (ReminderItem item : items) {
			item.onVerifyFailed();
		}
	}
}
