/*
 * Callback reporting the clicked PlayPauseBtn and whether it is playing.
 */
package com.synerex.tv.customview;

public interface IPlayPauseBtn {

	public void onclick(PlayPauseBtn btn, boolean isPlaying);
	
}
