/*
 * Checks that the volume bar, the mute and unmute buttons, the hardware volume key and phone call
 * states all act on the music stream. Call states are faked through the shadow TelephonyManager
 * and announced with a phone-state broadcast. The looper is then idled so the receiver has run
 * before anything is checked.
 */
package com.synerex.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.synerex.tv.AppTestBase;

import org.junit.Test;

public class VolumeTest extends AppTestBase {

	/**
	 * Sets the call state the TelephonyManager reports and sends the broadcast with
	 * READ_PHONE_STATE as the required receiver permission.
	 */
	private void callState(MainActivity main, int state, String extra) throws Exception {
		TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(state);
		main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, extra),
				Manifest.permission.READ_PHONE_STATE);
		idle();
	}

	@Test
	public void theBarMuteKeysAndARingingCallSetTheMusicStream() throws Exception {
		MainActivity main = startApp();
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		main.seekBarVolume.setProgress(5);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Child 1 mutes the stream to 0 and moves the bar to 0. Child 0 restores the level of 5
		// held before muting.
		main.volume.getChildAt(1).performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0, main.seekBarVolume.getProgress());
		main.volume.getChildAt(0).performClick();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// The stream is set to 7 without touching the bar; after a volume-up key the bar shows 7.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(7, main.seekBarVolume.getProgress());

		// Ringing mutes the stream. Going through offhook to idle brings back 7, and offhook
		// without ringing first mutes it again.
		callState(main, TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		callState(main, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
		callState(main, TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		callState(main, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
