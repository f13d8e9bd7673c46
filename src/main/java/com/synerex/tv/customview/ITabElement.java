/*
 * Click callback passing the TabElement and its boolean state.
 */
package com.synerex.tv.customview;

public interface ITabElement {

	public void onTabElementClick(TabElement element, boolean state);
	
}
