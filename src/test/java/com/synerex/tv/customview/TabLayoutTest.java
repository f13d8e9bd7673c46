/*
 * Checks that TabLayout keeps exactly one tab on and reports selection changes to its ITabLayout
 * listener. init builds the tabs from lists of on and off drawables, one pair per tab, and takes
 * the index of the starting tab.
 */
package com.synerex.tv.customview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabLayoutTest {

	@Test
	public void keepsExactlyOneTabSelected() {
		TabLayout layout = new TabLayout(RuntimeEnvironment.getApplication(), 300, 40, 3);
		final ArrayList<Integer> clicked = new ArrayList<Integer>();
		// Records each index the listener receives. The final list shows that init reported
		// nothing.
		layout.setonTabLayoutClickListener(new ITabLayout() {
			@Override
			public void onTabSelected(TabLayout tabLayout, int index) {
				clicked.add(index);
			}
		});
		ArrayList<Drawable> on = new ArrayList<Drawable>();
		ArrayList<Drawable> off = new ArrayList<Drawable>();
		for (int i = 0; i < 3; i++) {
			on.add(new ColorDrawable(0xff0099ff));
			off.add(new ColorDrawable(0xff232d3e));
		}
		// Tab 0 starts on from init without a callback.
		layout.init(on, off, 0);
		assertArrayEquals(new boolean[] {true, false, false}, states(layout));

		// Clicking the tab that is already on leaves the states as they are and is not reported
		// again.
		layout.listElement.get(2).performClick();
		assertArrayEquals(new boolean[] {false, false, true}, states(layout));
		layout.listElement.get(2).performClick();
		assertArrayEquals(new boolean[] {false, false, true}, states(layout));
		// selectTab moves the selection and reports it like a click, so the recorded list is [2,
		// 1].
		layout.selectTab(1);
		assertArrayEquals(new boolean[] {false, true, false}, states(layout));
		assertEquals("[2, 1]", clicked.toString());
	}

	/**
	 * Reads the state field of each tab in listElement order.
	 */
	private static boolean[] states(TabLayout layout) {
		boolean[] result = new boolean[layout.listElement.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = layout.listElement.get(i).state;
		return result;
	}
}
