package com.synerex.tv.customview;

/**
 * Callback with the view and its state after the change.
 */
public interface IZoomView {

	public void onStateChange(ZoomView view, int state);
	
}
