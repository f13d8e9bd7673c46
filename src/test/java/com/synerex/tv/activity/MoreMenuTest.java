/*
 * Walks every row of the More popup and checks where it ends: a web page in the flipper, a
 * submenu, or a started intent. click always uses the list on the flipper's top page, so once a
 * submenu is pushed the next clicks hit its rows until back pops it. page removes a pushed web
 * page in the same way.
 */
package com.synerex.tv.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.synerex.tv.AppTestBase;

import org.junit.Test;

public class MoreMenuTest extends AppTestBase {

	MainActivity main;

	/** Clicks row i of the list at child 2 of the flipper's top page; answers the flipper. */
	ViewFlipper click(int i) throws Exception {
		ViewFlipper flipper = (ViewFlipper) main.layoutMenu.getChildAt(0);
		ListView list = (ListView) ((ViewGroup) flipper.getChildAt(flipper.getChildCount() - 1)).getChildAt(2);
		list.getAdapter().getView(i, null, list).performClick();
		idle();
		return flipper;
	}

	Intent started() {
		return shadowOf(main).getNextStartedActivity();
	}

	/** The mail the chooser carries. */
	Intent mail() {
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// A mail goes out through a chooser, and the mail itself is the chooser's extra intent.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	String page(ViewFlipper flipper) {
		String url = shadowOf((WebView) ((ViewGroup) flipper.getChildAt(1)).getChildAt(2)).getLastLoadedUrl();
		flipper.removeViewAt(1);
		return url;
	}

	void back(ViewFlipper flipper) {
		((ViewGroup) flipper.getChildAt(1)).getChildAt(1).performClick();
	}

	@Test
	public void eachRowEndsInItsPageOrIntentAndTheRussianBuildHasNoBuyRow() throws Exception {
		main = startApp();
		main.moreBtn.performClick();
		idle();
		assertEquals(4, main.currentPopupShow);
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) main.layoutMenu.getChildAt(0)).getChildAt(0)).getChildAt(2);
		// There are six rows and no buy row; BuyTest gets a seventh row at index 6 by setting
		// version_tv to 0.
		assertEquals(6, list.getAdapter().getCount());
		// Passing row 0's view as convertView checks that a reused row shows row 1's text.
		ViewGroup reused = (ViewGroup) list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals(list.getAdapter().getItem(1), ((TextView) reused.getChildAt(1)).getText().toString());

		assertEquals("http://tvportal.example/russiatv/news.html", page(click(0)));
		assertEquals("http://tvportal.example/russiatv/faq_en.html#Home", page(click(5)));

		ViewFlipper flipper = click(1);
		click(0);
		assertEquals("http://www.facebook.com/000000000000004", started().getDataString());
		click(1);
		assertArrayEquals(new String[] {"support@tvapp.example"}, mail().getStringArrayExtra(Intent.EXTRA_EMAIL));
		back(flipper);

		click(2);
		click(0);
		// The share-to-Facebook row starts no activity; the message it prepares ends with the
		// store link, and the mail option sends that same text.
		assertNull(started());
		assertTrue(main.myFacebook.messageToPost.endsWith("https://play.google.com/store/apps/details?id=com.synerex.russiatv"));
		click(1);
		assertEquals(main.myFacebook.messageToPost, mail().getStringExtra(Intent.EXTRA_TEXT));
		back(flipper);

		click(3);
		// Row 3 pushes no page and goes straight to the mail chooser.
		assertEquals(1, flipper.getChildCount());
		assertArrayEquals(new String[] {"support@tvapp.example"}, mail().getStringArrayExtra(Intent.EXTRA_EMAIL));

		click(4);
		click(0);
		assertEquals("http://www.facebook.com/000000000000004", started().getDataString());
		click(1);
		assertEquals("market://details?id=com.synerex.russiatv", started().getDataString());
	}
}
