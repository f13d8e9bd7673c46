/*
 * Click callback passing the StateViewEX and its boolean state.
 */
package com.synerex.tv.customview;

public interface IStateViewEX {
	public void onclick(StateViewEX stateView, boolean state);
}
