/*
 * Checks that each control in the settings menu changes its setting at once, and that reopening
 * the menu shows the values that were set. box digs into layoutMenu: child 2 is a ScrollView whose
 * single child holds one group per setting, with the control at child 1 or 2.
 */
package com.synerex.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synerex.tv.AppTestBase;
import com.synerex.tv.customview.StateView;
import com.synerex.tv.data.Setting;

import org.junit.Test;

public class SettingsTest extends AppTestBase {

	MainActivity main;

	ViewGroup box(int index) {
		return (ViewGroup) ((ViewGroup) ((ScrollView) main.layoutMenu.getChildAt(2)).getChildAt(0)).getChildAt(index);
	}

	@Test
	public void settingsApplyAndShowAgainWhatWasSet() throws Exception {
		main = startApp();
		main.settingBtn.performClick();
		// Settings open as popup 3. Progress 30 on the first bar is read as a 40-second connection
		// timeout, shown again later as 40s.
		assertEquals(3, main.currentPopupShow);
		((SeekBar) box(0).getChildAt(2)).setProgress(30);
		assertEquals(40, Setting.connectionTimeout);
		((SeekBar) box(1).getChildAt(2)).setProgress(65);
		// Progress 65 on the second bar sets the window brightness to 0.75, and the bar reads 65
		// again when the menu reopens.
		assertEquals(0.75f, main.getWindow().getAttributes().screenBrightness, 0.001f);
		box(2).getChildAt(1).performClick();
		assertTrue(Setting.automatiChooseOrigin);
		// The toggle in the fourth box turns keep-screen-on off for screenView.
		box(3).getChildAt(1).performClick();
		assertFalse(main.screenView.getKeepScreenOn());
		// Home closes the menu and sets layoutMenu to null, so the checks below read a freshly
		// built menu.
		main.homeBtn.performClick();
		assertNull(main.layoutMenu);

		main.settingBtn.performClick();
		assertEquals("40s", ((TextView) box(0).getChildAt(1)).getText().toString());
		assertEquals(65, ((SeekBar) box(1).getChildAt(2)).getProgress());
		assertTrue(((StateView) box(2).getChildAt(1)).getState());
		assertFalse(((StateView) box(3).getChildAt(1)).getState());
	}
}
