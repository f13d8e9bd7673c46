package com.synerex.tv.customview;

/**
 * Callback with the view and its new state.
 */
public interface IStateView {

	public void setOnStateChangeListener(StateView stateView, boolean state);
	
}
