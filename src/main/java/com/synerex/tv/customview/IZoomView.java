package com.synerex.tv.customview;

/**
 * Callback with the view and its state before the change.
 */
public interface IZoomView {

	public void setOnStateChangeListener(ZoomView view, int oldState);
	
}
