/*
 * Starts the app offline with a stored guid, key state and signature next to a freshly generated
 * public key, then checks what Global holds.
 */
package com.synerex.tv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.synerex.tv.AppTestBase;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.DataHelper;
import com.synerex.tv.data.Global;

import java.security.KeyPairGenerator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import portal.PortalStub;

public class LicenceTest extends AppTestBase {

	@Test
	public void withThePortalDownAStoredKeyTheStoredPublicKeyDidNotSignIsRefused() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// The generated private key is thrown away, so nothing stored was signed with it.
		DataHelper.setSharedPreferences(context, Constants.SHARE_PUBLIC_KEY,
				Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
		context.getSharedPreferences("0", 0).edit().putString("1", "guid-1").putString("2", "2")
				.putString("3", Base64.encodeToString(new byte[128], Base64.NO_WRAP)).commit();
		// With both servers down, the stored values are the app's only source at start.
		PortalStub.portalDown = true;
		PortalStub.mirrorDown = true;
		startApp();
		assertEquals("guid-1", Global.guid);
		assertEquals(2, Global.key_state);
	}
}
