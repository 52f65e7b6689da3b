/*
 * Holds the system AudioManager and plays its key-click effect; NumberPicker calls playSoundEffect
 * on each value change when sound is enabled.
 */
package com.elmelia.widget.spineerwheellib.datepicker;

import android.content.Context;
import android.media.AudioManager;

/**
 * 滚动时的按键音
 */
public class Sound {

	private final AudioManager mAudioManager;

	public Sound(Context context) {
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Plays the system key click once.
	 */
	public void playSoundEffect() {
		if (mAudioManager != null) {
			mAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
		}
	}
}
