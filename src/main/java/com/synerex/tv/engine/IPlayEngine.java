/*
 * Receives what PlayEngine forwards from its native player: audio setup and samples, video frames,
 * size and frame timing, buffering, and state.
 */
package com.synerex.tv.engine;

import java.nio.ByteBuffer;

public interface IPlayEngine {
		void initAudioFromEngine(int frequency,int channel ,int bitPerSampel);
		
		void setVideoTimer(int interval);
		
		void updateAudioWithData(byte[] data);

		void updateScreenWithData(ByteBuffer buffer);
		
		/**
		 * PlayEngine calls this on the UI thread, and only when its delegate is a MainActivity.
		 */
		void updateInterfaceForEngine(PlayEngine engine);
		
		void updateVideoSizeFromEngine( int widthVideo, int heightVideo);
		
		void updateBufferStatus(int percent, PlayEngine engine);
}
