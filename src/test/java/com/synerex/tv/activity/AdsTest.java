/*
 * Checks how MainActivity builds and times its ad banner from the portal's remote config. The
 * first test plays a channel through the portal stub and advances the main looper clock. The
 * others set RemoteConfig and Global.key_state directly and rebuild the banner through banner(),
 * which clears main.ads first so each answer reflects only the latest config.
 */
package com.synerex.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.synerex.tv.AppTestBase;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.RemoteConfig;
import com.synerex.tv.data.Setting;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import portal.PortalStub;

public class AdsTest extends AppTestBase {

	@Test
	public void theRemoteBannerShowsAfterItsDelayAndHidesForTheRestOfItsInterval() throws Exception {
		PortalStub.config.put("ads", true);
		MainActivity main = startApp();
		Setting.automatiChooseOrigin = true;
		main.play_pause_port.getChildAt(0).performClick();
		idle();
		assertEquals(2, MainActivity.engine.stateEngine);
		assertEquals(View.GONE, main.ads.getVisibility());
		assertTrue(main.ads.getChildAt(0) instanceof com.google.ads.AdView);
		// After play starts the banner is hidden; it appears 10 s later, is hidden again by 40 s,
		// and is back by 130 s.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, main.ads.getVisibility());
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(View.GONE, main.ads.getVisibility());
		ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, main.ads.getVisibility());
	}

	/** The banner the connecting engine shows for the current remote config, or null. */
	private static View banner(MainActivity main) {
		// With ads cleared first, a null result means no banner was built for this config rather
		// than a leftover from an earlier call.
		main.ads = null;
		MainActivity.engine.stateEngine = 1;
		main.updateInterfaceForEngine(MainActivity.engine);
		return main.ads == null ? null : main.ads.getChildAt(0);
	}

	private static View banner(MainActivity main, boolean ads, String source, int keyState) {
		RemoteConfig.bAds = ads;
		RemoteConfig.ads_source = source;
		Global.key_state = keyState;
		return banner(main);
	}

	@Test
	public void eachKnownSourceShowsItsNetworksViewAndNoneForUnknownOffOrPro() throws Exception {
		MainActivity main = startApp();
		RemoteConfig.ads_id = "123";
		assertTrue(banner(main, true, "admob", 2) instanceof com.google.ads.AdView);
		assertTrue(banner(main, true, "mdc", 2) instanceof WebView);
		assertTrue(banner(main, true, "taptap", 2) instanceof com.tapfortap.AdView);
		// Only this source is checked with key state 1; every other case uses 2.
		assertTrue(banner(main, true, "mobclix", 1) instanceof com.mobclix.android.sdk.MobclixMMABannerXLAdView);
		assertTrue(banner(main, true, "soma", 2) instanceof com.smaato.soma.BannerView);
		assertNull(banner(main, true, "other", 2));
		assertNull(banner(main, false, "admob", 2));
		// Key state 0, the value an accepted payment sets in BuyTest, gets no banner even with ads
		// switched on.
		assertNull(banner(main, true, "admob", 0));
		RemoteConfig.ads_source = "mdc";
		Global.key_state = 2;
		main.ads = null;
		// With ads cleared, running runShowAds on its own still leaves a visible banner in
		// main.ads.
		main.runShowAds.run();
		assertEquals(View.VISIBLE, main.ads.getVisibility());
	}

	@Test
	public void withThePortalDownTheSavedConfigStillNamesTheSource() throws Exception {
		// The preferences are seeded before any start, so with both servers down the banner can
		// only come from this saved config.
		RuntimeEnvironment.getApplication().getSharedPreferences("0", 0).edit().putBoolean("15", true)
				.putString("16", "taptap").commit();
		PortalStub.portalDown = true;
		PortalStub.mirrorDown = true;
		assertTrue(banner(startApp()) instanceof com.tapfortap.AdView);
	}
}
