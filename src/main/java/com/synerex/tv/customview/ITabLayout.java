/*
 * Callback passing the TabLayout and the index of the selected tab.
 */
package com.synerex.tv.customview;

public interface ITabLayout {

	public void onTabSelected(TabLayout tabLayout, int index);
	
}
