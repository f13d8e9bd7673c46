/*
 * Tests MainActivity's landscape screen: the full-width video, the bars shown by a tap, zoom,
 * orientation lock, volume and mute, and the channel menu. rotate imitates a configuration change
 * that the activity handles itself and swaps the 480 by 800 dp screen. tap sends a single
 * ACTION_UP at (10, 10), which is enough to toggle the bars.
 */
package com.synerex.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.synerex.tv.AppTestBase;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.Setting;
import com.synerex.tv.screen.ScreenView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class LandscapeTest extends AppTestBase {

	/** Turns the device as the system does for an activity that handles the change itself. */
	void rotate(MainActivity main, boolean land) {
		Configuration config = new Configuration(main.getResources().getConfiguration());
		RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
		config.orientation = land ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
		config.screenWidthDp = land ? 800 : 480;
		config.screenHeightDp = land ? 480 : 800;
		controller.configurationChange(config);
	}

	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void theBarsZoomLockSetTheVolumeAndTheFavouritesBarPlaysAChannel() throws Exception {
		MainActivity main = startApp();
		Setting.automatiChooseOrigin = true;
		main.play_pause_port.getChildAt(0).performClick();
		rotate(main, true);
		assertEquals(View.GONE, main.titleLayout.getVisibility());
		assertEquals(View.VISIBLE, main.screenView.getVisibility());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, main.screenView.getLayoutParams().width);

		tap(main.screenView);
		assertTrue(main.popupTopBar.isShowing() && main.popupBottomBar.isShowing());
		ViewGroup above = (ViewGroup) main.bottomBar.getChildAt(0);
		ViewGroup below = (ViewGroup) main.bottomBar.getChildAt(1);
		above.getChildAt(0).performClick();
		assertEquals(1, main.zoomScreenLand.getState());
		// In the first zoom state the width is 480 * 320 / 240 = 640 px.
		assertEquals(480 * 320 / 240, main.screenView.getLayoutParams().width);
		above.getChildAt(0).performClick();
		Field dstRect = ScreenView.class.getDeclaredField("dstRect");
		dstRect.setAccessible(true);
		// In the second state the drawn rectangle is 240 * 800 / 320 = 600 px high, read from
		// ScreenView's private dstRect.
		assertEquals(240 * 800 / 320, ((Rect) dstRect.get(main.screenView)).height());
		((ViewGroup) above.getChildAt(1)).getChildAt(0).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.getRequestedOrientation());
		AudioManager audio = (AudioManager) main.getSystemService(MainActivity.AUDIO_SERVICE);
		((SeekBar) below.getChildAt(1)).setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		((ViewGroup) below.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		main.topBar.getChildAt(0).performClick();
		assertTrue(main.popupMenu.isShowing());
		// Menu child 1 moves from Perviy to Rossiya 1, and one second later its stream plays with
		// engine state 2.
		main.layoutMenu.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("Rossiya 1", main.currentChannel.getSymbol());
		assertEquals("http://stream.tvportal.example/hls/rossiya1.m3u8", Global.currentUrl);
		assertEquals(2, main.engine.stateEngine);

		tap(main.screenView);
		// The button at child 1 of the landscape play bar brings the engine to state 0 within a
		// second.
		main.play_pause_land.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, main.engine.stateEngine);
		main.zoomScreenLand.performClick();
		assertEquals(0, main.zoomScreenLand.getState());
		rotate(main, true);
		rotate(main, false);
		assertEquals(View.VISIBLE, main.titleLayout.getVisibility());
		// Back in portrait, the screen config is 480 wide again and the bars are hidden.
		assertEquals(480, MainActivity.configScreen.width);
		assertFalse(main.bShowBar);
	}

	@Test
	public void stoppedTheBarsShowAtOnceAndARadioChannelRefusesZoom() throws Exception {
		MainActivity main = startApp();
		rotate(main, true);
		// With nothing playing, the top bar is already shown after the rotation, and one tap hides
		// it.
		assertTrue(main.popupTopBar.isShowing());
		tap(main.screenBackgroundLand);
		assertFalse(main.bShowBar);

		for (Channel channel : main.listChannel)
			if (channel.getSymbol().equals("Europa Plus"))
				main.currentChannel = channel;
		// Popup 5 with a radio channel starts the engine and shows the landscape background; zoom
		// then stays at state 0.
		main.showPopup(5, main.currentChannel);
		assertEquals(2, main.engine.stateEngine);
		assertEquals(View.VISIBLE, main.screenBackgroundLand.getVisibility());
		tap(main.screenBackgroundLand);
		main.zoomScreenLand.performClick();
		assertEquals(0, main.zoomScreenLand.getState());
	}
}
