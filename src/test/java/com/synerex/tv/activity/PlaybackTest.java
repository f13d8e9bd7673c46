/*
 * Drives the main activity through channel playback under Robolectric and checks how engine
 * states, popups and the portal stub respond. Helpers find a channel row as a user would, start a
 * channel through popup 5, and read the text of the status bar or the error popup. Tests advance
 * the main looper with ShadowLooper, so a wait of Setting.connectionTimeout seconds passes at
 * once, and they poll PortalStub counters with waitFor. Some tests turn on
 * Setting.automatiChooseOrigin first; a row click is then checked to open no popupMenu.
 */
package com.synerex.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.synerex.tv.AppTestBase;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.Setting;
import com.synerex.tv.data.Url;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import portal.PortalStub;

public class PlaybackTest extends AppTestBase {

	/** The row of the channel in the channel list (menu button 1, tab all), as the user finds it. */
	private static View row(MainActivity main, String symbol) {
		// Opens the channel list and searches the all tab for the symbol one item at a time. The
		// loop has no upper bound, so the symbol must be in the list. getView gets a null
		// convertView, so the adapter builds a new row view for the match.
		main.channelBtn.performClick();
		ListView list = ChannelListTest.allList(main);
		int i = 0;
		while (!symbol.equals(((Channel) list.getAdapter().getItem(i)).getSymbol()))
			i++;
		return list.getAdapter().getView(i, null, list);
	}

	/** Plays a channel of one URL: the source chooser plays it at once. */
	private static void play(MainActivity main, Channel channel) {
		main.currentChannel = channel;
		main.showPopup(5, channel);
	}

	/**
	 * Returns null when no channel in listChannel has the symbol. Callers pass the result straight
	 * to play or to currentChannel.
	 */
	private static Channel channel(MainActivity main, String symbol) {
		for (Channel channel : main.listChannel)
			if (channel.getSymbol().equals(symbol))
				return channel;
		return null;
	}

	/**
	 * Reads the label at child 1 of a row-like group. It is used for the status bar and for the
	 * buffering bar.
	 */
	private static String text(View view) {
		return ((TextView) ((ViewGroup) view).getChildAt(1)).getText().toString();
	}

	/** The text of the error popup (6 or 16) that is showing. */
	static String message(MainActivity main) {
		// Fails at once if no popup is showing. The message text sits at child 2 of layoutInfo.
		assertTrue(main.popupInfo.isShowing());
		return ((TextView) main.layoutInfo.getChildAt(2)).getText().toString();
	}

	@Test
	public void aChosenSourcePlaysAnotherChannelIsQueuedAndPauseStops() throws Exception {
		MainActivity main = startApp();
		// Child 0 of play_pause_port opens popupInfo with two children. Clicking the first starts
		// playback, which is checked as engine state 2, the URL in Global.currentUrl, a visible
		// screen and the button's on state.
		main.play_pause_port.getChildAt(0).performClick();
		assertTrue(main.popupInfo.isShowing());
		assertEquals(2, main.layoutInfo.getChildCount());
		main.layoutInfo.getChildAt(0).performClick();
		assertEquals(2, main.engine.stateEngine);
		assertEquals("http://stream.tvportal.example/hls/perviy.m3u8", Global.currentUrl);
		assertEquals(View.VISIBLE, main.screenView.getVisibility());
		assertTrue(main.play_pause_port.getState());
		// The stub's play count is polled with waitFor rather than asserted at once.
		waitFor(() -> PortalStub.getPlayCount(1) == 1);

		// With automatic source choice on, a row click opens no popupMenu. After one second of
		// looper time the new channel plays, with the status bar and background hidden.
		Setting.automatiChooseOrigin = true;
		row(main, "Rossiya 1").performClick();
		assertNull(main.popupMenu);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(2, main.engine.stateEngine);
		assertEquals(View.GONE, main.statusBarPort.getVisibility());
		assertEquals(View.GONE, main.screenBackgroundPort.getVisibility());
		assertEquals(View.VISIBLE, main.screenView.getVisibility());
		assertEquals("Rossiya 1", main.currentChannel.getSymbol());
		assertEquals("http://stream.tvportal.example/hls/rossiya1.m3u8", Global.currentUrl);
		waitFor(() -> PortalStub.getPlayCount(2) == 1);

		// Child 1 of the play/pause control stops playback: state 0, button off, screen hidden.
		main.play_pause_port.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, main.engine.stateEngine);
		assertFalse(main.play_pause_port.getState());
		assertEquals(View.GONE, main.screenView.getVisibility());
	}

	@Test
	public void aTimeoutOnAPortalChannelShowsPopupSixteenWhoseOkReportsTheUrl() throws Exception {
		MainActivity main = startApp();
		// Lets the popup that shows after 100 ms appear, then closes it with a back-key down and
		// up pair on its root view before the row click.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		View message = main.popupInfo.getContentView().getRootView();
		message.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		message.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Setting.automatiChooseOrigin = true;
		row(main, "Zvezda").performClick();
		// Zvezda stays in state 1 with the connecting text until Setting.connectionTimeout seconds
		// of looper time pass. The engine then falls back to state 0 and popup 16 shows
		// notify_for_us.
		assertEquals(1, main.engine.stateEngine);
		assertEquals(main.getString(com.synerex.russiatv.R.string.connecting), text(main.statusBarPort));
		ShadowLooper.idleMainLooper(Setting.connectionTimeout, TimeUnit.SECONDS);
		assertEquals(0, main.engine.stateEngine);
		assertEquals(16, main.currentPopupShow);
		assertEquals(main.getString(com.synerex.russiatv.R.string.notify_for_us), message(main));
		assertFalse(main.play_pause_port.getState());
		// Clicking child 3 of layoutInfo makes the stub record the channel's UDP URL in
		// reportedUrls.
		main.layoutInfo.getChildAt(3).performClick();
		waitFor(() -> PortalStub.reportedUrls.contains("udp://stream.tvportal.example:5000"));
	}

	@Test
	public void prepareWithUrlPlaysInStateZeroQueuesInOneAndTwoAndDropsInThree() throws Exception {
		MainActivity main = startApp();
		// Playing NTV a second time while it already plays leaves PortalStub.getPlayCount(3) at 1.
		Channel ntv = channel(main, "NTV");
		play(main, ntv);
		assertEquals(2, main.engine.stateEngine);
		idle();
		assertEquals(1, PortalStub.getPlayCount(3));
		play(main, ntv);
		idle();
		assertEquals(1, PortalStub.getPlayCount(3));

		// Zvezda is still connecting in state 1 when NTV is requested. NTV then plays in state 2
		// on its highest-priority URL, and running connectionTimeout seconds does not move it out
		// of state 2.
		play(main, channel(main, "Zvezda"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, main.engine.stateEngine);
		play(main, ntv);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(2, main.engine.stateEngine);
		assertEquals(ntv.getUrlHighPriority(), Global.currentUrl);
		ShadowLooper.idleMainLooper(Setting.connectionTimeout, TimeUnit.SECONDS);
		assertEquals(2, main.engine.stateEngine);

		// With the engine forced into state 3, a request for Rossiya 1 is dropped: bNextChannel
		// stays false and the URL stays NTV's. Forcing state 0 afterwards leaves the engine in
		// state 0.
		main.engine.updateInterfaceForEngine(3, 0, null);
		play(main, channel(main, "Rossiya 1"));
		assertFalse(Global.bNextChannel);
		assertEquals(ntv.getUrlHighPriority(), Global.currentUrl);
		main.engine.updateInterfaceForEngine(0, 0, null);
		assertEquals(0, main.engine.stateEngine);
	}

	@Test
	public void theEngineStatesDriveThePlayButtonTheStatusBarAndTheBufferingBar() throws Exception {
		MainActivity main = startApp();
		play(main, channel(main, "NTV"));
		// updateBufferStatus shows the buffering bar with the percentage appended to the buffering
		// string, so 40 reads as buffering plus 40%. A value of 100 hides the bar, and in state 1
		// a value of 40 keeps it hidden.
		main.engine.updateBufferStatus(40);
		assertEquals(View.VISIBLE, main.bufferingPort.getVisibility());
		assertEquals(main.getString(com.synerex.russiatv.R.string.buffering) + "40%",
				text(((ViewGroup) main.bufferingPort).getChildAt(0)));
		main.engine.updateBufferStatus(100);
		assertEquals(View.GONE, main.bufferingPort.getVisibility());

		// Each forced engine state is checked against the screen, background, status bar text and
		// play button.
		main.engine.updateInterfaceForEngine(1, 0, null);
		assertEquals(View.GONE, main.screenView.getVisibility());
		assertEquals(View.VISIBLE, main.screenBackgroundPort.getVisibility());
		main.engine.updateBufferStatus(40);
		assertEquals(View.GONE, main.bufferingPort.getVisibility());
		main.engine.updateInterfaceForEngine(3, 0, null);
		assertEquals(main.getString(com.synerex.russiatv.R.string.stopping), text(main.statusBarPort));
		main.engine.updateInterfaceForEngine(0, 0, null);
		assertEquals(View.GONE, main.statusBarPort.getVisibility());
		assertFalse(main.play_pause_port.getState());
		main.engine.updateInterfaceForEngine(2, 0, null);
		assertEquals(View.VISIBLE, main.screenView.getVisibility());
		assertTrue(main.play_pause_port.getState());

		// After a pause and a new play, the engine is already in state 2 while screenView is still
		// hidden; no looper time has run.
		main.play_pause_port.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		play(main, channel(main, "Europa Plus"));
		assertEquals(2, main.engine.stateEngine);
		assertEquals(View.GONE, main.screenView.getVisibility());
	}

	@Test
	public void errorsShowPopupSixteenOnlyForAPortalChannelOnline() throws Exception {
		// Starts with an empty portal message so that popupInfo holds only the error popups
		// checked below; with nothing else open, it is null after code 2.
		PortalStub.config.put("message", "");
		MainActivity main = startApp();
		ArrayList<Url> urls = new ArrayList<Url>();
		// A channel built by hand with one UDP URL and marked as extern. Its timeout shows the
		// plain text Connection timeout.
		urls.add(new Url("udp://mine.example:1234", null, 0));
		Channel mine = new Channel(100, true, null, "Mine", "Mine", urls, 1);
		mine.setListUrl(urls);
		mine.setbExternChannel(true);
		play(main, mine);
		ShadowLooper.idleMainLooper(Setting.connectionTimeout, TimeUnit.SECONDS);
		assertEquals("Connection timeout", message(main));
		main.onBackPressed();

		// Error code 2 shows no popup at all, while code 5 shows the text it is given.
		main.engine.updateInterfaceForEngine(0, 2, "no stream");
		assertNull(main.popupInfo);
		main.engine.updateInterfaceForEngine(0, 5, "bad stream");
		assertEquals("bad stream", message(main));
		main.onBackPressed();

		// For NTV, with connectivity reporting no active network, code 6 shows the given text.
		main.currentChannel = channel(main, "NTV");
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		main.engine.updateInterfaceForEngine(0, 6, "network down");
		assertEquals("network down", message(main));
	}
}
