/*
 * Exercises user-added channels through popup 8: adding them with the form on page 1 of a
 * ViewFlipper, listing them on page 0, editing and deleting through the long-press quick action,
 * and marking favourites. Each helper reads a fixed child index, so a change in layout order
 * breaks these tests. The add form's messages are read from the info popup and closed with back,
 * while edit errors arrive as toasts.
 */
package com.synerex.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.synerex.russiatv.R;
import com.synerex.tv.AppTestBase;
import com.synerex.tv.data.Channel;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import portal.PortalStub;

public class UserChannelTest extends AppTestBase {

	MainActivity main;

	/**
	 * An empty portal message keeps popupInfo free for the messages that add reads.
	 */
	@Before
	public void noMessage() {
		PortalStub.config.put("message", "");
	}

	/** Opens popup 8 and its add form. */
	void openForm() throws Exception {
		// Child 2 of page 0 switches the flipper to the add form.
		main = startApp();
		main.addChannelBtn.performClick();
		page(0).getChildAt(2).performClick();
	}

	ViewGroup page(int index) {
		return (ViewGroup) ((ViewFlipper) main.layoutMenu.getChildAt(0)).getChildAt(index);
	}

	/** Fills the add form, presses done and returns the message shown, closing it. */
	String add(String symbol, String url, int icon) {
		// Children 3 and 5 take the symbol and the URL, child 6 holds the icons and child 7 is
		// done. An icon of -1 leaves the default icon.
		ViewGroup form = page(1);
		((EditText) form.getChildAt(3)).setText(symbol);
		((EditText) form.getChildAt(5)).setText(url);
		if (icon >= 0)
			((ViewGroup) form.getChildAt(6)).getChildAt(icon).performClick();
		form.getChildAt(7).performClick();
		String message = PlaybackTest.message(main);
		main.onBackPressed();
		return message;
	}

	void action(ListView list, int row, int item) {
		// A long press opens the quick action. Item 0 opens the edit panel; item 1 asks to delete,
		// which is confirmed with child 3 of layoutInfo.
		ChannelListTest.row(list, row).performLongClick();
		((ViewGroup) main.quickAction.getContentView()).getChildAt(item).performClick();
	}

	/** Fills the edit panel and presses OK. */
	void edit(String symbol, String url) {
		((EditText) main.layoutEditUserChannel.getChildAt(1)).setText(symbol);
		((EditText) main.layoutEditUserChannel.getChildAt(5)).setText(url);
		// Child 6 of the edit panel is OK. The panel becomes null only when the edit is accepted.
		main.layoutEditUserChannel.getChildAt(6).performClick();
	}

	@Test
	public void addedChannelsAreListedEditedAndDeletedFromTheRowPressed() throws Exception {
		openForm();
		assertEquals(main.getString(R.string.channel_added), add("One", "http://a.example/1", 3));
		add("Two", "rtsp://b.example/2", -1);
		add("Three", "http://c.example/3", -1);
		// Child 1 of the form returns to page 0, where child 4 is the list of user channels.
		page(1).getChildAt(1).performClick();
		ListView list = (ListView) page(0).getChildAt(4);
		// The star at child 3 of row 1 marks Two as a favourite in listExternChannel, while
		// listFavChannel stays empty.
		ChannelListTest.row(list, 1).getChildAt(3).performClick();
		assertTrue(main.listExternChannel.get(1).isbFavourite());
		assertTrue(main.listFavChannel.isEmpty());

		// Opening the edit panel for row 1 and backing out changes nothing. The edit panel for row
		// 0 shows One, and accepting the edit closes the panel.
		action(list, 1, 0);
		main.onBackPressed();
		action(list, 0, 0);
		assertEquals("One", ((EditText) main.layoutEditUserChannel.getChildAt(1)).getText().toString());
		edit("Uno", "rtmp://a.example/1");
		assertNull(main.layoutEditUserChannel);
		// Deleting row 1 removes Two, so the list reads Uno and Three. Icon 3, chosen when One was
		// added, is stored as icon04.
		action(list, 1, 1);
		main.layoutInfo.getChildAt(3).performClick();
		assertEquals(Arrays.asList("Uno", "Three"), ChannelListTest.symbols(list));
		Channel first = main.listExternChannel.get(0);
		assertEquals(Arrays.asList("rtmp://a.example/1", "icon04"), Arrays.asList(first.getUrl().get(0).getName(),
				first.getChannelIconName()));
		// After the delete, row 1 is Three, and its star marks the channel now at index 1.
		ChannelListTest.row(list, 1).getChildAt(3).performClick();
		assertTrue(main.listExternChannel.get(1).isbFavourite());
	}

	@Test
	public void urlChecksOfAddingAndEditing() throws Exception {
		openForm();
		// An empty URL is refused with fill_link_channel, and rtm or ftp with url_error.
		// Upper-case HTTP with a query is accepted.
		assertEquals(main.getString(R.string.fill_link_channel), add("", "", -1));
		assertEquals(main.getString(R.string.url_error), add("", "rtm", -1));
		assertEquals(main.getString(R.string.url_error), add("", "ftp://a.example/1", -1));
		assertEquals(main.getString(R.string.channel_added), add("", "HTTP://a.example/Live?Id=1", -1));
		// The same URL under another symbol is refused as already existing, so the list keeps one
		// channel.
		assertEquals(main.getString(R.string.channel_exit), add("Again", "HTTP://a.example/Live?Id=1", -1));
		Channel added = main.listExternChannel.get(0);
		// An empty symbol is replaced by channel1, which is also used as the description. With no
		// icon clicked, the icon is icon01.
		assertEquals("channel1", added.getSymbol());
		assertEquals("channel1", added.getShortDescription());
		assertEquals("HTTP://a.example/Live?Id=1", added.getUrl().get(0).getName());
		assertEquals("icon01", added.getChannelIconName());
		assertEquals(1, main.listExternChannel.size());

		page(1).getChildAt(1).performClick();
		action((ListView) page(0).getChildAt(4), 0, 0);
		String[] refused = {"", "rtm", "mmsh://b.example/2"};
		String[] messages = {main.getString(R.string.fill_link_channel), main.getString(R.string.url_error),
				main.getString(R.string.url_error)};
		// Each refused edit shows a toast and keeps the panel open; mmsh is refused here as well.
		for (int i = 0; i < refused.length; i++) {
			edit("", refused[i]);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			assertNotNull(main.layoutEditUserChannel);
		}
		// An accepted edit with an empty symbol renames the channel to channel2 and replaces its
		// URL in the same Channel object.
		edit("", "rtsp://b.example/2");
		assertEquals("rtsp://b.example/2", added.getUrl().get(0).getName());
		assertEquals("channel2", added.getSymbol());
	}
}
