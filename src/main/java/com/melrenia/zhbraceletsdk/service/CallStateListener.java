/*
 * When the phone starts ringing (state 1, CALL_STATE_RINGING) and the call reminder setting is on,
 * sends the caller's contact name, or the raw number when no contact matches, as a type 1
 * notification, at most once per 5 seconds.
 */
package com.melrenia.zhbraceletsdk.service;

import android.telephony.PhoneStateListener;
import android.text.TextUtils;

class CallStateListener extends PhoneStateListener {
	private int lastCallState = 0;

	final BraceletService.StateReceiver receiver;

	CallStateListener(BraceletService.StateReceiver receiver) {

		this.receiver = receiver;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		// 按号码查询联系人名字
		String contactName = receiver.outer
				.lookupContactName(incomingNumber);

		// 响铃状态，5 秒内只提醒一次
		if ((state == 1)
				&& (System.currentTimeMillis()
						- receiver.outer.lastCallTime > 5000)) {
	

			if (receiver.outer.settings.isCallReminderEnabled()) {

				if (TextUtils.isEmpty(contactName)) {
					receiver.outer.sendNotification(incomingNumber,
							1);

				} else {
					receiver.outer.sendNotification(contactName,
							1);
				}
			}

			// The 5-second window restarts even when reminders are off.
			receiver.outer.lastCallTime = System
					.currentTimeMillis();
		}

		if ((lastCallState == 1)
				&& (state == 0)) {
			lastCallState = state;
		}
	}
}
