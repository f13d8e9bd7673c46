package com.synerex.tv.utils;

/**
 * Told by MyPhoneStateListener when a call rings (pause) and when the line is idle again (resume).
 */
public interface IPhoneReceiver {
	/**
	 * Implementations stop playback here and restart it in resumeAudio.
	 */
	void pauseAudio();

	void resumeAudio();
}
