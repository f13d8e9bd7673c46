/*
 * Checks under Robolectric that the compiled R ids resolve in the app's packaged resources. It
 * reads two strings by value, matches two ids against name lookups, and loads a drawable, an
 * animation and the bundled channel asset.
 */
package com.synerex.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.animation.AnimationUtils;

import com.synerex.russiatv.R;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void resourcesTheCodeNamesResolveWithTheIdsOfRJava() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		assertEquals("russia", res.getString(R.string.version_tv));
		assertEquals("RussiaTV", res.getString(R.string.app_name));
		// getIdentifier searches by name in the com.synerex.russiatv package, so equality shows
		// the R constant matches the packaged resource table.
		assertEquals(R.string.version_device, res.getIdentifier("version_device", "string", "com.synerex.russiatv"));
		assertNotNull(res.getDrawable(R.drawable.gradient));
		assertEquals(R.drawable.icon07, res.getIdentifier("icon07", "drawable", "com.synerex.russiatv"));
		assertNotNull(AnimationUtils.loadAnimation(RuntimeEnvironment.getApplication(), R.anim.push_up_in));
		InputStream asset = res.getAssets().open("Channels_russiatv.dat");
		// read returns -1 only at end of stream, so this proves the asset holds at least one byte.
		assertTrue(asset.read() >= 0);
		asset.close();
	}
}
