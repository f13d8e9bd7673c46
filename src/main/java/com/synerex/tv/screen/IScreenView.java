/*
 * Calls a screen view makes on its owner for the video buffer and frame size.
 */
package com.synerex.tv.screen;

import java.nio.ByteBuffer;

public interface IScreenView {
	ByteBuffer getVideoBuffer();
	
	void setScreenSizeForCore(int width, int height);
	
	void unlockBufferVideo(); 
	
	void destroyMutexBufferData();
}
