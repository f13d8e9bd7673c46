/*
 * Callback reporting a StateView and its new boolean state.
 */
package com.synerex.tv.customview;

public interface IStateView {

	public void onStateChange(StateView stateView, boolean state);
	
}
