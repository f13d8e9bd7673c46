/*
 * Starts the app from its banner and checks the launch: device globals, the portal requests, the
 * locale, the update dialog and the message popup. Portal answers come from PortalStub, whose
 * config map a test can change before startApp.
 */
package com.synerex.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.synerex.tv.AppTestBase;
import com.synerex.tv.data.Global;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import portal.PortalStub;

public class StartTest extends AppTestBase {

	@Test
	public void bannerOpensMainActivityAfterThreeSecondsWithTheLicenceRefused() throws Exception {
		// A model name with spaces and an ampersand checks that the create_guid and get_config
		// requests carry it in encoded form; Uri.getQueryParameter decodes it back to the same
		// text.
		ShadowBuild.setModel("Tab 7 & Co");
		MainActivity main = startApp();
		assertNotNull(main);
		// Global.guid is set only after the portal answers, so it is polled.
		AppTestBase.waitFor(() -> Global.guid != null);
		assertEquals(7, Global.version_tv);
		assertEquals(1, Global.cpu_type);
		assertNotNull(Global.guid);
		assertEquals(2, Global.key_state);
		// Counts the two requests of interest. The counter in the assertion message tells which of
		// them failed.
		int asked = 0;
		for (String request : PortalStub.requests)
			if (request.contains("create_guid") || request.contains("get_config"))
				assertEquals("request " + asked++, "Tab 7 & Co", Uri.parse(request).getQueryParameter("device"));
		assertEquals(2, asked);
		assertEquals("ru", main.getResources().getConfiguration().locale.getLanguage());
		// A second MainActivity started with an empty intent becomes the engine's delegate.
		assertSame(startMain(new Intent()), MainActivity.engine.delegate);
	}

	@Test
	public void aNewerRemoteVersionAsksToUpdateAndOkOpensTheMarket() throws Exception {
		// A remote version of 1.2 brings up the update dialog. Its text is the update_version
		// string with VietTV replaced by RussiaTV.
		PortalStub.config.put("version_application", "1.2");
		MainActivity main = startApp();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(com.synerex.russiatv.R.string.update_version).replace("VietTV", "RussiaTV"),
				String.valueOf(shadowOf(dialog).getMessage()));
		// The positive button opens the market page for the app's package and finishes the
		// activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=com.synerex.russiatv", market.getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void theRemoteMessageShowsInPopupNineWhenNoUpdateIsDue() throws Exception {
		MainActivity main = startApp();
		// With no update due, 100 ms of looper time is enough for popup 9 to show.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(9, main.currentPopupShow);
	}
}
