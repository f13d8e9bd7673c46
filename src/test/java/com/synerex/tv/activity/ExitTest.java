/*
 * Checks the order in which the back button closes things in MainActivity, and the state onDestroy
 * saves for the next start. The first test backs out of nested layers and then goes through the
 * two-press exit. The second changes favourites, the current channel, settings and user channels,
 * destroys the activity, clears static state with resetApp, and starts again to compare.
 */
package com.synerex.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.synerex.tv.AppTestBase;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Setting;
import com.synerex.tv.data.Url;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStub;

public class ExitTest extends AppTestBase {

	@Before
	public void noMessage() {
		PortalStub.config.put("message", "");
	}

	@Test
	public void backClosesTheInnermostLayerFirstAndASecondPressWithinFiveSecondsExits() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "data/com.synerex.russiatv");
		folder.mkdirs();
		FileWriter writer = new FileWriter(new File(folder, "extern channel.txt"));
		// The five lines give one user channel, so the list at child 4 of the add-channel page has
		// a row 0 to long-press.
		writer.write("Mine\nMy channel\nhttp://a.example/1\nicon02\nfalse\n");
		writer.close();
		MainActivity main = startApp();
		main.addChannelBtn.performClick();
		ListView list = (ListView) ((ViewGroup) ((ViewFlipper) main.layoutMenu.getChildAt(0)).getChildAt(0)).getChildAt(4);
		ChannelListTest.row(list, 0).performLongClick();
		((ViewGroup) main.quickAction.getContentView()).getChildAt(0).performClick();
		main.onBackPressed();
		assertNull(main.layoutEditUserChannel);
		ChannelListTest.row(list, 0).performLongClick();
		((ViewGroup) main.quickAction.getContentView()).getChildAt(1).performClick();
		main.onBackPressed();
		assertNull(main.popupInfo);
		// Item 1 opens the info popup; after back closes it the user channel list is unchanged.
		assertEquals(1, main.listExternChannel.size());
		main.onBackPressed();
		assertNull(main.layoutMenu);

		// With no layer left, the first back only shows the press-back toast.
		main.onBackPressed();
		assertEquals(main.getString(com.synerex.russiatv.R.string.press_back), ShadowToast.getTextOfLatestToast());
		// After five seconds the first press no longer counts, so this back only toasts again; the
		// next press, right after it, finishes the activity.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void onDestroySavesWhatTheNextStartRestores() throws Exception {
		MainActivity main = startApp();
		// The star is set while Perviy is still current, so Perviy is the saved favourite and NTV
		// at index 2 is the saved current channel.
		main.addFavChannel.performClick();
		main.currentChannel = main.listChannel.get(2);
		Setting.connectionTimeout = 35;
		Setting.brightness = 60;
		Setting.automatiChooseOrigin = true;
		Setting.noTurnOffScreen = false;
		Channel mine = new Channel(0, true, "icon05", "My channel", "Mine",
				new ArrayList<Url>(Arrays.asList(new Url("http://a.example/1", null, 0))), 1);
		mine.setbExternChannel(true);
		mine.setbFavourite(true);
		main.listExternChannel = new ArrayList<Channel>(Arrays.asList(mine));
		controller.pause().stop().destroy();
		// the engine's stop timer of the old process; a new start begins with its static state
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		resetApp();
		main = startApp();
		assertEquals("NTV", main.symbolChannel.getText().toString());
		assertEquals(Arrays.asList("Perviy"), ChannelListTest.symbols(main.listFavChannel));
		assertTrue(main.listChannel.get(0).isbFavourite());
		Channel restored = main.listExternChannel.get(0);
		assertEquals(Arrays.asList("Mine", "My channel", "http://a.example/1", "icon05"), Arrays.asList(restored.getSymbol(),
				restored.getShortDescription(), restored.getUrl().get(0).getName(), restored.getChannelIconName()));
		assertTrue(restored.isbFavourite() && restored.isbExternChannel());
		assertEquals(35, Setting.connectionTimeout);
		assertTrue(Setting.automatiChooseOrigin);
		assertFalse(Setting.noTurnOffScreen);
		// A saved brightness of 60 comes back as a window brightness of 0.6.
		assertEquals(0.6f, main.getWindow().getAttributes().screenBrightness, 0.001f);
	}
}
