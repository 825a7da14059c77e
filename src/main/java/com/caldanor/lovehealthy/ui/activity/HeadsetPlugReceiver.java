/*
 * Broadcast receiver that turns the speakerphone on when the "state" extra is 0 and off when it is
 * 1. Intents without that extra, or with any other value, change nothing.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class HeadsetPlugReceiver extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      AudioManager audioManager = (AudioManager)context.getSystemService("audio");
      if (intent.hasExtra("state")) {
         if (intent.getIntExtra("state", 0) == 0) {
            audioManager.setSpeakerphoneOn(true);
         } else if (intent.getIntExtra("state", 0) == 1) {
            audioManager.setSpeakerphoneOn(false);
         }
      }

   }
}
