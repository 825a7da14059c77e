/*
 * An empty, package-private AudioCallback implementation with no members of its own.
 */
package com.sellarel.mcloud.background.j;

import com.audio.communicate.AudioCallback;

class BloodSugarAudioCallback implements AudioCallback
{
}
