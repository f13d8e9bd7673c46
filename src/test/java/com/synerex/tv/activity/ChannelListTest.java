/*
 * Exercises the channel list popup: the full list, the hot, favourite, category and new tabs,
 * search, and the favourite stars, for both the TV and the radio sets. The helpers reach views by
 * child index: the full list at layoutMenu child 2, the tabs inside the TabLayout at child 5, and
 * list rows only after a short looper step. symbols turns adapter items or a channel list into
 * symbols, so order can be compared. Each test starts with the portal message emptied.
 */
package com.synerex.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.synerex.tv.AppTestBase;
import com.synerex.tv.customview.TabLayout;
import com.synerex.tv.data.Channel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import portal.PortalStub;

public class ChannelListTest extends AppTestBase {

	@Before
	public void noMessage() {
		PortalStub.config.put("message", "");
	}

	static ListView allList(MainActivity main) {
		return (ListView) main.layoutMenu.getChildAt(2);
	}

	static void tab(MainActivity main, int index) {
		((TabLayout) ((HorizontalScrollView) main.layoutMenu.getChildAt(5)).getChildAt(0)).getChildAt(2 * index).performClick();
	}

	/** A row of a list once it has been laid out. */
	static ViewGroup row(ListView list, int index) {
		// A ListView has children only once it has been laid out, which this short step allows;
		// before that, getChildAt can return null.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		return (ViewGroup) list.getChildAt(index);
	}

	static List<String> symbols(ListView list) {
		List<Channel> channels = new ArrayList<Channel>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			channels.add((Channel) list.getAdapter().getItem(i));
		return symbols(channels);
	}

	static List<String> symbols(List<Channel> channels) {
		List<String> result = new ArrayList<String>();
		for (Channel channel : channels)
			result.add(channel.getSymbol());
		return result;
	}

	@Test
	public void tvAndRadioListsShowHotFavouritesAllCategoryAndNewTabs() throws Exception {
		// Play counts are set in the stub before start and feed the hot tabs checked below, where
		// the first hot TV channel carries a counter of 5.
		PortalStub.plays.put(3, 5);
		PortalStub.plays.put(1, 2);
		PortalStub.plays.put(10, 9);
		MainActivity main = startApp();
		main.channelBtn.performClick();
		assertEquals(Arrays.asList("Perviy", "Rossiya 1", "NTV", "Kultura", "Zvezda", "REN TV", "Match TV"),
				symbols(allList(main)));
		tab(main, 0);
		assertEquals(Arrays.asList("NTV", "Perviy"), symbols(main.hotChannelView.listChannelsView));
		assertEquals(5, main.hotChannelView.listChannel.get(0).getWatcher_counter());
		tab(main, 1);
		// With no favourites the tab shows its background image instead of rows.
		assertEquals(View.VISIBLE, main.favChannelView.imageBackground.getVisibility());
		main.listFavChannel = new ArrayList<Channel>(main.listChannel.subList(0, 1));
		main.favChannelView.notifyDataChange();
		assertEquals(Arrays.asList("Perviy"), symbols(main.favChannelView.listChannelsView));
		main.listFavChannel = null;
		tab(main, 3);
		row(main.categoryView.listCategoryView, 1).performClick();
		assertEquals("News", main.nameChannelTitle.getText().toString());
		assertEquals(Arrays.asList("Perviy", "Rossiya 1", "NTV"),
				symbols(((MainActivity.ChannelsView) main.categoryView.getCurrentView()).listChannelsView));
		main.backBtn.performClick();
		// Back from a category's channel list leaves only the category list in its flipper.
		assertEquals(1, main.categoryView.getChildCount());
		tab(main, 4);
		assertEquals(Arrays.asList("REN TV", "Match TV"), symbols(main.newChannelView.listChannelsView));

		// Back closes the TV popup; favChannelBtn then opens popup 7 with the five radio channels.
		main.onBackPressed();
		main.favChannelBtn.performClick();
		assertEquals(7, main.currentPopupShow);
		assertEquals(Arrays.asList("Mayak", "Europa Plus", "Radio Record", "Vesti FM", "Retro FM"), symbols(allList(main)));
		tab(main, 0);
		assertEquals(Arrays.asList("Europa Plus"), symbols(main.hotChannelView.listChannelsView));
		tab(main, 4);
		assertEquals(Arrays.asList("Retro FM"), symbols(main.newChannelView.listChannelsView));
	}

	@Test
	public void searchFiltersTheTypedListAndBackRestoresTheTab() throws Exception {
		MainActivity main = startApp();
		main.favChannelBtn.performClick();
		ListView list = allList(main);
		tab(main, 3);
		// Menu child 3 opens search, which hides the category view of tab 3.
		main.layoutMenu.getChildAt(3).performClick();
		assertEquals(View.GONE, main.categoryView.getVisibility());
		main.searchEdit.setText("Re");
		// Filtering the radio set by "Re" keeps Radio Record and Retro FM, in list order.
		assertEquals(Arrays.asList("Radio Record", "Retro FM"), symbols(list));
		main.searchChannel.getChildAt(1).performClick();
		assertEquals(View.GONE, main.searchChannel.getVisibility());
		assertEquals(View.VISIBLE, main.categoryView.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		// Closing search hides the full list, shows the category tab again and restores all five
		// items to the adapter.
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void titleAndRowStarsAddAndRemoveFavouritesShownInTheirTab() throws Exception {
		MainActivity main = startApp();
		// The title star marks the current channel, Perviy, as a favourite before the list opens.
		main.addFavChannel.performClick();
		main.channelBtn.performClick();
		// Child 3 of a row is its star; row 2 is NTV.
		row(allList(main), 2).getChildAt(3).performClick();
		tab(main, 1);
		assertEquals(Arrays.asList("Perviy", "NTV"), symbols(main.favChannelView.listChannelsView));
		tab(main, 2);
		row(allList(main), 0).getChildAt(3).performClick();
		assertEquals(Arrays.asList("NTV"), symbols(main.listFavChannel));
		// Removing Perviy from the list also clears the title star, because Perviy is still the
		// current channel.
		assertFalse(main.addFavChannel.getState());
	}
}
